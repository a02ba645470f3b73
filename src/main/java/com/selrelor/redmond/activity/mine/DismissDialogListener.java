/*
 * Dialog button handler for a LogoActivity screen that only closes the dialog, whichever button
 * was pressed, ignoring the which index.
 */
package com.selrelor.redmond.activity.mine;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final LogoActivity activity;

    DismissDialogListener(LogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
