package app.robot.core.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Local work with a result: sendRequest runs on the thread that runs this task (usually
 * BackgroundExecutor's), then onSuccess gets its result on the main thread.
 */
public abstract class CallbackTask<T> implements Runnable {

    public abstract T sendRequest();

    public abstract void onSuccess(T result);

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(new ResultTask<>(this, sendRequest()));
    }

    private static class ResultTask<T> implements Runnable {
        private final CallbackTask<T> task;
        private final T result;

        ResultTask(CallbackTask<T> task, T result) {
            this.task = task;
            this.result = result;
        }

        @Override
        public void run() {
            task.onSuccess(result);
        }
    }
}
