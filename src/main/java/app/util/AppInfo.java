package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

/**
 * Facts about the installed app and the phone that requests send along. The package version is
 * read once and kept until refresh.
 */
public class AppInfo {

    /**
     * Client type sent to the account server.
     */
    private static final String APP_TYPE = "Android";

    private static String versionName;
    private static int versionCode = -1;

    private AppInfo() {
    }

    /**
     * Reads the version of the installed package again, e.g. after an update.
     */
    public static synchronized void refresh(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName == null ? "" : info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError(e);
            versionName = "";
            versionCode = 0;
        }
    }

    /**
     * Version name of the app, e.g. "2.1.0".
     */
    public static synchronized String getVersionName(Context context) {
        if (versionName == null) {
            refresh(context);
        }
        return versionName;
    }

    public static synchronized int getVersionCode(Context context) {
        if (versionCode < 0) {
            refresh(context);
        }
        return versionCode;
    }

    public static String getAppType() {
        return APP_TYPE;
    }

    /**
     * Android release of the phone, e.g. "9".
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Language of the phone's locale, e.g. "en".
     */
    public static String getLocalLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
