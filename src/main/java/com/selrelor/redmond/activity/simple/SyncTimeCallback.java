/*
 * Asks RobotApi to sync the robot's time by thing name and reports the result with a success or
 * failure toast. The constructor passes its context, message and showLoading flag through to the
 * ResponseCallback base.
 */
package com.selrelor.redmond.activity.simple;

import android.content.Context;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.ResponseBean;

import app.robot.core.task.ResponseCallback;
import app.robot.net.RobotApi;
import app.util.ToastUtil;

/**
 * 描    述：同步机器人时间回调
 */
class SyncTimeCallback extends ResponseCallback<Boolean> {

    final SRobotDetailActivity activity;


    SyncTimeCallback(SRobotDetailActivity activity, Context context, String message, boolean showLoading) {
        super(context, message, showLoading);

        this.activity = activity;
    }


    @Override
    public ResponseBean<Boolean> sendRequest() {
        return new RobotApi().syncRobotTime(activity.robotInfo.getThing_Name());
    }

    @Override
    public void onSuccess(ResponseBean<Boolean> booleanResponseBean) {
        ToastUtil.show(activity.context, R.string.robot_sync_time_y);
    }

    @Override
    public void onFail(ResponseBean<Boolean> booleanResponseBean) {
        ToastUtil.show(activity.context, R.string.robot_sync_time_n);
    }
}
