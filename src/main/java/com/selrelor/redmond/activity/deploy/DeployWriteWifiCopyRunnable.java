/*
 * Saves the given text to DatabaseManager's ssid store, using the owning save click only to reach
 * the activity's context. The save click queues it on TaskExecutor.
 */
package com.selrelor.redmond.activity.deploy;

import db.store.DatabaseManager;

class DeployWriteWifiCopyRunnable implements Runnable {

    final DeployWriteWifiSaveClick owner;
    final String text;

    DeployWriteWifiCopyRunnable(DeployWriteWifiSaveClick owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        DatabaseManager.getInstance(owner.activity.context).getSsidStore().save(text);
    }

}
