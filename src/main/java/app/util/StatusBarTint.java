package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Colours the area behind a translucent status bar: a plain view of status-bar height laid over
 * the top of the window's decor view. Nothing is drawn until the tint is enabled.
 */
public class StatusBarTint {

    private final StatusBarConfig config;
    private final View tintView;

    public StatusBarTint(Activity activity) {
        Window window = activity.getWindow();
        config = new StatusBarConfig(activity, window);
        tintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
        params.gravity = Gravity.TOP;
        tintView.setLayoutParams(params);
        tintView.setVisibility(View.GONE);
        ((ViewGroup) window.getDecorView()).addView(tintView);
    }

    /**
     * Shows or hides the tint.
     */
    public void setTintEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Tints with a colour resource, e.g. R.color.colorPrimaryDark.
     */
    @SuppressWarnings("deprecation")
    public void setTintResource(int colorRes) {
        tintView.setBackgroundColor(tintView.getContext().getResources().getColor(colorRes));
    }

    public StatusBarConfig getConfig() {
        return config;
    }

    /**
     * Sizes of the system bars around the window, read when the tint was made.
     */
    public static class StatusBarConfig {

        private final int statusBarHeight;
        private final int navigationBarHeight;
        private final int navigationBarWidth;
        private final boolean navigationAtBottom;
        private final boolean translucentNavigation;

        StatusBarConfig(Context context, Window window) {
            Resources res = context.getResources();
            statusBarHeight = dimension(res, "status_bar_height");
            navigationBarHeight = dimension(res, "navigation_bar_height");
            navigationBarWidth = dimension(res, "navigation_bar_width");
            // On phones the navigation bar moves to the side in landscape; on tablets it stays at
            // the bottom.
            navigationAtBottom = res.getConfiguration().smallestScreenWidthDp >= 600
                    || res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            translucentNavigation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0;
        }

        private static int dimension(Resources res, String name) {
            int id = res.getIdentifier(name, "dimen", "android");
            return id > 0 ? res.getDimensionPixelSize(id) : 0;
        }

        /**
         * Height of the status bar in pixels.
         */
        public int getStatusBarHeight() {
            return statusBarHeight;
        }

        /**
         * Space the content must leave on the right for a translucent navigation bar on the side;
         * 0 otherwise.
         */
        public int getPixelInsetRight() {
            return translucentNavigation && !navigationAtBottom ? navigationBarWidth : 0;
        }

        /**
         * Space the content must leave at the bottom for a translucent navigation bar there; 0
         * otherwise.
         */
        public int getPixelInsetBottom() {
            return translucentNavigation && navigationAtBottom ? navigationBarHeight : 0;
        }
    }
}
