package app.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Gives screens a coloured status bar.
 */
public class StatusBarUtils {

    private StatusBarUtils() {
    }

    /**
     * Makes the status bar translucent (Android 4.4 and later) and lays a tint of the colour
     * resource behind it. The returned tint can be recoloured or switched off later.
     */
    public static StatusBarTint tintStatusBar(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        StatusBarTint tint = new StatusBarTint(activity);
        tint.setTintEnabled(true);
        tint.setTintResource(colorRes);
        return tint;
    }
}
