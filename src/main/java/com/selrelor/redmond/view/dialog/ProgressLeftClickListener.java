package com.selrelor.redmond.view.dialog;

import android.view.View;

/**
 * Left-button wrapper that closes the progress dialog and then forwards the click to the caller's
 * listener, if one was given.
 */
class ProgressLeftClickListener implements View.OnClickListener {
    final ProgressDialog2 dialog;
    final View.OnClickListener clickListener;

    ProgressLeftClickListener(ProgressDialog2 dialog, View.OnClickListener clickListener) {
        this.dialog = dialog;
        this.clickListener = clickListener;
    }

    @Override public void onClick(View v) {
        dialog.dismiss();
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }
}
