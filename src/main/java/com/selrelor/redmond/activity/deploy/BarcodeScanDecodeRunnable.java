package com.selrelor.redmond.activity.deploy;

import android.os.Message;

import com.google.zxing.Result;

/**
 * Decodes a QR code from the file named by scanText. It posts MSG_SCAN_SUCCESS with the text, or
 * MSG_SCAN_FAILED when the decode returns null.
 */
class BarcodeScanDecodeRunnable implements Runnable {

    final BarcodeScan2Activity activity;
    final String scanText;

    BarcodeScanDecodeRunnable(BarcodeScan2Activity activity, String scanText) {
        this.activity = activity;
        this.scanText = scanText;
    }

    @Override
    public void run() {
        Result text = activity.decodeQrFromFile(scanText);
        if (text != null) {
            Message msg = activity.handler.obtainMessage();
            msg.what = BarcodeScan2Activity.MSG_SCAN_SUCCESS;
            msg.obj = text.getText();
            activity.handler.sendMessage(msg);
        } else {
            Message msg = activity.handler.obtainMessage();
            msg.what = BarcodeScan2Activity.MSG_SCAN_FAILED;
            activity.handler.sendMessage(msg);
        }
    }

}
