/*
 * Click listener that finishes the activity it was built with; WifiUtils uses it as the cancel
 * action of the location dialog.
 */
package app.util;

import android.app.Activity;
import android.view.View;

/**
 * 关闭Activity
 */
final class CloseActivityClickListener implements View.OnClickListener {
    final Activity activity;

    CloseActivityClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
