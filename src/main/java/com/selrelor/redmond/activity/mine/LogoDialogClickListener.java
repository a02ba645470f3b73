/*
 * Chooser dialog handler that closes the dialog first, then maps the tapped item: index 0 calls
 * takePhoto, index 1 calls pickImage, and any other index only closes it.
 */
package com.selrelor.redmond.activity.mine;

import android.content.DialogInterface;

class LogoDialogClickListener implements DialogInterface.OnClickListener {

    final LogoActivity activity;

    LogoDialogClickListener(LogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (which) {
            default:
                break;
            case 0:
                activity.takePhoto();
                break;
            case 1:
                activity.pickImage();
                break;
        }
    }
}
