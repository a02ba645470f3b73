/*
 * Serves as a thread's uncaught-exception handler: it passes each uncaught throwable to the given
 * activity's UI thread, where FatalErrorDialog logs and shows it. The two static helpers format
 * the throwable for that dialog.
 */
package app.peer;

import android.app.Activity;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    final Activity activity;

    private static final String TAG = "AppRTCDemoActivity";

    public CrashHandler(Activity activity) {
        this.activity = activity;
    }

    static String stackTraceOf(Throwable error) {
        StringWriter trace = new StringWriter();
        error.printStackTrace(new PrintWriter(trace));
        return trace.toString();
    }

    /**
     * Follows getCause until it returns null and returns that innermost message. For example, a
     * RuntimeException wrapping an IOException("disk") gives "disk". A null innermost message
     * gives null.
     */
    static String rootMessage(Throwable error) {
        while (true) {
            Throwable cause = error.getCause();
            if (cause == null) {
                break;
            }
            error = cause;
        }
        return error.getMessage();
    }

    @Override
    public void uncaughtException(Thread thread, final Throwable error) {
        // The handler can run on any thread, but views must be built on the UI thread, so the
        // dialog work is posted there.
        activity.runOnUiThread(new FatalErrorDialog(this, error));
    }
}
