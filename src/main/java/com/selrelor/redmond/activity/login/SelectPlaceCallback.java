/*
 * Receives the loaded places and copies them, sorted, into SelectPlaceActivity's list, then
 * refreshes its adapter.
 */
package com.selrelor.redmond.activity.login;

import com.selrelor.redmond.model.PlaceBean;

import app.util.ContactUtils;
import app.util.PlaceManager;

import java.util.ArrayList;

class SelectPlaceCallback implements PlaceManager.PlacesCallback {
    final SelectPlaceActivity activity;

    SelectPlaceCallback(SelectPlaceActivity activity) {
        this.activity = activity;
    }

    // places have loaded
    @Override
    public void onPlacesLoaded(ArrayList<PlaceBean> places) {
        // An empty result leaves the current list untouched. A non-empty one replaces it entirely,
        // and ContactUtils then sorts it in place.
        if (places.size() > 0) {
            activity.places.clear();
            activity.places.addAll(places);
            ContactUtils.sortPlaces(activity.places);
            activity.adapter.notifyDataSetChanged();
        }
    }

}
