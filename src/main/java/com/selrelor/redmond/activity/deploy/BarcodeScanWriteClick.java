/*
 * On click, opens BarcodeWriteActivity from the scan activity with no extras, unlike
 * BarcodeToWriteClick, which passes a type.
 */
package com.selrelor.redmond.activity.deploy;

import android.view.View;

import app.util.ActivityNavigator;

class BarcodeScanWriteClick implements View.OnClickListener {

    final BarcodeScan2Activity activity;

    BarcodeScanWriteClick(BarcodeScan2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.start(activity.context, BarcodeWriteActivity.class);
    }

}
