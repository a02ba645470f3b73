package app.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.selrelor.redmond.view.dialog.ToastDialog;

/**
 * Short messages for the user. Calls from a worker thread are passed to the main thread, where
 * Android requires toasts to be made.
 */
public class ToastUtil {

    /**
     * How long showWithIcon keeps its dialog on screen, in ms.
     */
    private static final long ICON_TOAST_TIME = 1500L;

    public static void show(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void show(Context context, int resId, int duration) {
        show(context, context.getString(resId), duration);
    }

    private static void show(Context context, String text, int duration) {
        ToastTask task = new ToastTask(context, text, duration);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    /**
     * Shows the text with an icon in a ToastDialog, which closes itself after ICON_TOAST_TIME.
     * Must be called on the main thread.
     */
    public static void showWithIcon(Context context, int resId, int iconResId) {
        ToastDialog dialog = new ToastDialog(context)
                .setMessage(context.getString(resId))
                .setIcon(iconResId);
        dialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(new DismissTask(dialog), ICON_TOAST_TIME);
    }

    private static class ToastTask implements Runnable {
        private final Context context;
        private final String text;
        private final int duration;

        ToastTask(Context context, String text, int duration) {
            this.context = context;
            this.text = text;
            this.duration = duration;
        }

        @Override
        public void run() {
            Toast.makeText(context, text, duration).show();
        }
    }

    private static class DismissTask implements Runnable {
        private final Dialog dialog;

        DismissTask(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void run() {
            // The window may already be gone when its activity finished first.
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
            }
        }
    }
}
