/*
 * A Runnable that CrashHandler posts to the UI thread. When run, it takes the title from the
 * innermost cause's message and the body from the full stack trace, logs both, and shows them in a
 * scrolling dialog whose Exit button ends the process.
 */
package app.peer;

import android.app.AlertDialog;
import android.util.TypedValue;
import android.widget.ScrollView;
import android.widget.TextView;

import app.util.Logger;

class FatalErrorDialog implements Runnable {
    final CrashHandler host;
    final Throwable error;

    FatalErrorDialog(CrashHandler host, Throwable error) {
        this.host = host;
        this.error = error;
    }

    public void run() {
        // If the innermost message is null, string concatenation makes the title read "Fatal
        // error: null".
        String title = "Fatal error: " + CrashHandler.rootMessage(error);
        String desc = CrashHandler.stackTraceOf(error);

        TextView text = new TextView(host.activity);
        text.setText(desc);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        // The ScrollView lets a trace longer than the screen be scrolled inside the dialog.
        ScrollView scroll = new ScrollView(host.activity);
        scroll.addView(text);

        Logger.error("AppRTCDemoActivity", title + "\n\n" + desc);

        ExitOnClickListener listener = new ExitOnClickListener(this);
        new AlertDialog.Builder(host.activity).setTitle(title).setView(scroll)
            .setPositiveButton("Exit", listener).show();
    }
}
