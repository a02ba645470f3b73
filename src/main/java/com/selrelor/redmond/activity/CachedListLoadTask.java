/*
 * sendRequest reads the number list for a key from the robot store. onSuccess puts that list in
 * the contact cache under the same key and then asks the activity to save its robot list.
 */
package com.selrelor.redmond.activity;

import app.util.RobotContactCache;
import db.store.DatabaseManager;
import db.store.RobotStore;
import app.robot.core.task.CallbackTask;

import java.util.ArrayList;

class CachedListLoadTask extends CallbackTask<ArrayList<String>> {
    final MainActivity activity;
    final String key;

    CachedListLoadTask(MainActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onSuccess(ArrayList<String> result) {
        RobotContactCache.getInstance().setContacts(key, result);
        activity.saveRobotList();
    }

    @Override
    public ArrayList<String> sendRequest() {
        RobotStore robotStore = DatabaseManager.getInstance(activity.context).getRobotStore();
        // The table for this key is created before reading, so getNumbers has one to query.
        robotStore.createTable(key);
        return robotStore.getNumbers(key);
    }
}
