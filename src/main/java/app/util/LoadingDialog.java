/*
 * Shows one modal loading dialog at a time, with a loading view or an indicator view and an
 * optional message. Every show method leads into showDialog. showDialog closes the current dialog,
 * builds the new one and can queue a timeout on a Handler backed by TimeoutHandler. It creates
 * that Handler on the calling thread, so the thread needs a Looper. On dismissal, DismissRelay
 * calls the static dismissListener and removes the queued timeout.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.view.IndicatorView;
import com.selrelor.redmond.view.LoadingView;

public class LoadingDialog {

    private static final int TIMEOUT_MSG = 102;
    /**
     * The dialog now held, or null; dismiss() and TimeoutHandler act on whatever this refers to
     * when they run.
     */
    public static Dialog dialog;
    /**
     * showDialog resets this to null, so setOnDismissListener takes effect only when called after
     * the show it belongs to.
     */
    public static DialogInterface.OnDismissListener dismissListener;

    public static void showLoading(Context context, String message, boolean cancelable, boolean autoDismiss) {
        showLoadingWithCallback(context, message, cancelable, null, autoDismiss);
    }

    public static void showIndicator(Context context) {
        showDialog(context, null, true, null, false, ViewStyle.INDICATOR_VIEW);
    }

    /**
     * Resolves the string resource, then behaves like showLoading; both simple variants pass
     * autoDismiss true.
     */
    public static void showLoadingRes(Context context, int messageResId, boolean cancelable, boolean autoDismiss) {
        showLoadingResWithCallback(context, messageResId, cancelable, null, autoDismiss);
    }

    public static void showLoadingSimple(Context context, String message, boolean cancelable) {
        showLoadingWithCallback(context, message, cancelable, null, true);
    }

    public static void showLoadingResSimple(Context context, int messageResId, boolean cancelable) {
        showLoadingResWithCallback(context, messageResId, cancelable, null, true);
    }

    public static void showLoadingWithCallback(Context context, String message, boolean cancelable, TimeoutCallback callback, boolean autoDismiss) {
        showDialog(context, message, cancelable, callback, autoDismiss, ViewStyle.LOADING_VIEW);
    }

    public static void showDialog(Context context, String message, boolean cancelable, TimeoutCallback callback, boolean autoDismiss, ViewStyle style) {
        // Closing the previous dialog first keeps a single dialog on screen. Its DismissRelay also
        // removes that dialog's pending timeout.
        dismiss();

        View view;
        TextView loadingText;
        Window window;
        dialog = new Dialog(context, R.style.dialog_style);
        dismissListener = null;

        view = View.inflate(context, R.layout.dialog_loading, null);

        LinearLayout backLayout = (LinearLayout) view.findViewById(R.id.view_background);
        LoadingView loadingView = (LoadingView) view.findViewById(R.id.loading_view);
        IndicatorView indicatorView = (IndicatorView) view.findViewById(R.id.indicator_view);

        // The indicator style also makes the background layout transparent; the loading style
        // keeps the layout's own background.
        if (style == ViewStyle.INDICATOR_VIEW) {
            loadingView.setVisibility(View.GONE);
            indicatorView.setVisibility(View.VISIBLE);
            backLayout.setBackgroundColor(context.getResources().getColor(R.color.trans));
        } else {
            loadingView.setVisibility(View.VISIBLE);
            indicatorView.setVisibility(View.GONE);
        }

        loadingText = (TextView) view.findViewById(R.id.loading_txt);
        // A null or empty message leaves the text view with whatever visibility the layout gives
        // it.
        if (!TextUtils.isEmpty(message)) {
            loadingText.setText(message);

            if (message.isEmpty() || message.equals("")) {
            } else {
                loadingText.setVisibility(View.VISIBLE);
            }
        }

        dialog.setContentView(view);
        window = dialog.getWindow();
        if (window != null) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the dialog takes the full width and
            // only the height its content needs.
            window.setLayout(-1, -2);
            window.setGravity(Gravity.CENTER);
        }
        dialog.setCancelable(cancelable);
        // If show throws, no timeout is queued and no relay is attached, but the static field
        // still refers to this dialog.
        try {
            dialog.show();
            Handler handler = new Handler(new TimeoutHandler(context, callback));
            // When autoDismiss is set, the dialog closes itself after 80,000 ms, which is 80 s.
            if (autoDismiss)
                handler.sendEmptyMessageDelayed(TIMEOUT_MSG, 80000L); // close dialog
            // The relay is attached after the timeout is queued, so it can remove that message
            // however the dialog closes.
            dialog.setOnDismissListener(new DismissRelay(handler));
        } catch (Exception e) {
        }
    }

    public static void showLoadingResWithCallback(Context context, int messageResId, boolean cancelable, TimeoutCallback callback, boolean autoDismiss) {
        String resString = context.getString(messageResId);
        showLoadingWithCallback(context, resString, cancelable, callback, autoDismiss);
    }

    public static void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    /**
     * Does nothing when no dialog is held. Otherwise it closes the dialog if showing, ignores any
     * exception from that, and clears the field.
     */
    public static void dismiss() {
        if (dialog != null) {
            try {
                if (dialog.isShowing())
                    dialog.dismiss();
            } catch (Exception e) {
            }
            dialog = null;
        }
    }

    /**
     * Shows a cancelable dialog with no timeout.
     */
    public static void showProcessing(Context context) {
        showLoading(context, context.getResources().getString(R.string.process_hand), true, false);
    }

    enum ViewStyle {
        LOADING_VIEW,
        INDICATOR_VIEW
    }

    public interface TimeoutCallback {
        void onTimeout();
    }
}
