/*
 * Forwards each camera scan result unchanged to the activity's onScanResult, the same method that
 * decoded image text reaches through the message handler.
 */
package com.selrelor.redmond.activity.deploy;

import com.selrelor.redmond.camera.ScanCallback;

class BarcodeScanCallback implements ScanCallback {

    final BarcodeScan2Activity activity;

    BarcodeScanCallback(BarcodeScan2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanResult(String result) {
        activity.onScanResult(result);
    }

}
