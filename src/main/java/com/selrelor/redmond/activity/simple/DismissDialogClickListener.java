/*
 * A click only dismisses the CustomDialog. Unlike ClearMapClickListener, which takes the same
 * arguments, it sends no setting and leaves the activity's params untouched.
 */
package com.selrelor.redmond.activity.simple;

import android.view.View;

import com.selrelor.redmond.view.dialog.CustomDialog;

class DismissDialogClickListener implements View.OnClickListener {
    final MapSettingActivity activity;
    final CustomDialog dialog;

    DismissDialogClickListener(MapSettingActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
