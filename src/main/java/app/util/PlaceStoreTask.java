/*
 * Saves a list of items under the given robotJid key in the database's robot store, meant to run
 * off the calling thread.
 */
package app.util;

import com.selrelor.redmond.configs.TApplication;

import db.store.DatabaseManager;

import java.util.List;

class PlaceStoreTask implements Runnable {
    final RobotContactCache owner;
    final String name;
    final List items;

    PlaceStoreTask(RobotContactCache owner, String robotJid, List storedItems) {
        this.owner = owner;
        name       = robotJid;
        items      = storedItems;
    }

    @Override
    public void run() {
        DatabaseManager.getInstance(TApplication.getInstance())
                .getRobotStore()
                .saveItems(name, items);
    }
}
