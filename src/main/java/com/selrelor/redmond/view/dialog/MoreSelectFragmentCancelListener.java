/*
 * Closes the owning dialog fragment on click, which also removes the fragment from its manager.
 */
package com.selrelor.redmond.view.dialog;

import android.view.View;

class MoreSelectFragmentCancelListener implements View.OnClickListener {
    final MoreSelectDialogFragment dialog;

    MoreSelectFragmentCancelListener(MoreSelectDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        dialog.dismiss();
    }
}
