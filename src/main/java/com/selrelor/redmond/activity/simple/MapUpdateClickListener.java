/*
 * Give-up handler of the map choice dialog; hands its stored item to presenter.checkMap on the
 * activity.
 */
package com.selrelor.redmond.activity.simple;

import android.view.View;

import com.selrelor.redmond.activity.simple.management.MapItem;

class MapUpdateClickListener implements View.OnClickListener {

    final MapManagementActivity activity;
    final MapItem item;

    MapUpdateClickListener(MapManagementActivity activity, MapItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        activity.presenter.checkMap(item);
    }
}
