/*
 * Turns each direction command from the laser control view into a working-status update for the
 * manual control screen, then restarts that screen's 250 ms repeat loop.
 */
package com.selrelor.redmond.activity.simple;

import com.selrelor.redmond.activity.simple.gyro.YGLaserCtrlView;

import app.robot.core.constant.RobotCtrlCommand;

import java.util.HashMap;

class AwsCtrlListener implements YGLaserCtrlView.AwsCtrlListener {

    final ManualDirectionActivity activity;

    AwsCtrlListener(ManualDirectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAwsDirection(RobotCtrlCommand command) {
        // The stop command clears running, so the poller posted below sends nothing more and ends;
        // any other command keeps it repeating.
        if (command.value.equals(RobotCtrlCommand.ROBOT_CTRL_STOP.value)) {
            activity.running = false;
        } else {
            activity.running = true;
        }
        // Removing any pending poll first keeps a single poll chain alive per command.
        activity.handler.removeCallbacks(activity.statusPoller);
        HashMap<String, Object> params = new HashMap<>();
        activity.workingStatus = command.value;
        params.put("working_status", activity.workingStatus);
        activity.sendStatus(params);
        activity.handler.postDelayed(activity.statusPoller, 250);
    }
}
