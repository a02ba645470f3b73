package app.robot.core.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.selrelor.redmond.R;
import com.selrelor.redmond.view.dialog.CustomDialog;

/**
 * Ready-made dialogs built on CustomDialog. Every button closes its dialog before it acts.
 */
public class DialogUtils {

    /**
     * A notice with a title, a message and one OK button.
     */
    public static void showTip(Context context, String title, String message) {
        new CustomDialog(context)
                .setTitleAndMessage(title, message)
                .setSingleButtonDismiss(context.getString(R.string.ok), null)
                .show();
    }

    /**
     * Asks how to end a running task: the left button (pauseRes) calls onPause, the right button
     * (stopRes) calls onStop. Closing the dialog otherwise calls neither.
     */
    public static void showConfirm(Activity activity, int pauseRes, int stopRes, Callback callback) {
        new CustomDialog(activity)
                .setTitleText(activity.getString(R.string.dialog_title_hint))
                .setLeftButtonDismiss(activity.getString(pauseRes), new PauseClickListener(callback))
                .setRightButtonDismiss(activity.getString(stopRes), new StopClickListener(callback))
                .show();
    }

    public interface Callback {
        void onPause();

        void onStop();
    }

    private static class PauseClickListener implements View.OnClickListener {
        private final Callback callback;

        PauseClickListener(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            callback.onPause();
        }
    }

    private static class StopClickListener implements View.OnClickListener {
        private final Callback callback;

        StopClickListener(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            callback.onStop();
        }
    }
}
