/*
 * Handles the result of the camera and storage permission request made by AvatarPicker. If
 * granted, it opens the camera; if denied, nothing happens.
 */
package app.location;

import android.support.annotation.NonNull;

import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

class CameraPermissionListener implements PermissionListener {
    final AvatarPicker owner;
    CameraPermissionListener(AvatarPicker avatarPicker) {
        this.owner = avatarPicker;

    }
    @Override
    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
        // 权限授权通过

        // 拍照
        owner.openCamera();
    }

    @Override
    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
        // 权限授权失败，不做处理
    }
}
