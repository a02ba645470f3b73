/*
 * Ends a direction-control session on the H320 screen. It clears everything queued on delayHandler
 * and publishes the last direction command. When that command is not the new stop command, it
 * calls toBack(true).
 */
package com.selrelor.redmond.activity.simple;

import app.robot.core.constant.RobotCtrlCommand;
import app.robot.cloud.RobotCloudService;

class StopCtrlRunnable implements Runnable {
    final GyroH320Activity activity;

    StopCtrlRunnable(GyroH320Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A null token makes Handler drop every pending callback and message, not just this
        // runnable.
        this.activity.delayHandler.removeCallbacksAndMessages(null);
        RobotCloudService.publishDirectionControl(this.activity.lastDirectionCommand, this.activity.robotInfo.getThing_Name());
        // The comparison ignores case, so any casing of the stop value skips toBack.
        if (!this.activity.lastDirectionCommand.equalsIgnoreCase(RobotCtrlCommand.ROBOT_NEW_CTRL_STOP.value)) {
            this.activity.toBack(true);
        }

    }
}
