/*
 * Mirrors an update download in the activity's download dialog. Progress updates the message and
 * the bar, and an error replaces the message with a failure text while leaving the dialog open.
 * Completion closes the dialog if it is showing and starts the APK install.
 */
package com.selrelor.redmond.activity.mine;

import com.selrelor.redmond.R;
import com.liulishuo.filedownloader.BaseDownloadTask;

class UpdateDownloadListener extends com.selrelor.redmond.service.DownloadCallback {

    final CheckVersionActivity activity;

    UpdateDownloadListener(CheckVersionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void completed(BaseDownloadTask task) {
        if (activity.downloadDialog.isShowing()) {
            activity.downloadDialog.dismiss();
        }
        activity.installApk();
    }

    @Override
    public void error(BaseDownloadTask task, Throwable e) {
        activity.downloadDialog.setMessage(activity.getString(R.string.download_fail));
    }

    @Override
    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        activity.downloadDialog.setMessage(activity.getString(R.string.version_downloading));
        // setProgress takes the total first and the bytes so far second.
        activity.downloadDialog.setProgress(totalBytes, soFarBytes);
    }
}
