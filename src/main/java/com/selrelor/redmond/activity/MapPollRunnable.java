/*
 * Re-requests robot status when map data has gone stale, then calls scheduleReconnect on every
 * run.
 */
package com.selrelor.redmond.activity;

import app.util.RobotUtils;

class MapPollRunnable implements Runnable {
    final MapActivity activity;

    MapPollRunnable(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int robotStatus = activity.robotInfo.getmRobotStatus().getRobotStatus();
        // Requests status only while the robot is active, no data arrived within reconnectDelay
        // milliseconds and fewer than ten misses are counted. Once missedCount reaches 10, no more
        // requests are made.
        if (RobotUtils.isActiveStatus(robotStatus)
                && System.currentTimeMillis() - activity.lastDataTime > activity.reconnectDelay &&
                activity.missedCount < 10) {
            activity.missedCount++;
            MapActivity.requestRobotStatus(activity);
        }
        activity.scheduleReconnect();
    }
}
