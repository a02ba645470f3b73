package com.selrelor.redmond.activity.zcopy;

import android.os.Handler;
import android.os.Message;

import com.selrelor.redmond.R;

import app.util.ToastUtil;

/**
 * Result of decoding a picked image: 300 carries the code's text in obj and returns it, 303 means
 * no code was found.
 */
class DecodeResultCallback implements Handler.Callback {
    final RobotAddDevice3Activity activity;

    DecodeResultCallback(RobotAddDevice3Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (activity.progressDialog != null && !activity.isFinish) {
            activity.progressDialog.dismiss();
        }
        switch (msg.what) {
            case 300:
                activity.returnResult((String) msg.obj);
                break;
            case 303:
                ToastUtil.show(activity.context, activity.getString(R.string.robotAddDevice_qr_error));
                break;
            default:
                break;
        }
        return true;
    }
}
