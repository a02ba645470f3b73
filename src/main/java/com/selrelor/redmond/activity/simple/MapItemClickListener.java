/*
 * On click, reads the map name from item's MapBean and hands it, together with targetItem, to the
 * MapManagementActivity presenter's updateMapName. The item that supplies the name and the item
 * passed on can be different objects.
 */
package com.selrelor.redmond.activity.simple;

import android.view.View;

import com.selrelor.redmond.activity.simple.management.MapItem;

class MapItemClickListener implements View.OnClickListener{
    final MapManagementActivity activity;
    final MapItem item;
    final MapItem targetItem;

    MapItemClickListener(MapManagementActivity activity, MapItem item, MapItem targetItem) {
        this.activity = activity;
        this.item = item;
        this.targetItem = targetItem;
    }

    @Override
    public void onClick(View v) {
        // If getMapBean returns null, this chained call throws NullPointerException.
        String mapFileName = item.getMapBean().getMap_Name();
        activity.presenter.updateMapName(mapFileName, targetItem);
    }
}
