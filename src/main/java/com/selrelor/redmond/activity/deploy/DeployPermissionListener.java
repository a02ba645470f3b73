/*
 * Permission result callback for DeployNewActivity. On failure, a PermissionDialog with a
 * SettingLauncher is shown so the user can grant access in settings. On success, if the activity
 * was started with extras, it copies the network band details into the activity and refreshes its
 * views. Without extras, it checks whether a location hint is needed and then either asks for GPS
 * or shows a location-permission dialog.
 */
package com.selrelor.redmond.activity.deploy;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.selrelor.redmond.R;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.target.ContextTarget;

import app.robot.core.bean.WifiSecurity;
import app.util.PermissionDialog;
import app.core.common.util.SettingLauncher;
import app.robot.core.util.IntentUtil;

import java.util.List;

class DeployPermissionListener implements PermissionListener {
    final DeployNewActivity activity;

    DeployPermissionListener(DeployNewActivity newActivity) {
        this.activity = newActivity;
    }

    @Override
    public void onFailed(int requestCode, @NonNull List<String> list) {
        // The SettingLauncher targets the activity's context with request code 0.
        new PermissionDialog(this.activity.context, new SettingLauncher(new ContextTarget(activity.context), 0)).show();
    }

    @Override
    public void onSucceed(int requestCode, @NonNull List<String> list) {
        Bundle bundle = IntentUtil.getExtras(this.activity.context);
        // Any extras bundle ends the method after this block, even when "intent_network_band" is
        // false, so the location checks below run only when there are no extras.
        if (bundle != null) {
            if (bundle.getBoolean("intent_network_band", false)) {
                this.activity.ssid = bundle.getString("intent_str");
                this.activity.bssid = bundle.getString("intent_bssid");
                // Casts the "intent_type" extra to WifiSecurity; a different serializable type
                // there would throw ClassCastException.
                this.activity.wifiType = (WifiSecurity) bundle.getSerializable("intent_type");
                this.activity.wifiNameHint.setText(this.activity.ssid);
                this.activity.updateViews();
            }
            return;
        }
        if (IntentUtil.needsLocationHint(this.activity.context)) {
            // Both branches show the same location dialog; only API 23 and above first check the
            // GPS provider and show the GPS dialog instead when it is off.
            if (Build.VERSION.SDK_INT >= 23) {
                LocationManager locationManager = (LocationManager) this.activity.context.getSystemService(Context.LOCATION_SERVICE);
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    this.activity.showGpsDialog();
                    return;
                }
                new PermissionDialog(this.activity.context, new SettingLauncher(new ContextTarget(activity.context), 0))
                        .setMessageRes(R.string.hint_location_permissions)
                        .setTitleRes(R.string.dialog_title_hint)
                        .show();
            } else {
                new PermissionDialog(this.activity.context, new SettingLauncher(new ContextTarget(activity.context), 0))
                        .setMessageRes(R.string.hint_location_permissions)
                        .setTitleRes(R.string.dialog_title_hint)
                        .show();
            }
        }
    }
}
