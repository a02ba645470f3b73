/*
 * Receives a map row's item together with the operation its tapped control requested.
 */
package com.selrelor.redmond.activity.simple.management;

public interface MapActionListener {
    void onMapAction(MapItem mapItem, MapOperation operation);
}
