/*
 * One tick of the repeat loop: while running is set, it resends workingStatus and posts itself
 * again 250 ms later.
 */
package com.selrelor.redmond.activity.simple;

import java.util.HashMap;

class StatusPollRunnable implements Runnable {

    final ManualDirectionActivity activity;

    StatusPollRunnable(ManualDirectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Clearing pending copies first keeps a single chain, even when a direction event has also
        // posted one.
        activity.handler.removeCallbacks(activity.statusPoller);
        if (activity.running) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("working_status", activity.workingStatus);
            activity.sendStatus(params);
            activity.handler.postDelayed(activity.statusPoller, 250);
        }
    }
}
