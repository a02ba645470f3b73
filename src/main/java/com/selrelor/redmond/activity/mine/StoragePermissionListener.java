/*
 * Receives the storage permission result requested by DownloadClickListener and, when it is
 * granted, calls checkAndUpdate on that listener's activity. A denial is ignored, so nothing is
 * shown.
 */
package com.selrelor.redmond.activity.mine;

import android.support.annotation.NonNull;

import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

class StoragePermissionListener implements PermissionListener {

    final DownloadClickListener owner;

    StoragePermissionListener(DownloadClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSucceed(int requestCode, @NonNull List<String> permissions) {
        owner.activity.checkAndUpdate();
    }

    @Override
    public void onFailed(int requestCode, @NonNull List<String> permissions) {

    }
}
