/*
 * Handles the MSG_SCAN_SUCCESS and MSG_SCAN_FAILED messages that the image-decode runnable sends
 * to the scan activity's handler. Every message first dismisses the progress dialog, unless the
 * activity's isFinish flag is set, and then acts on its code.
 */
package com.selrelor.redmond.activity.deploy;

import android.os.Handler;
import android.os.Message;

import com.selrelor.redmond.R;
import app.util.ToastUtil;

class BarcodeScanMessageHandler implements Handler.Callback {

    final BarcodeScan2Activity activity;

    BarcodeScanMessageHandler(BarcodeScan2Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (!activity.isFinish) {
            activity.progressDialog.dismiss();
        }

        // MSG_SCAN_SUCCESS carries the decoded text in obj. MSG_SCAN_FAILED means decoding found
        // nothing and shows a toast.
        switch (msg.what) {
            case BarcodeScan2Activity.MSG_SCAN_SUCCESS:
                activity.onScanResult((String) msg.obj);

                break;
            case BarcodeScan2Activity.MSG_SCAN_FAILED:
                ToastUtil.show(activity.context, activity.getString(R.string.robotAddDevice_qr_error));

                break;
        }
        // Returns true for every code, unknown ones included, so each message counts as handled.
        return true;
    }

}
