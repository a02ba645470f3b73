/*
 * Confirm handler of the reset dialog; passes its stored item to presenter.resetMap on the
 * activity.
 */
package com.selrelor.redmond.activity.simple;

import android.view.View;

import com.selrelor.redmond.activity.simple.management.MapItem;

class MapResetClickListener implements View.OnClickListener {

    final MapManagementActivity activity;
    final MapItem item;

    MapResetClickListener(MapManagementActivity activity, MapItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        activity.presenter.resetMap(item);
    }
}
