/*
 * Fetches robot details by the contact's JID and copies the user right, robot status and contact
 * status into the activity's robotInfo. Success may trigger an immediate status update. Both
 * success and failure reschedule the status poll, which keeps the polling loop going.
 */
package com.selrelor.redmond.activity.simple;

import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.RobotInfo;

import app.robot.core.task.ResponseCallback;
import app.robot.net.RobotApi;

/**
 * 描    述：由设备ID获取一键扫除机器人信息回调
 */
class ECRobotInfoCallback extends ResponseCallback<RobotInfo> {

    final ECRobotActivity activity;

    ECRobotInfoCallback(ECRobotActivity activity) {
        this.activity = activity;
    }


    @Override
    public ResponseBean<RobotInfo> sendRequest() {
        // The JID comes from the activity's existing contact, so robotInfo and its contact must be
        // non-null.
        return new RobotApi().getRobotDetail(activity.robotInfo.getContact().getJID());
    }

    @Override
    public void onSuccess(ResponseBean<RobotInfo> lResponseBean) {
        RobotInfo mRobotInfo = lResponseBean.getObject();
        activity.robotInfo.setUserRight(mRobotInfo.getUserRight());
        activity.robotInfo.setmRobotStatus(mRobotInfo.getmRobotStatus());
        activity.robotInfo.getContact().setStatus(mRobotInfo.getContact().getStatus());
        // Updates only while resumed and only when more than pollInterval ms have passed since
        // lastRequestTime. For example, with pollInterval 3000 and a request 2000 ms ago, the
        // update is skipped.
        if (activity.isResume && System.currentTimeMillis() - activity.lastRequestTime > activity.pollInterval)
            activity.updateRobotStatus();
        // Rescheduled whether or not the update above ran.
        activity.scheduleStatusPoll(true);
    }


    @Override
    public void onFail(ResponseBean<RobotInfo> lResponseBean) {
        activity.scheduleStatusPoll(true);
    }
}
