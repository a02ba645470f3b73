package com.selrelor.redmond.view.dialog;

import android.os.Handler;
import android.os.Message;

import com.selrelor.redmond.R;

import app.util.ToastUtil;

/**
 * Shows the share outcome as a toast on the handler's thread: what 0 means failure and 1 means
 * success, matching ShareDialog's codes. Any other what shows nothing but is still reported as
 * handled.
 */
class ShareHandlerCallback implements Handler.Callback {
    final ShareDialog dialog;

    ShareHandlerCallback(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                ToastUtil.show(dialog.getContext(), R.string.share_error);
                break;
            case 1:
                ToastUtil.show(dialog.getContext(), R.string.share_complete);
                break;
        }
        return true;
    }
}
