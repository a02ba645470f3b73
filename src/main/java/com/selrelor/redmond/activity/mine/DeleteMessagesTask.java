/*
 * Background task that deletes a SettingActivity's device messages on the cloud service by ID and
 * reports the outcome on the event bus. It then records on the screen whether clearing worked
 * before asking the screen to show the result.
 */
package com.selrelor.redmond.activity.mine;

import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.lambda.DeleteMessageRequest;

import app.robot.cloud.IotClientManager;
import app.robot.cloud.RobotCloudService;
import app.util.AccountManager;

import app.robot.core.task.ResponseCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

class DeleteMessagesTask extends ResponseCallback<String> {

    final SettingActivity activity;

    final ArrayList messageIds;

    DeleteMessagesTask(SettingActivity activity, ArrayList messageIds) {
        this.activity = activity;
        this.messageIds = messageIds;
    }

    @Override
    public ResponseBean<String> sendRequest() {
        ResponseBean<String> responseBean = new ResponseBean<>();
        // The status starts as error, so a throw anywhere below, including one from a null result,
        // leaves the answer marked failed.
        responseBean.setStatusError();
        try {
            DeleteMessageRequest request = new DeleteMessageRequest();
            request.setIdentity_Id(AccountManager.getInstance().getIdentityInfo().getIdentityId());
            request.setMessage_Id(messageIds);

            // Only a result string equal to "success", ignoring case (so "SUCCESS" also counts),
            // turns the status to OK.
            if (RobotCloudService.deleteDeviceMessage(request, IotClientManager.getInstance().getLambdaFactory()).getRequest_Result().equalsIgnoreCase("success")) {
                responseBean.setStatusOK();
            }

        } catch (Exception exp) {
            exp.printStackTrace();
        }
        // The server's delete result, as event 2015 (status "1" is success).
        EventBus.getDefault().post(new EventBean(2015, responseBean.getStatus()));
        return responseBean;
    }

    @Override
    public void onSuccess(ResponseBean<String> responseBean) {
        // localCleared is set before showDeleteResult is called, so that call runs with this
        // outcome already stored on the screen.
        activity.localCleared = true;
        activity.showDeleteResult();
    }

    @Override
    public void onFail(ResponseBean<String> responseBean) {
        activity.localCleared = false;
        activity.showDeleteResult();
    }
}
