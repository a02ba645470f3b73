/*
 * Click listener that opens the system location settings with startActivityForResult, so the
 * activity receives onActivityResult under the stored requestCode when the user comes back.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * 跳转到位置服务页面
 */
final class LocationSettingsClickListener implements View.OnClickListener {
    final Activity activity;
    final int requestCode;

    LocationSettingsClickListener(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(intent, requestCode);
    }
}
