/*
 * Loads the place list for PlaceManager in the background. A successful fetch sets the loaded
 * flag, stores the list, saves it to the database on BackgroundExecutor and notifies the listener.
 * A failed fetch falls back to places saved locally and does not set the flag, so a later
 * loadPlaces tries the network again.
 */
package app.util;

import com.selrelor.redmond.model.PlaceBean;
import com.selrelor.redmond.model.ResponseBean;

import app.robot.core.task.BackgroundExecutor;
import app.robot.core.task.ResponseCallback;
import app.robot.net.AccountApi;

import java.util.ArrayList;

class PlaceCallback extends ResponseCallback<ArrayList<PlaceBean>> {

    final PlaceManager manager;
    final PlaceManager.PlacesCallback listener;

    PlaceCallback(PlaceManager manager, PlaceManager.PlacesCallback callback) {
        this.manager = manager;
        listener     = callback;
    }

    @Override
    public void onFail(ResponseBean<ArrayList<PlaceBean>> response) {
        // The failed response is discarded in favour of the local copy; if that is null too, the
        // listener is never called.
        response = new AccountApi().loadLocalPlaces();

        if (response != null) {
            PlaceManager.getInstance().setPlaces(response.getObject());
            listener.onPlacesLoaded(manager.places);
        }
    }

    @Override
    public void onSuccess(ResponseBean<ArrayList<PlaceBean>> response) {
        // Once set, loadPlaces answers from memory and sends no more requests.
        PlaceManager.loaded = true;
        ArrayList places = response.getObject();

        PlaceManager.getInstance()
                .setPlaces(places);

        BackgroundExecutor.getInstance()
                .execute(new PlaceSyncTask(this, places));

        // The singleton is the only PlaceManager, so manager.places is the list just passed to
        // setPlaces.
        listener.onPlacesLoaded(manager.places);
    }

    @Override
    public ResponseBean<ArrayList<PlaceBean>> sendRequest() {
        return new AccountApi().fetchPlaces();
    }

}
