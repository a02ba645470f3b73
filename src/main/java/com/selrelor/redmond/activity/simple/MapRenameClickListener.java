/*
 * Update-button handler of the map choice dialog: opens the rename dialog for the item it was
 * built with.
 */
package com.selrelor.redmond.activity.simple;

import android.view.View;

import com.selrelor.redmond.activity.simple.management.MapItem;

class MapRenameClickListener implements View.OnClickListener {

    final MapManagementActivity activity;
    final MapItem item;

    MapRenameClickListener(MapManagementActivity activity, MapItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        activity.showRenameDialog(item);
    }
}
