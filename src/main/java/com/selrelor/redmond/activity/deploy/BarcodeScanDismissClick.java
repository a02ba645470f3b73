/*
 * On click, closes the activity's error dialog and requests camera permission again, so scanning
 * can be retried after an error.
 */
package com.selrelor.redmond.activity.deploy;

import android.view.View;

class BarcodeScanDismissClick implements View.OnClickListener {

    final BarcodeScan2Activity activity;

    BarcodeScanDismissClick(BarcodeScan2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.errorDialog.dismiss();
        activity.requestCameraPermission();
    }

}
