/*
 * Behaves the same as DismissBeforeClickListener: it dismisses the CustomDialog, then passes the
 * click to the wrapped listener if that listener is not null. Used by the left-button dismiss
 * setter.
 */
package com.selrelor.redmond.view.dialog;

import android.view.View;

class DismissBeforeClickListenerAlt implements View.OnClickListener {
    final CustomDialog dialog;
    final View.OnClickListener clickListener;

    DismissBeforeClickListenerAlt(final CustomDialog dialog, final View.OnClickListener clickListener) {
        this.dialog = dialog;
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (clickListener != null) clickListener.onClick(v);
    }
}
