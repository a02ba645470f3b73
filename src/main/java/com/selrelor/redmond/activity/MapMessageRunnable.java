/*
 * Runnable holding one message string, which it passes to the map activity's onMapResponse when
 * run.
 */
package com.selrelor.redmond.activity;

class MapMessageRunnable implements Runnable {
    final MapActivity activity;
    final String message;

    MapMessageRunnable(MapActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.onMapResponse(message);
    }
}
