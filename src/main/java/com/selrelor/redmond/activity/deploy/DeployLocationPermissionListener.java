/*
 * Reacts to the outcome of the deploy screen's permission request. When it succeeds, it first
 * makes sure GPS is on, and if GPS is off it shows the GPS dialog and stops there. Otherwise it
 * fills the wifi fields from the launching intent's extras; when there are no extras it may show a
 * hint dialog that leads to the system settings. When the request fails, it shows a custom dialog
 * whose settings button is wired through LocationSettingsListener.
 */
package com.selrelor.redmond.activity.deploy;

import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import app.robot.core.bean.WifiSecurity;
import app.robot.core.util.IntentUtil;
import app.util.PermissionDialog;
import app.core.common.util.SettingLauncher;
import app.util.RobotUtils;

import com.selrelor.redmond.R;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.target.ContextTarget;

import java.util.List;

class DeployLocationPermissionListener implements PermissionListener {
    final DeployActivity activity;

    DeployLocationPermissionListener(DeployActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(int requestCode, @NonNull List<String> deniedPermissions) {
        boolean showScanWifi = true;
        // Only API 23 and above check the GPS provider; older devices go straight to reading the
        // extras.
        if(Build.VERSION.SDK_INT >= 23) {
            LocationManager locationManager = (LocationManager) activity.context.getSystemService(Context.LOCATION_SERVICE);
            // A null LocationManager counts as enabled, so the flow goes on to the extras.
            if (locationManager != null && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                activity.showGpsDialog();
                showScanWifi = false;
            }
        }
        if(!showScanWifi) return;

        // A null bundle means the activity was started without extras, which is the only case that
        // can lead to the hint dialog.
        Bundle bundle = IntentUtil.getExtras(activity.context);
        if(null != bundle) {
            // Fields are prefilled only when the caller set "intent_network_band"; a bundle
            // without that flag leaves the form as it is.
            if(bundle.getBoolean("intent_network_band", false)) {
                activity.wifiSsid = bundle.getString("intent_str");
                activity.bssid = bundle.getString("intent_bssid");
                activity.wifiType = (WifiSecurity) bundle.getSerializable("intent_type");

                activity.wifiText.setText(activity.wifiSsid);
                // An open network (WifiSecurity.NONE) hides the password row; every other security
                // type shows it.
                activity.passwordLayout.setVisibility(activity.wifiType == WifiSecurity.NONE ? View.GONE : View.VISIBLE);
                // The OK button state is recomputed now that the SSID and security type have been
                // filled in.
                activity.okButton.setEnabled(activity.isInputValid());

                // Passes the SSID, security type and password field to
                // RobotUtils.restoreWifiPassword to refill the password.
                RobotUtils.restoreWifiPassword(activity.wifiSsid, activity.wifiType, activity.passwordEdit);
            }
        } else {
            // The hint appears only when IntentUtil.needsLocationHint says so. Its settings action
            // is a SettingLauncher for this context with request code 0.
            if (IntentUtil.needsLocationHint(activity.context)) {
                if (Build.VERSION.SDK_INT >= 23) {
                    new PermissionDialog(
                            activity.context,
                            new SettingLauncher(new ContextTarget(activity.context), 0)).setMessageRes(R.string.hint_location_permissions).setTitleRes(R.string.dialog_title_hint).show();
                } else {
                    new PermissionDialog(
                            activity.context,
                            new SettingLauncher(new ContextTarget(activity.context), 0)).setMessageRes(R.string.hint_location_permissions).setTitleRes(R.string.dialog_title_hint).show();
                }
            }
        }
    }

    @Override
    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
        Dialog dialog = new Dialog(activity.context, R.style.MyDialog);
        View contentView = LayoutInflater.from(activity.context).inflate(R.layout.dialog_location_permissition, null, false);
        contentView.findViewById(R.id.dialog_setting_btn).setOnClickListener(new LocationSettingsListener(this, dialog));

        dialog.setContentView(contentView);
        dialog.show();
    }
}
