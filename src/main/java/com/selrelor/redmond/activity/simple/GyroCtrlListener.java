/*
 * Handles commands from the gyro control pad. A stop command restores the saved title and unlocks
 * it. Any other command locks the title, saves the current status text and shows a working title.
 * The command value is then stored and either sent directly or, when isNewVersion is set, followed
 * by toBack(false) instead.
 */
package com.selrelor.redmond.activity.simple;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.simple.gyro.GyroCtrlView;

import app.robot.core.constant.RobotCtrlCommand;
import app.util.RobotUtils;

class GyroCtrlListener implements GyroCtrlView.AwsCtrlListener{

    final GyroH320Activity activity;

    GyroCtrlListener(GyroH320Activity activity)
    {
        this.activity = activity;
    }


    @Override
    public void onAwsCommand(RobotCtrlCommand key) {
        // Stop is matched against two command values, and the second is compared
        // case-insensitively.
        if (key.value.equals(RobotCtrlCommand.ROBOT_CTRL_STOP.value) || key.value.equalsIgnoreCase(RobotCtrlCommand.ROBOT_NEW_CTRL_STOP.value))
        {
            activity.titleView.setTitle(activity.savedStatusTitle);
            activity.titleLocked = false;
        } else {
            activity.titleLocked = true;
            // Saved before the title is replaced, so the next stop command can put it back.
            activity.savedStatusTitle = RobotUtils.getStatusText(activity.robotInfo, activity.context);
            activity.titleView.setTitle(R.string.robot_status_hard_working);
        }
        activity.lastDirectionCommand = key.value;
        if (activity.isNewVersion)
            activity.toBack(false);
        else
            activity.sendCtrlCommand(key.value);
    }
}
