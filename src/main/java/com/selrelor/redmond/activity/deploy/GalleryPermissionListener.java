/*
 * Once storage permission is granted, opens a chooser for any image type and starts it for a
 * result with request code 100, which the scan activity's result handling must match. A denial
 * does nothing.
 */
package com.selrelor.redmond.activity.deploy;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.selrelor.redmond.R;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

class GalleryPermissionListener implements PermissionListener {

    final BarcodeScanPickImageClick host;

    GalleryPermissionListener(BarcodeScanPickImageClick host) {
        this.host = host;
    }

    @Override
    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent = Intent.createChooser(intent, host.activity.getString(R.string.robotAddDevice_qr_pic));
        host.activity.startActivityForResult(intent, 100);
    }

    @Override
    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
    }

}
