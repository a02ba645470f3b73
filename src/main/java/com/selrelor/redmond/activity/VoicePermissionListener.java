/*
 * Handles the result of a permission request made for one voice package. When permission is
 * granted, the activity makes sure that package is downloaded.
 */
package com.selrelor.redmond.activity;

import android.support.annotation.NonNull;

import com.selrelor.redmond.model.lambda.BeanVoicePackage;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

class VoicePermissionListener implements PermissionListener {
    final VoiceActivity activity;
    final BeanVoicePackage voicePackage;

    VoicePermissionListener(VoiceActivity activity, BeanVoicePackage voicePackage) {
        this.activity = activity;
        this.voicePackage = voicePackage;
    }

    @Override
    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
        activity.ensureDownloaded(voicePackage);
    }

    @Override
    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
        // On every denial, shows the library's default settings dialog so the user can grant the
        // permission from system settings.
        AndPermission.defaultSettingDialog(activity).show();
    }
}
