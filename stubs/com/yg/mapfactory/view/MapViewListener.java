// Stand-in for the map library's view listener (com.yg.mapfactory.view.MapViewListener), which no
// registry serves.
package com.yg.mapfactory.view;

import app.map.event.MapEvent;

/**
 * Told when the map or what is drawn on it changes.
 */
public interface MapViewListener {

    void onMapEvent(MapEvent event);
}
