/*
 * Handles the download button of the version check screen. When the version record reports a newer
 * build and its beta switch is on, it asks for external storage write permission and hands the
 * result to StoragePermissionListener. Otherwise it shows a dialog saying the installed version is
 * the newest.
 */
package com.selrelor.redmond.activity.mine;

import android.Manifest;
import android.view.View;

import com.selrelor.redmond.R;
import com.selrelor.redmond.view.dialog.CustomDialog;
import com.yanzhenjie.permission.AndPermission;

class DownloadClickListener implements View.OnClickListener {

    final CheckVersionActivity activity;

    DownloadClickListener(CheckVersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // All three conditions must hold. A newer build with the switch off still gets the
        // up-to-date dialog, and the switch value is compared ignoring case.
        if (activity.versionBean != null && activity.versionBean.getLatestVersion() > activity.currentVersionCode
                && "on".equalsIgnoreCase(activity.versionBean.getPublic_Beta_OnOff())) {
            AndPermission.with(activity.context)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .callback(new StoragePermissionListener(this))
                    .start();
        } else {
            String message = String.format(activity.getString(R.string.dialog_app_newest), activity.currentVersion);
            new CustomDialog(activity.context)
                    .setSingleButton()
                    .setMessageText(message)
                    .show();
        }
    }
}
