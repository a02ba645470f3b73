/*
 * Closes the GestureDialog it holds on any click. The dialog attaches it to its full-screen
 * content view.
 */
package com.selrelor.redmond.view.dialog;

import android.view.View;

class DismissOnClickListenerAlt implements View.OnClickListener {
    final GestureDialog dialog;

    DismissOnClickListenerAlt(final GestureDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
