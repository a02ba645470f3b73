/*
 * Attached to the map update dialog's close icon. It only dismisses the dialog and runs no
 * caller-supplied action.
 */
package com.selrelor.redmond.activity.simple.management;

import android.view.View;

class DialogCloseListener implements View.OnClickListener {
    final MapUpdateDialog dialog;

    DialogCloseListener(MapUpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
