/*
 * Click listener that hands every click on its view to the barcode write activity's onConfirm and
 * keeps no state of its own.
 */
package com.selrelor.redmond.activity.deploy;

import android.view.View;

class BarcodeWriteClickListener implements View.OnClickListener {
    final BarcodeWriteActivity activity;

    BarcodeWriteClickListener(BarcodeWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onConfirm();
    }
}
