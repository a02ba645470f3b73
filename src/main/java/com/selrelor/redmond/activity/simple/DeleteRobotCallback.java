/*
 * Removes a robot from its family room through the cloud service and then closes the detail
 * screen. sendRequest builds the request from the activity's robotInfo: identity, thing name,
 * family and room. Both outcomes post event code 2103 on the EventBus and then finish the
 * activity. Only success adds the robot's isAwsRobot flag as the payload and shows a toast.
 */
package com.selrelor.redmond.activity.simple;

import android.content.Context;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.lambda.BaseLambdaResultInfo;
import com.selrelor.redmond.model.lambda.RequestBaseAboutRobot;

import app.robot.core.task.ResponseCallback;
import app.robot.cloud.IotClientManager;
import app.robot.cloud.RobotCloudService;
import app.util.ToastUtil;

import de.greenrobot.event.EventBus;

class DeleteRobotCallback extends ResponseCallback<BaseLambdaResultInfo> {

    final SRobotDetailActivity activity;

    /**
     * The context, message and showLoading arguments are passed unchanged to the ResponseCallback
     * base constructor.
     */
    DeleteRobotCallback(SRobotDetailActivity activity, Context context, String message, boolean showLoading) {
        super(context, message, showLoading);

        this.activity = activity;
    }

    @Override
    public ResponseBean<BaseLambdaResultInfo> sendRequest() {
        // All four ids come from the activity's current robotInfo, so robotInfo must be set before
        // this callback runs.
        RequestBaseAboutRobot mBean = new RequestBaseAboutRobot();
        mBean.setIdentity_Id(activity.robotInfo.getIdentity_Id());
        mBean.setThing_Name(activity.robotInfo.getThing_Name());

        mBean.setFamily_Id(activity.robotInfo.getFamilyId());
        mBean.setRoom_Id(activity.robotInfo.getRoomId());
        return RobotCloudService.deleteThingByRoom(mBean, IotClientManager.getInstance().getLambdaFactory());
    }

    @Override
    public void onSuccess(ResponseBean<BaseLambdaResultInfo> baseLambdaResultInfoResponseBean) {
        // Subscribers receive the robot's isAwsRobot flag, boxed as a Boolean, as the event
        // payload.
        EventBean msg = new EventBean(2103, Boolean.valueOf(activity.robotInfo.getIsAwsRobot()));
        EventBus.getDefault().post(msg);
        ToastUtil.show(activity.context, R.string.toast_delete_success);
        activity.finish();
    }

    @Override
    public void onFail(ResponseBean<BaseLambdaResultInfo> baseLambdaResultInfoResponseBean) {
        // The failure event uses the single-argument constructor and carries no payload, yet the
        // screen is still closed as on success.
        EventBean msgA = new EventBean(2103);
        EventBus.getDefault().post(msgA);
        activity.finish();
    }
}
