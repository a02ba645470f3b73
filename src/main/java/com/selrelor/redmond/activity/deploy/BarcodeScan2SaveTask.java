/*
 * Runnable that adds one scanned text value to the number store, reaching the shared
 * DatabaseManager through the scan activity's context.
 */
package com.selrelor.redmond.activity.deploy;

import db.store.DatabaseManager;

class BarcodeScan2SaveTask implements Runnable {
    final String text;
    final BarcodeScan2Activity activity;

    BarcodeScan2SaveTask(BarcodeScan2Activity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        DatabaseManager.getInstance(activity.context).getNumberStore().add(text);
    }
}
