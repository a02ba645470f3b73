/*
 * Runnable that stores the deploy activity's current wifiSsid in the SSID store, which
 * DeployWifiListCallback reads back with getAll.
 */
package com.selrelor.redmond.activity.deploy;

import db.store.DatabaseManager;

class DeployCheckTask implements Runnable {
    final DeployActivity activity;

    DeployCheckTask(DeployActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DatabaseManager.getInstance(activity.context).getSsidStore().add(activity.wifiSsid);
    }
}
