package app.core.common.util.scan.decode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes a scanner screen that has been left unused for five minutes, so the camera is not kept
 * running. Each onActivity starts the wait over.
 */
public final class IdleTimer {

    private static final long IDLE_TIMEOUT_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask;

    public IdleTimer(Activity activity) {
        finishTask = new FinishTask(activity);
        onActivity();
    }

    public void onActivity() {
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, IDLE_TIMEOUT_MS);
    }

    public void shutdown() {
        handler.removeCallbacks(finishTask);
    }

    private static final class FinishTask implements Runnable {
        private final Activity activity;

        FinishTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.finish();
        }
    }
}
