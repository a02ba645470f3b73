/*
 * Task that hands the control view's current command to its listener, and skips the call when no
 * listener is set.
 */
package com.selrelor.redmond.activity.simple.gyro;

import app.util.Logger;

class StopCommandRunnable implements Runnable {
    final GyroCtrlView view;

    StopCommandRunnable(GyroCtrlView v) {
        this.view = v;
    }

    @Override
    public void run() {
        if (view.awsListener == null) {
            return;
        }
        Logger.debug("延迟500ms后执行停止指令：", "----------");
        // currentCommand is read at run time, so a command changed after the task was scheduled is
        // the one sent.
        view.awsListener.onAwsCommand(view.currentCommand);
    }
}
