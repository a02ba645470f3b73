/*
 * Click listener that dismisses its CustomDialog and then forwards the click to the wrapped
 * listener, when there is one. CustomDialog's single-button setters use it.
 */
package com.selrelor.redmond.view.dialog;

import android.view.View;

class DismissBeforeClickListener implements View.OnClickListener {
    final CustomDialog dialog;
    final View.OnClickListener clickListener;

    DismissBeforeClickListener(final CustomDialog dialog, final View.OnClickListener clickListener) {
        this.dialog = dialog;
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (clickListener != null) clickListener.onClick(v);
    }
}
