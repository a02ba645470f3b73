package com.selrelor.redmond.activity.deploy;

import android.os.Message;

import com.google.zxing.Result;

/**
 * Decodes a QR code from the file named by scanText. It posts 300 with the text, or 303 when the
 * decode returns null.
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
            msg.what = 300;
            msg.obj = text.getText();
            activity.handler.sendMessage(msg);
        } else {
            Message msg = activity.handler.obtainMessage();
            msg.what = 303;
            activity.handler.sendMessage(msg);
        }
    }

}
