/*
 * Confirm handler of the save-name dialog: reads the typed name and, if there is one, closes the
 * dialog and asks the presenter to store that name for the item.
 */
package com.selrelor.redmond.activity.simple;

import android.text.TextUtils;
import android.view.View;

import com.selrelor.redmond.activity.simple.management.MapItem;
import com.selrelor.redmond.view.dialog.CustomDialog;

class MapSaveClickListener implements View.OnClickListener {

    final MapManagementActivity activity;
    final CustomDialog dialog;
    final MapItem item;

    MapSaveClickListener(MapManagementActivity activity, CustomDialog dialog, MapItem item) {
        this.activity = activity;
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        String name = dialog.getInputText();
        // Empty or null input leaves the dialog open so the user can type again.
        if (!TextUtils.isEmpty(name)) {
            dialog.dismiss();
            activity.presenter.updateMapName(name, item);
        }
    }
}
