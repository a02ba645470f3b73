/*
 * Background callback that reads the saved SSIDs in sendRequest. In onSuccess it puts the first
 * one into the activity's phoneEdit field and shows all of them in the history list.
 */
package com.selrelor.redmond.activity.deploy;

import android.widget.BaseAdapter;

import db.store.DatabaseManager;

import java.util.ArrayList;

class DeployWifiListCallback extends app.robot.core.task.CallbackTask<ArrayList<String>>{

    final DeployWriteWifiActivity activity;

    DeployWifiListCallback(DeployWriteWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public ArrayList<String> sendRequest() {
        return DatabaseManager.getInstance(activity.context).getSsidStore().getAll();
    }

    @Override
    public void onSuccess(ArrayList<String> result) {
        // An empty store changes nothing, so the field keeps any text it already had.
        if(!activity.isFinish && !result.isEmpty()) {
            // The first entry, in the order getAll returns, becomes the prefilled value.
            activity.phoneEdit.setText(result.get(0));

            activity.historyItems.clear();
            activity.historyItems.addAll(result);
            ((BaseAdapter) activity.historyList.getAdapter()).notifyDataSetChanged();
        }
    }
}
