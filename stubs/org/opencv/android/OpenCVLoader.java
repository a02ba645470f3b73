// Stand-in for OpenCV's Android loader (org.opencv.android.OpenCVLoader), which only OpenCV's
// Android SDK ships. It loads the native library that the served org.openpnp:opencv jar carries
// (nu.pattern.OpenCV), for Linux x86_64 and ARMv8 among others.
package org.opencv.android;

import android.content.Context;
import android.util.Log;

/**
 * Loads OpenCV's native library once per process.
 */
public class OpenCVLoader {

    private static final String TAG = "OpenCV/StaticHelper";

    public static final String OPENCV_VERSION_3_2_0 = "3.2.0";

    private static Boolean loaded;

    /**
     * Loads the native library bundled with the app. Returns false when it cannot be loaded on
     * this machine; a later call does not try again.
     */
    public static synchronized boolean initDebug() {
        if (loaded == null) {
            try {
                nu.pattern.OpenCV.loadLocally();
                loaded = Boolean.TRUE;
            } catch (Throwable t) {
                Log.e(TAG, "OpenCV native library could not be loaded", t);
                loaded = Boolean.FALSE;
            }
        }
        return loaded.booleanValue();
    }

    /**
     * There is no OpenCV Manager service here: the bundled library is loaded instead and the
     * result goes to the callback, SUCCESS or INIT_FAILED. Any version is accepted. Returns
     * whether the load was attempted, which it always is.
     */
    public static boolean initAsync(String version, Context appContext, LoaderCallbackInterface callback) {
        Log.d(TAG, "Loading OpenCV " + version + " from the app instead of the OpenCV Manager");
        boolean ok = initDebug();
        if (callback != null) {
            callback.onManagerConnected(ok ? LoaderCallbackInterface.SUCCESS : LoaderCallbackInterface.INIT_FAILED);
        }
        return true;
    }
}
