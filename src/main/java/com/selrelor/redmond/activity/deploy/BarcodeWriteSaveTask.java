/*
 * Runnable that adds one typed text value to the number store, reaching the shared DatabaseManager
 * through the write activity's context.
 */
package com.selrelor.redmond.activity.deploy;

import db.store.DatabaseManager;

class BarcodeWriteSaveTask implements Runnable {
    final String text;
    final BarcodeWriteActivity activity;

    BarcodeWriteSaveTask(BarcodeWriteActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        DatabaseManager.getInstance(activity.context).getNumberStore().add(text);
    }
}
