// Stand-in for the map library's editing listener (com.yg.mapfactory.view.MapEditListener), which
// no registry serves.
package com.yg.mapfactory.view;

import app.map.event.MapEvent;

/**
 * A MapViewListener that is also told about editing; override what is needed.
 */
public abstract class MapEditListener implements MapViewListener {

    /**
     * The user finished an edit: drew a line wall, moved or resized a zone or rectangle, set
     * the goto point or deleted something.
     */
    public void onFinish() {
    }

    /**
     * The number of planning rectangles changed.
     */
    public void onRectCountChanged(int rectNum) {
    }

    @Override
    public void onMapEvent(MapEvent event) {
    }
}
