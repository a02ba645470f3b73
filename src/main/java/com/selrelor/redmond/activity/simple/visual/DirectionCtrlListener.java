/*
 * Turns each command from the direction control into a status update for the robot. A stop command
 * restores the mode title and clears the owner's active flag, and any other command sets that
 * flag. The command value is then stored in owner.commandText, sent at once, and the owner's poll
 * runnable is queued again 250 ms later.
 */
package com.selrelor.redmond.activity.simple.visual;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.simple.gyro.GyroCtrlView;
import app.robot.core.constant.RobotCtrlCommand;

class DirectionCtrlListener implements GyroCtrlView.AwsCtrlListener {

    final DirectionCtrlActivity owner;

    DirectionCtrlListener(DirectionCtrlActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onAwsCommand(final RobotCtrlCommand cmdEnum) {
        if (cmdEnum.value.equals(RobotCtrlCommand.ROBOT_CTRL_STOP.value)) {
            owner.titleView.setTitle(R.string.direction_ctrl_mode);
            owner.active = false;
        }
        else {
            owner.active = true;
            owner.titleView.setTitle(R.string.robot_status_ctrl);
        }
        // Removing first keeps a single pending poll, so quick successive commands don't stack
        // repeated sends.
        owner.handler.removeCallbacks(owner.pollRunnable);
        owner.controller.sendWorkingStatus(owner.robotInfo.getThing_Name(), owner.commandText = cmdEnum.value);
        owner.handler.postDelayed(owner.pollRunnable, 250);
    }
}
