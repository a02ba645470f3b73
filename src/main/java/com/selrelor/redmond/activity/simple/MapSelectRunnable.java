/*
 * Delayed check posted by updateMapItem; it verifies whichever item is selected at the moment it
 * runs.
 */
package com.selrelor.redmond.activity.simple;

class MapSelectRunnable implements Runnable {
    final MapManagementActivity activity;

    MapSelectRunnable(MapManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.presenter.verifyMap(activity.selectedItem);
    }
}
