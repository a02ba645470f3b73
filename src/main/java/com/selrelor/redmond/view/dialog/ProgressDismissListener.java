package com.selrelor.redmond.view.dialog;

import android.view.View;

/**
 * Click handler that only closes the progress dialog, used when the buttons are hidden.
 */
class ProgressDismissListener implements View.OnClickListener {
    final ProgressDialog2 dialog;

    ProgressDismissListener(ProgressDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        dialog.dismiss();
    }
}
