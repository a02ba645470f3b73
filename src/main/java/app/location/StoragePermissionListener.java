/*
 * Handles the storage permission request for the gallery choice in AvatarPicker.onClick. If
 * granted, it opens the image picker; if denied, nothing happens.
 */
package app.location;

import android.support.annotation.NonNull;

import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

class StoragePermissionListener implements PermissionListener {
    final AvatarPicker owner;
    StoragePermissionListener(AvatarPicker avatarPicker) {
        this.owner = avatarPicker;
    }
    @Override
    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
        // 权限授权通过

        // 从相册选一张图片作为头像
        owner.openGallery();
    }
    @Override
    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
        // 权限授权失败，不做处理
    }

}
