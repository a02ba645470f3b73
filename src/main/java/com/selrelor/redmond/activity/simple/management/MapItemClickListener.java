/*
 * Turns taps on a map row's controls into MapOperation values for the adapter's action listener.
 * It carries the row's MapItem, fixed when the row was bound.
 */
package com.selrelor.redmond.activity.simple.management;

import android.view.View;

import com.selrelor.redmond.R;

class MapItemClickListener implements View.OnClickListener {
    final MapManagementAdapter adapter;
    final MapItem mapItem;

    MapItemClickListener(MapManagementAdapter adapter, MapItem mapItem) {
        this.adapter = adapter;
        this.mapItem = mapItem;
    }

    @Override
    public void onClick(View view) {
        // Reset, save, update, use and the edit area each map to one operation. A view with any
        // other id is ignored.
        switch (view.getId()) {
            case R.id.btn_reset:
                // actionListener is read on each tap, so it must be non-null by the time a control
                // is tapped.
                adapter.actionListener.onMapAction(mapItem, MapOperation.MAP_RESET);
                break;

            case R.id.btn_save:
                adapter.actionListener.onMapAction(mapItem, MapOperation.MAP_SAVE);
                break;

            case R.id.btn_update:
                adapter.actionListener.onMapAction(mapItem, MapOperation.MAP_UPDATE);
                break;

            case R.id.btn_use:
                adapter.actionListener.onMapAction(mapItem, MapOperation.MAP_USE);
                break;

            case R.id.ll_edit:
                adapter.actionListener.onMapAction(mapItem, MapOperation.EDIT);
                break;
        }
    }
}
