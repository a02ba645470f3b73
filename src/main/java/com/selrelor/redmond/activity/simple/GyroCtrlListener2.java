/*
 * Turns direction-pad commands into repeated working-status sends for LaserVisualActivity. A stop
 * command clears keepTitle, and any other command sets keepTitle and shows the control title. The
 * command's value is stored as statusText and sent once at once. refreshTask is then restarted to
 * fire after 250 ms, and while keepTitle stays true it keeps resending statusText.
 */
package com.selrelor.redmond.activity.simple;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.simple.gyro.GyroCtrlView;
import com.selrelor.redmond.activity.simple.visual.RobotInfoController;

import app.robot.core.constant.RobotCtrlCommand;

class GyroCtrlListener2 implements GyroCtrlView.AwsCtrlListener {
    final LaserVisualActivity activity;

    GyroCtrlListener2(LaserVisualActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAwsCommand(RobotCtrlCommand command) {
        if (command.value.equals(RobotCtrlCommand.ROBOT_CTRL_STOP.value)) {
            this.activity.keepTitle = false;
        } else {
            this.activity.keepTitle = true;
            this.activity.titleView.setTitle(R.string.robot_status_ctrl);
        }

        // Cancelling first leaves only one refreshTask pending, however fast commands arrive.
        this.activity.handler.removeCallbacks(this.activity.refreshTask);
        RobotInfoController commander = this.activity.robotCommander;
        String thingName = this.activity.robotInfo.getThing_Name();
        LaserVisualActivity target = this.activity;
        String code = command.value;
        // refreshTask reads statusText, so it must be set before the task is reposted.
        target.statusText = code;
        commander.sendWorkingStatus(thingName, code);
        this.activity.handler.postDelayed(this.activity.refreshTask, 250L);
    }
}
