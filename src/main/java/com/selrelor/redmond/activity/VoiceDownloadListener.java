/*
 * Tracks the download of one voice package file. Progress is only logged. On completion, the
 * package is handed to VoiceActivity.checkArchiveOf.
 */
package com.selrelor.redmond.activity;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.lambda.BeanVoicePackage;
import com.selrelor.redmond.service.DownloadCallback;
import com.liulishuo.filedownloader.BaseDownloadTask;

import app.util.Logger;
import app.util.ToastUtil;

class VoiceDownloadListener extends DownloadCallback {
    final VoiceActivity activity;
    final String fileName;
    final BeanVoicePackage voicePackage;

    VoiceDownloadListener(VoiceActivity activity, String fileName, BeanVoicePackage voicePackage) {
        this.activity = activity;
        this.fileName = fileName;
        this.voicePackage = voicePackage;
    }

    @Override
    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // Logs the bytes received so far and the total, separated by "----", for example
        // 512----2048.
        Logger.debug("下载进度：", soFarBytes + "----" + totalBytes);
    }

    @Override
    public void completed(BaseDownloadTask task) {
        Logger.debug("语音包下载完成：", fileName);
        // The archive check runs only here, after the file has fully downloaded.
        VoiceActivity.checkArchiveOf(activity, voicePackage);
    }

    /**
     * Errors are logged and shown in a toast: checkArchive is not called.
     */
    @Override
    public void error(BaseDownloadTask task, Throwable e) {
        Logger.debug("语音包下载失败：", fileName + "----" + e);
        ToastUtil.show(activity, R.string.download_fail);
    }
}
