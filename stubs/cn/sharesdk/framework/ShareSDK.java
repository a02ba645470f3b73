// Stand-in for ShareSDK's entry point (cn.sharesdk.framework.ShareSDK); the ShareSDK is served by
// no registry. Nothing leaves the device: shares are checked and reported to the listener.
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the app key and one Platform object per platform name for the whole process.
 */
public class ShareSDK {

    private static final String TAG = "ShareSDK";

    private static Context context;
    private static String appKey;
    private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

    /**
     * Records the context and app key. Calling it again with another key replaces the key.
     */
    public static synchronized void initSDK(Context ctx, String key) {
        context = ctx == null ? null : ctx.getApplicationContext();
        appKey = key;
    }

    /**
     * Notes a demo statistics event in the log; there is no statistics server here.
     */
    public static void logDemoEvent(int event, Platform platform) {
        Log.d(TAG, "demo event " + event + (platform == null ? "" : " on " + platform.getName()));
    }

    /**
     * The platform of that name, the same object on every call, or null before initSDK.
     */
    public static synchronized Platform getPlatform(String name) {
        if (appKey == null || name == null) {
            return null;
        }
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }

    static synchronized boolean isInitialized() {
        return appKey != null && appKey.length() > 0;
    }
}
