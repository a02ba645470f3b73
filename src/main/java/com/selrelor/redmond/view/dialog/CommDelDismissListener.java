package com.selrelor.redmond.view.dialog;

import android.view.View;

/**
 * Closes the delete sheet when its cancel option is clicked.
 */
class CommDelDismissListener implements View.OnClickListener {
    final CommDelDialog dialog;

    CommDelDismissListener(CommDelDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        dialog.dismiss();
    }
}
