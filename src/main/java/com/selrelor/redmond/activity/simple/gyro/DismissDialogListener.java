/*
 * Dialog button handler that only dismisses the dialog it is attached to; the stored edit activity
 * plays no part in the click.
 */
package com.selrelor.redmond.activity.simple.gyro;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final TctEditActivity activity;

    DismissDialogListener(TctEditActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
