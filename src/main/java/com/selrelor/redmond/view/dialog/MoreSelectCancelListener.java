package com.selrelor.redmond.view.dialog;

import android.view.View;

/**
 * Closes the option sheet when its cancel option is clicked.
 */
class MoreSelectCancelListener implements View.OnClickListener {
    final MoreSelectDialog dialog;

    MoreSelectCancelListener(MoreSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        dialog.dismiss();
    }
}
