/*
 * Forwards a loading dialog's dismissal to LoadingDialog's static listener, then drops any pending
 * message 102, which is LoadingDialog.TIMEOUT_MSG, so a closed dialog never times out later.
 */
package app.util;

import android.content.DialogInterface;
import android.os.Handler;

final class DismissRelay implements DialogInterface.OnDismissListener {
    final Handler handler;

    DismissRelay(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (LoadingDialog.dismissListener != null) {
            LoadingDialog.dismissListener.onDismiss(dialog);
        }
        handler.removeMessages(102);
    }
}
