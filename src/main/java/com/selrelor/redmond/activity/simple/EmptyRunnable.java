/*
 * A Runnable whose run body is empty, so running it has no effect; the ECRobotActivity it holds is
 * not touched.
 */
package com.selrelor.redmond.activity.simple;

class EmptyRunnable implements Runnable{
    final ECRobotActivity activity;

    EmptyRunnable(ECRobotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

    }
}
