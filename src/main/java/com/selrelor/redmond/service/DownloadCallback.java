package com.selrelor.redmond.service;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

/**
 * A download listener that only cares about progress, completion and errors; pending, paused and
 * warn (the same file is already being downloaded) need no action.
 */
public abstract class DownloadCallback extends FileDownloadListener {

    @Override
    public abstract void progress(BaseDownloadTask task, int soFarBytes, int totalBytes);

    @Override
    public abstract void completed(BaseDownloadTask task);

    @Override
    public abstract void error(BaseDownloadTask task, Throwable e);

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void warn(BaseDownloadTask task) {
    }
}
