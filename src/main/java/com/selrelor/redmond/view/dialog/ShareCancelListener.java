package com.selrelor.redmond.view.dialog;

import android.view.View;

/**
 * Closes the share picker when its cancel text is clicked.
 */
class ShareCancelListener implements View.OnClickListener {
    final ShareDialog dialog;

    ShareCancelListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        dialog.dismiss();
    }
}
