package com.selrelor.redmond.activity.zcopy;

import android.os.Message;

import com.google.zxing.Result;

/**
 * Decodes the picked image off the main thread and posts 300 with the text, or 303 when no code
 * was found, to the screen's handler.
 */
class DecodeImageRunnable implements Runnable {
    final RobotAddDevice3Activity activity;

    DecodeImageRunnable(RobotAddDevice3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Result result = activity.decodeQrCodeFromFile(activity.imagePath);
        Message msg = activity.mHandler.obtainMessage();
        if (result != null) {
            msg.what = 300;
            msg.obj = result.getText();
        } else {
            msg.what = 303;
        }
        activity.mHandler.sendMessage(msg);
    }
}
