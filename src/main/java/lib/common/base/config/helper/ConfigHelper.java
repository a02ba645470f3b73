package lib.common.base.config.helper;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Keeps a configuration screen awake: the deploy runs for up to a few minutes, and a phone that
 * goes to sleep meanwhile may drop the Wi-Fi the robot is being given. The flag belongs to the
 * screen's window, so it ends with the screen.
 */
public class ConfigHelper {

    public ConfigHelper(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
