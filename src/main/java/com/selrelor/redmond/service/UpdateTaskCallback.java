package com.selrelor.redmond.service;

import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * Passes the update download's progress to the callback attached to the service, if any, and
 * ends the service's download state when the download completes or fails.
 */
class UpdateTaskCallback extends DownloadCallback {
    final UpdateService service;

    UpdateTaskCallback(UpdateService service) {
        this.service = service;
    }

    @Override
    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (service.callback != null) {
            service.callback.progress(task, soFarBytes, totalBytes);
        }
    }

    @Override
    public void completed(BaseDownloadTask task) {
        service.finishDownload();
        if (service.callback != null) {
            service.callback.completed(task);
        }
    }

    @Override
    public void error(BaseDownloadTask task, Throwable e) {
        service.finishDownload();
        if (service.callback != null) {
            service.callback.error(task, e);
        }
    }
}
