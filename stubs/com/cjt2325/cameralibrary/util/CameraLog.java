// Stand-in for the camera library's logger (com.cjt2325.cameralibrary.util.CameraLog, from
// JCameraView), which no registry serves.
package com.cjt2325.cameralibrary.util;

import android.util.Log;

/**
 * Debug log of the camera library, on while DEBUG is set.
 */
public class CameraLog {

    public static boolean DEBUG = true;

    public static void log(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }
}
