/*
 * Task that sends the laser view's current direction to its control listener, and does nothing
 * when no listener is registered.
 */
package com.selrelor.redmond.activity.simple.gyro;

import app.util.Logger;

class LaserStopRunnable implements Runnable {
    final YGLaserCtrlView laserView;

    LaserStopRunnable(YGLaserCtrlView view) {
        this.laserView = view;
    }

    @Override
    public void run() {
        if (this.laserView.awsCtrlListener == null) {
            return;
        }
        Logger.debug("延迟500ms后执行停止指令：","----------");
        // currentDirection is read when the task runs, not when it was created, so the latest
        // value is the one sent.
        this.laserView.awsCtrlListener.onAwsDirection(this.laserView.currentDirection);
    }
}
