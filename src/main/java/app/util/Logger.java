package app.util;

import android.util.Log;

/**
 * Log output for the whole app, written through android.util.Log. Messages may be any object and
 * are written with String.valueOf, so a null message prints "null". Calls without a tag use TAG.
 */
public class Logger {

    private static final String TAG = "Logger";

    public static void d(String tag, Object msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void debug(Object msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void debug(String tag, Object msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void info(Object msg) {
        write(Log.INFO, TAG, msg);
    }

    public static void info(String tag, Object msg) {
        write(Log.INFO, tag, msg);
    }

    public static void log(Object msg) {
        write(Log.VERBOSE, TAG, msg);
    }

    public static void log(String tag, Object msg) {
        write(Log.VERBOSE, tag, msg);
    }

    public static void print(Object msg) {
        write(Log.INFO, TAG, msg);
    }

    public static void print(String tag, Object msg) {
        write(Log.INFO, tag, msg);
    }

    public static void e(String tag, Object msg) {
        write(Log.ERROR, tag, msg);
    }

    /**
     * A Throwable is written with its stack trace.
     */
    public static void error(Object msg) {
        if (msg instanceof Throwable) {
            logError((Throwable) msg);
        } else {
            write(Log.ERROR, TAG, msg);
        }
    }

    public static void error(String tag, Object msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tagOf(tag), msg, tr);
    }

    public static void logError(Throwable tr) {
        Log.e(TAG, String.valueOf(tr), tr);
    }

    private static void write(int priority, String tag, Object msg) {
        Log.println(priority, tagOf(tag), String.valueOf(msg));
    }

    // Log.println rejects a null tag, and an empty tag is unreadable in the output.
    private static String tagOf(String tag) {
        return tag == null || tag.isEmpty() ? TAG : tag;
    }
}
