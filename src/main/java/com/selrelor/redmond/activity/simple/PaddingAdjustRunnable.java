/*
 * Applies another arrow placement for every robot model except the four listed RV prefixes. It
 * pads the mopping, voice and fan arrows to 10 px right of their labels' window x. Label positions
 * are read into one shared array.
 */
package com.selrelor.redmond.activity.simple;

import app.robot.core.enums.RobotModel;
import app.util.RobotUtils;

class PaddingAdjustRunnable implements Runnable {
    final GyroH320Activity activity;

    PaddingAdjustRunnable(GyroH320Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!RobotUtils.startsWithAnyModel(this.activity.jid, RobotModel.ROBOT_RV_R650S, RobotModel.ROBOT_RV_R620S, RobotModel.ROBOT_RV_R630S, RobotModel.ROBOT_RV_R640S)) {
            int[] loc = new int[2];
            if (this.activity.yunMoppingText != null) {
                this.activity.yunMoppingText.getLocationInWindow(loc);
            }

            // If yunMoppingText is null, loc is still {0,0}, so waterLeft is 0 and the padding
            // comes out as 10.
            int waterLeft = loc[0];
            if (this.activity.voiceSwitchText != null) {
                this.activity.voiceSwitchText.getLocationInWindow(loc);
            }

            // If voiceSwitchText is null, loc keeps the previous reading, so sideLeft equals
            // waterLeft.
            int sideLeft = loc[0];
            if (this.activity.waterTankArrows != null) {
                // For example, a mopping label at window x=120 gives a left padding of 130.
                this.activity.waterTankArrows.setPadding(waterLeft + 10, 0, 0, 0);
            }

            if (this.activity.voiceArrows != null) {
                this.activity.voiceArrows.setPadding(sideLeft + 10, 0, 0, 0);
            }

            if (this.activity.yunFanText != null) {
                this.activity.yunFanText.getLocationInWindow(loc);
            }

            if (this.activity.yunFanArrows != null) {
                // When yunFanText is null, this uses whatever x was last read into loc.
                this.activity.yunFanArrows.setPadding(loc[0] + 10, 0, 0, 0);
            }

        }
    }
}
