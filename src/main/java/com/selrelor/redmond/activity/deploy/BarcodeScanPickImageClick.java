/*
 * On click, asks AndPermission for external storage write permission. GalleryPermissionListener
 * then opens an image chooser once the permission is granted, so a QR code can be taken from a
 * picture.
 */
package com.selrelor.redmond.activity.deploy;

import android.Manifest;
import android.view.View;

import com.yanzhenjie.permission.AndPermission;

class BarcodeScanPickImageClick implements View.OnClickListener {

    final BarcodeScan2Activity activity;

    BarcodeScanPickImageClick(BarcodeScan2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AndPermission.with(activity)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(new GalleryPermissionListener(this))
                .start();
    }

}
