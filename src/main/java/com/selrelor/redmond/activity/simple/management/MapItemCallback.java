/*
 * Declares six methods an implementer receives: a success flag, a refresh, an empty state, and
 * item selection, moves and updates by position.
 */
package com.selrelor.redmond.activity.simple.management;

public interface MapItemCallback {
    void onMapUseResult(boolean success);

    void notifyMapsChanged();

    void showEmptyState();

    void selectMapItem(MapItem mapItem);

    void moveMapItem(MapItem mapItem, int position);

    void updateMapItem(int position, MapItem mapItem);
}
