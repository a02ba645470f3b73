/*
 * Starts polling with schedulePoll(true), then asks the cloud service to have the robot send its
 * map. The robot is identified by its sub type and thing name, plus the account key.
 */
package com.selrelor.redmond.activity;

import app.robot.cloud.RobotCloudService;

import com.selrelor.redmond.configs.TApplication;

class MapRefreshRunnable implements Runnable {
    final MapActivity activity;

    MapRefreshRunnable(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.schedulePoll(true);
        String personId = TApplication.getAccountKey();
        RobotCloudService.notifySendMapByIdentity(activity.robotInfo.getSub_type(),
                activity.robotInfo.getThing_Name(), personId);
    }
}
