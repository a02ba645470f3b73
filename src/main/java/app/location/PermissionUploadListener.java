/*
 * Handles the storage permission request from AvatarPicker.refreshProfile. If granted, it
 * downloads the avatar from its remote key with a budget of five retries; if denied, the current
 * avatar stays.
 */
package app.location;

import android.support.annotation.NonNull;

import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

class PermissionUploadListener implements PermissionListener {
    final AvatarPicker owner;
    PermissionUploadListener(AvatarPicker avatarPicker) {
        this.owner = avatarPicker;
    }
    @Override
    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
        // 权限授权通过

        // 下载头像
        owner.downloadAvatar(5,AvatarPicker.getAvatarRemotePath());

    }

    @Override
    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
        // 权限授权失败，不做处理
    }
}
