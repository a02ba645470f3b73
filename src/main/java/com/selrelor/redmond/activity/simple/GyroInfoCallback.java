/*
 * Fetches the robot's state in one of two ways, chosen by isAwsRobot: a shadow state with desired
 * values through the IoT data client, or robot info by JID through RobotApi. For isAwsRobot robots
 * the whole robotInfo is replaced and the map data is pushed to the view. For other robots only
 * the robot and contact status are copied. Once the activity has finished, both outcomes do
 * nothing.
 */
package com.selrelor.redmond.activity.simple;

import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.RobotInfo;

import app.robot.core.task.ResponseCallback;
import app.robot.cloud.IotClientManager;
import app.robot.cloud.RobotCloudService;
import app.robot.net.RobotApi;

class GyroInfoCallback extends ResponseCallback<RobotInfo> {

    /**
     * Sequence number of this poll; it is compared with the activity's pollCount to decide whether
     * the reply may refresh the status.
     */
    final int index;

    final GyroH320Activity activity;

    GyroInfoCallback(GyroH320Activity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public ResponseBean<RobotInfo> sendRequest() {

        if (activity.isAwsRobot) {
            return RobotCloudService.getRobotStateWithDesired(activity.robotInfo.getThing_Name(), IotClientManager.getInstance().getIotDataClient());
        } else {
            return new RobotApi().getRobotInfo(activity.robotInfo.getContact().getJID());
        }
    }

    @Override
    public void onSuccess(ResponseBean<RobotInfo> responseBean) {
        if (activity.isFinish)
            return;
        try {
            RobotInfo info = responseBean.getObject();
            if (activity.isAwsRobot) {
                activity.robotInfo = info;
                activity.pushMapDataToView();
            } else {
                activity.robotInfo.setmRobotStatus(info.getmRobotStatus());
                activity.robotInfo.getContact().setStatus(info.getContact().getStatus());
            }
            // Refreshes only while resumed and only when index >= pollCount. For example, index 2
            // with pollCount 3 is skipped.
            if (activity.isResume && index >= activity.pollCount) {
                activity.refreshStatus(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(ResponseBean<RobotInfo> responseBean) {
        if (activity.isFinish)
            return;
        // Within this callback, only failure reschedules the poll; success does not.
        activity.scheduleStatusPoll(true);
    }
}
