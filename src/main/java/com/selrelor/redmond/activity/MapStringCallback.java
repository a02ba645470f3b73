/*
 * String callback that passes each received message, together with the activity, to
 * MapActivity.parseMapMessage.
 */
package com.selrelor.redmond.activity;

import app.core.base.listener.StringCallback;

class MapStringCallback implements StringCallback {
    final MapActivity activity;

    MapStringCallback(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String message) {
        MapActivity.parseMapMessage(activity, message);
    }
}
