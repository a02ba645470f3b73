package com.selrelor.redmond.activity.deploy;

import android.app.Dialog;
import android.view.View;

import com.yanzhenjie.permission.target.ContextTarget;

import app.core.common.util.SettingLauncher;

/**
 * The settings button of the dialog shown when the location permission is denied: closes the
 * dialog and opens this app's page in the system settings, where the permission can be granted.
 */
class LocationSettingsListener implements View.OnClickListener {

    final DeployLocationPermissionListener listener;
    final Dialog dialog;

    LocationSettingsListener(DeployLocationPermissionListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        new SettingLauncher(new ContextTarget(listener.activity.context), 0).execute();
    }
}
