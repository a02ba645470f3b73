/*
 * Click listener that finishes the given activity; WifiUtils uses it as the cancel action of the
 * Wi-Fi dialog.
 */
package app.util;

import android.app.Activity;
import android.view.View;

/**
 * 结束Activity
 */
final class FinishClickListener implements View.OnClickListener {
    final Activity activity;

    FinishClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
