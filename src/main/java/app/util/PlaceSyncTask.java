/*
 * Saves the fetched place list to the database off the network callback's thread. It skips the
 * write when no application instance exists yet.
 */
package app.util;

import com.selrelor.redmond.configs.TApplication;

import db.store.DatabaseManager;

import java.util.ArrayList;

class PlaceSyncTask implements Runnable {
    final PlaceCallback owner;
    final ArrayList places;

    PlaceSyncTask(PlaceCallback callback, ArrayList list) {
        owner = callback;
        places = list;
    }

    @Override
    public void run() {
        if (TApplication.getInstance() != null) {
            DatabaseManager.getInstance(TApplication.getInstance()).savePlaces(places);
        }
    }
}
