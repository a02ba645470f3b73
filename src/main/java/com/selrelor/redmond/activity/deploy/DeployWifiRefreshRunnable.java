/*
 * Saves the activity's ssid field to DatabaseManager's ssid store, reading the field when run
 * rather than when the runnable is built.
 */
package com.selrelor.redmond.activity.deploy;

import db.store.DatabaseManager;

class DeployWifiRefreshRunnable implements Runnable {

    final DeployWifiActivity activity;

    DeployWifiRefreshRunnable(DeployWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DatabaseManager.getInstance(activity.context).getSsidStore().save(activity.ssid);
    }

}
