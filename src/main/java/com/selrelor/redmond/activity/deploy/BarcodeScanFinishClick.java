/*
 * Closes the scan activity through finishNoAnim for any dialog button, because the button index is
 * ignored.
 */
package com.selrelor.redmond.activity.deploy;

import android.content.DialogInterface;

class BarcodeScanFinishClick implements DialogInterface.OnClickListener {

    final BarcodeScan2Activity activity;

    BarcodeScanFinishClick(BarcodeScan2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finishNoAnim();
    }

}
