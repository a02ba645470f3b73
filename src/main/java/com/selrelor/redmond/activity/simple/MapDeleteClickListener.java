package com.selrelor.redmond.activity.simple;

import android.view.View;

import com.selrelor.redmond.activity.simple.management.MapItem;

class MapDeleteClickListener implements View.OnClickListener{
    final MapManagementActivity activity;
    final MapItem item;

    MapDeleteClickListener(MapManagementActivity activity, MapItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Using the map is left entirely to the presenter; this listener only forwards the item.
        activity.presenter.loadMap(item);
    }
}
