/*
 * Resends the stored statusText every 250 ms while keepTitle is true. Once keepTitle is false, the
 * run sends nothing and stops rescheduling itself.
 */
package com.selrelor.redmond.activity.simple;

class PeriodicVisualRefresh implements Runnable {
    final LaserVisualActivity activity;

    PeriodicVisualRefresh(LaserVisualActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Removing pending copies first keeps at most one refreshTask queued.
        this.activity.handler.removeCallbacks(this.activity.refreshTask);
        if (this.activity.keepTitle) {
            this.activity.robotCommander.sendWorkingStatus(this.activity.robotInfo.getThing_Name(), this.activity.statusText);
            this.activity.handler.postDelayed(this.activity.refreshTask, 250L);
        }

    }
}
