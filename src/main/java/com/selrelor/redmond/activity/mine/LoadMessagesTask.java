/*
 * First step of clearing a SettingActivity's device messages: fetches the current identity's
 * messages from the cloud service. It then either hands their IDs to the screen's submitFeedback
 * or, when there is nothing to delete or the fetch failed, sets localCleared and posts event 2015
 * itself.
 */
package com.selrelor.redmond.activity.mine;

import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.lambda.DeviceMessageResult;

import app.robot.cloud.IotClientManager;
import app.robot.cloud.RobotCloudService;
import app.util.AccountManager;
import app.util.Logger;

import app.robot.core.task.ResponseCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

class LoadMessagesTask extends ResponseCallback<DeviceMessageResult> {

    final SettingActivity activity;

    LoadMessagesTask(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public ResponseBean<DeviceMessageResult> sendRequest() {
        Logger.d("开始请求错误消息", "");
        return RobotCloudService.getDeviceMessage(AccountManager.getInstance().getIdentityInfo().getIdentityId(), IotClientManager.getInstance().getLambdaFactory());
    }

    @Override
    public void onSuccess(ResponseBean<DeviceMessageResult> responseBean) {
        DeviceMessageResult result = responseBean.getObject();
        List<DeviceMessageResult.MessageBean> messageList = result.getMessage();
        // A null or empty message list leaves nothing to clear, so localCleared is set to true and
        // this answer is the server's result (event 2015, on which the screen shows the result);
        // otherwise the delete's answer is.
        if (messageList != null && messageList.size() > 0) {
            // IDs are copied in list order, one per message, with duplicates kept; for example,
            // messages with IDs "a", "b", "c" give ["a", "b", "c"].
            ArrayList<String> messageIds = new ArrayList<>();
            for (DeviceMessageResult.MessageBean messageBean : messageList) {
                messageIds.add(messageBean.getMessage_Id());
            }
            activity.submitFeedback(messageIds);
        } else {
            activity.localCleared = true;
            EventBus.getDefault().post(new EventBean(2015, responseBean.getStatus()));
        }
    }

    @Override
    public void onFail(ResponseBean<DeviceMessageResult> responseBean) {
        // A failed fetch marks nothing cleared but still posts event 2015 with the failed status,
        // so the screen learns the outcome either way.
        activity.localCleared = false;
        EventBus.getDefault().post(new EventBean(2015, responseBean.getStatus()));
    }
}
