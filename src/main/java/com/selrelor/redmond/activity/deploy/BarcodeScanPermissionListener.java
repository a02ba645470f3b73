/*
 * Reacts to a permission request for the scan activity. A grant starts the camera, and a denial
 * opens the permission library's default settings dialog.
 */
package com.selrelor.redmond.activity.deploy;

import android.support.annotation.NonNull;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

class BarcodeScanPermissionListener implements PermissionListener {

    final BarcodeScan2Activity activity;

    BarcodeScanPermissionListener(BarcodeScan2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
        activity.startCamera();
    }

    @Override
    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
        // A denial that arrives after isFinish is set is ignored rather than opening a dialog.
        if (activity.isFinish) {
            return;
        }
        AndPermission.defaultSettingDialog(activity).show();
    }

}
