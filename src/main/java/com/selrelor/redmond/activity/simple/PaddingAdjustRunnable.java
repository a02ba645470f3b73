package com.selrelor.redmond.activity.simple;

import app.robot.core.constant.RobotModel;
import app.util.RobotUtils;

class PaddingAdjustRunnable implements Runnable {
    final GyroH320Activity activity;

    PaddingAdjustRunnable(GyroH320Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Models starting with the R650S, R620S, R630S or R640S prefixes keep their indicator
        // padding unchanged.
        if (!RobotUtils.startsWithAnyModel(this.activity.productModel, RobotModel.ROBOT_RV_R650S, RobotModel.ROBOT_RV_R620S, RobotModel.ROBOT_RV_R630S, RobotModel.ROBOT_RV_R640S)) {
            // loc is reused, so a null tab makes the next read take the previous tab's x, or 0 if
            // none was read.
            int[] loc = new int[2];
            if (this.activity.waterTab != null) {
                this.activity.waterTab.getLocationInWindow(loc);
            }

            int waterLeft = loc[0];
            if (this.activity.sideTab != null) {
                this.activity.sideTab.getLocationInWindow(loc);
            }

            int sideLeft = loc[0];
            if (this.activity.waterIndicator != null) {
                // Indicators sit 10 px right of their tab's window x; a tab at 120 gives padding
                // 130.
                this.activity.waterIndicator.setPadding(waterLeft + 10, 0, 0, 0);
            }

            if (this.activity.sideIndicator != null) {
                this.activity.sideIndicator.setPadding(sideLeft + 10, 0, 0, 0);
            }

            if (this.activity.edgeTab != null) {
                this.activity.edgeTab.getLocationInWindow(loc);
            }

            if (this.activity.edgeIndicator != null) {
                this.activity.edgeIndicator.setPadding(loc[0] + 10, 0, 0, 0);
            }

        }
    }
}
