package app.robot.core.task;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selrelor.redmond.model.ResponseBean;

import app.util.LoadingDialog;
import app.util.Logger;

/**
 * A request run by TaskExecutor. sendRequest runs on a worker thread; onSuccess (status "1") or
 * onFail (any other status, a null bean or an exception) then runs on the main thread.
 * <p>
 * With a context and showLoading set, a loading dialog with the message is shown when the task is
 * handed to TaskExecutor and closed just before onSuccess or onFail. Subclasses that show the
 * shared LoadingDialog themselves also close it themselves.
 */
public abstract class ResponseCallback<T> implements Runnable {

    private Context context;
    private String message;
    private boolean showLoading;
    /**
     * The dialog this task showed, so only that one is closed when the reply arrives.
     */
    private Dialog loadingDialog;

    public ResponseCallback() {
    }

    public ResponseCallback(Context context, String message, boolean showLoading) {
        setDialog(context, message, showLoading);
    }

    /**
     * Must be called before the task is handed to TaskExecutor.
     */
    public void setDialog(Context context, String message, boolean showLoading) {
        this.context = context;
        this.message = message;
        this.showLoading = showLoading;
    }

    public abstract ResponseBean<T> sendRequest();

    public abstract void onSuccess(ResponseBean<T> response);

    public abstract void onFail(ResponseBean<T> response);

    /**
     * Called by TaskExecutor on the caller's thread before the task is queued.
     */
    void onPreExecute() {
        if (!showLoading || context == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showLoading();
        } else {
            new Handler(Looper.getMainLooper()).post(new ShowLoadingTask(this));
        }
    }

    final void showLoading() {
        // The dialog stays cancelable, like the loading dialogs the screens show themselves.
        LoadingDialog.showLoadingSimple(context, message, true);
        loadingDialog = LoadingDialog.dialog;
    }

    /**
     * The worker-thread part: sends the request and passes the result to the main thread.
     */
    @Override
    public void run() {
        ResponseBean<T> response;
        try {
            response = sendRequest();
        } catch (Exception e) {
            Logger.error(getClass().getSimpleName(), "request failed", e);
            response = null;
        }
        if (response == null) {
            response = ResponseBean.getErrorBean();
        }
        new Handler(Looper.getMainLooper()).post(new DeliverTask<>(this, response));
    }

    final void deliver(ResponseBean<T> response) {
        // Closes only the dialog this task showed; a newer loading dialog stays open.
        if (loadingDialog != null && loadingDialog == LoadingDialog.dialog) {
            LoadingDialog.dismiss();
        }
        loadingDialog = null;
        if (ResponseBean.STATUS_OK.equals(response.getStatus())) {
            onSuccess(response);
        } else {
            onFail(response);
        }
    }

    private static class ShowLoadingTask implements Runnable {
        private final ResponseCallback<?> callback;

        ShowLoadingTask(ResponseCallback<?> callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.showLoading();
        }
    }

    private static class DeliverTask<T> implements Runnable {
        private final ResponseCallback<T> callback;
        private final ResponseBean<T> response;

        DeliverTask(ResponseCallback<T> callback, ResponseBean<T> response) {
            this.callback = callback;
            this.response = response;
        }

        @Override
        public void run() {
            callback.deliver(response);
        }
    }
}
