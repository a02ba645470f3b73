/*
 * Reacts to the outcome of the install permission request for a downloaded update APK. On success
 * it installs the file at the shared APK path through a file URI; on failure it sends the user to
 * the system screen for allowing installs from unknown sources.
 */
package com.selrelor.redmond.activity.mine;

import android.content.Intent;
import android.provider.Settings;
import android.support.annotation.NonNull;

import com.yanzhenjie.permission.PermissionListener;

import app.util.CommonUtils;
import app.util.FileDirectories;

import java.io.File;
import java.util.List;

class InstallPermissionListener implements PermissionListener {

    final CheckVersionActivity activity;

    InstallPermissionListener(CheckVersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(int requestCode, @NonNull List<String> permissions) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        // Started for a result under request code 1001, so the return from that settings screen
        // arrives in the activity's onActivityResult.
        activity.startActivityForResult(intent, 1001);
    }

    @Override
    public void onSucceed(int requestCode, @NonNull List<String> permissions) {
        CommonUtils.installApk(activity, CommonUtils.getFileUri(activity.context,
                new File(FileDirectories.getInstance().getApkPath())));
    }
}
