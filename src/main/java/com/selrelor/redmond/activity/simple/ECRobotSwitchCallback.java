/*
 * Sends a power on/off request for the activity's thingName. Success records the request time and
 * reschedules the status poll. Failure shows the server's message, but only while the screen is
 * resumed.
 */
package com.selrelor.redmond.activity.simple;

import com.selrelor.redmond.model.ResponseBean;

import app.robot.core.task.ResponseCallback;
import app.robot.net.RobotApi;
import app.util.ToastUtil;

/**
 * 描    述：开关机器人回调
 */
class ECRobotSwitchCallback extends ResponseCallback<Boolean> {

    final ECRobotActivity activity;
    /**
     * 开关
     */
    final boolean enable;

    ECRobotSwitchCallback(ECRobotActivity activity, boolean enable) {
        this.activity = activity;
        this.enable = enable;
    }


    @Override
    public ResponseBean<Boolean> sendRequest() {
        return new RobotApi().setRobotPower(activity.thingName, enable);
    }

    @Override
    public void onSuccess(ResponseBean<Boolean> lResponseBean) {
        // ECRobotInfoCallback compares against this stamp, so a status update within pollInterval
        // ms of the switch is skipped.
        activity.lastRequestTime = System.currentTimeMillis();
        activity.scheduleStatusPoll(true);
    }


    @Override
    public void onFail(ResponseBean<Boolean> lResponseBean) {
        // Skipped when the activity is not resumed, so no toast appears over another screen.
        if (activity.isResume)
            ToastUtil.show(activity.context, lResponseBean.getInfo());
    }
}
