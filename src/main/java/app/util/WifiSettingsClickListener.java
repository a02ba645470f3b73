/*
 * Click listener that opens the system Wi-Fi settings with startActivityForResult, so the activity
 * receives onActivityResult under the stored requestCode when the user returns.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * 跳转到wifi页面
 */
final class WifiSettingsClickListener implements View.OnClickListener {
    final Activity activity;
    final int requestCode;

    WifiSettingsClickListener(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        activity.startActivityForResult(intent, requestCode);
    }
}
