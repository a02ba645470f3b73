/*
 * Wraps the caller's listener for the map update dialog's right button. The dialog is dismissed
 * first, then a non-null listener receives the same view.
 */
package com.selrelor.redmond.activity.simple.management;

import android.view.View;

class RightButtonClickListener implements View.OnClickListener {
    final MapUpdateDialog dialog;
    final View.OnClickListener listener;

    RightButtonClickListener(MapUpdateDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();

        if (listener != null) {
            listener.onClick(view);
        }
    }
}
