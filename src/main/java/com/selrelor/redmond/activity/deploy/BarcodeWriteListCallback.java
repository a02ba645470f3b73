/*
 * Background callback that loads the stored numbers from the database in sendRequest. In onSuccess
 * it replaces the activity's history list with them and refreshes the list view's adapter.
 */
package com.selrelor.redmond.activity.deploy;

import android.widget.BaseAdapter;

import db.store.DatabaseManager;

import java.util.ArrayList;

class BarcodeWriteListCallback extends app.robot.core.task.CallbackTask<ArrayList<String>>{
    final BarcodeWriteActivity activity;

    BarcodeWriteListCallback(BarcodeWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public ArrayList<String> sendRequest() {
        return DatabaseManager.getInstance(activity.context).getNumberStore().getAll(-1);
    }

    @Override
    public void onSuccess(ArrayList<String> result) {
        // An empty result leaves the current history untouched, and a finishing activity is
        // skipped so a closed screen's views are not updated.
        if(!activity.isFinish && !result.isEmpty()) {
            activity.historyItems.clear();
            activity.historyItems.addAll(result);
            ((BaseAdapter) activity.historyList.getAdapter()).notifyDataSetChanged();
        }
    }
}
