/*
 * The Handler callback for a loading dialog's timeout. It closes the dialog LoadingDialog holds,
 * shows a timeout toast, then calls the caller's optional TimeoutCallback. Every message is
 * treated as a timeout, and returning true marks it handled.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.selrelor.redmond.R;

final class TimeoutHandler implements Handler.Callback {
    final Context context;
    final LoadingDialog.TimeoutCallback callback;

    TimeoutHandler(Context context, LoadingDialog.TimeoutCallback callback) {
        this.context  = context;
        this.callback = callback;
    }

    @Override
    public boolean handleMessage(Message msg) {
        LoadingDialog.dismiss();
        ToastUtil.show(context, R.string.toast_time_out);

        if (callback != null) {
            callback.onTimeout();
        }
        return true;
    }
}
