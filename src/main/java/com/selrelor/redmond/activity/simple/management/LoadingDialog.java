/*
 * Modal loading dialog with an optional message and an optional timeout. showWithTimeout cancels
 * any earlier pending timeout, then schedules LoadingTimeoutTask only when a callback is given.
 * dismiss cancels whatever is still pending, so the callback cannot fire after dismiss has run.
 */
package com.selrelor.redmond.activity.simple.management;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selrelor.redmond.R;

public class LoadingDialog extends Dialog {
    private TextView messageView;

    private Context context;

    /**
     * Bound to the looper of the thread that constructs the dialog, so the timeout task runs on
     * that thread.
     */
    private Handler handler = new Handler();

    private Runnable timeoutTask = new LoadingTimeoutTask(this);

    /**
     * Read by LoadingTimeoutTask when the delay elapses. It is replaced on every showWithTimeout
     * call.
     */
    TimeoutCallback callback;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_style);
        this.context = context;
        setContentView(R.layout.dialog_indicator_loading);
        setCanceledOnTouchOutside(false);

        initViews();
    }

    @Override
    public void dismiss() {
        super.dismiss();

        handler.removeCallbacksAndMessages(null);
    }

    public void showWithTimeout(long timeoutMillis, TimeoutCallback callback) {
        super.show();

        handler.removeCallbacksAndMessages(null);

        this.callback = callback;

        if (callback != null) {
            handler.postDelayed(timeoutTask, timeoutMillis);
        }
    }

    private void initViews() {
        messageView = findViewById(R.id.loading_txt);
    }

    public LoadingDialog setMessage(String message) {
        // A null or empty message leaves the text view's visibility and text as they were.
        if (!TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }

        return this;
    }

    public interface TimeoutCallback {
        void onTimeout();
    }
}
