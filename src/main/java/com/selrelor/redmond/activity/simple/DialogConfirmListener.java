/*
 * Handles the confirm click of a rename dialog: it reads the typed name and, only when that text
 * is non-empty, closes the dialog and passes the name with the held map item to the activity's
 * presenter.
 */
package com.selrelor.redmond.activity.simple;

import android.text.TextUtils;
import android.view.View;

import com.selrelor.redmond.activity.simple.management.MapItem;
import com.selrelor.redmond.view.dialog.CustomDialog;

class DialogConfirmListener implements View.OnClickListener {
    final MapManagementActivity activity;
    final CustomDialog dialog;
    final MapItem item;

    DialogConfirmListener(MapManagementActivity activity, CustomDialog dialog, MapItem item) {
        this.activity = activity;
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        String name = dialog.getInputText();
        // An empty or null entry leaves the dialog open and sends nothing, so the user can keep
        // typing.
        if (!TextUtils.isEmpty(name)) {
            dialog.dismiss();
            activity.presenter.renameMap(name, item);
        }
    }
}
