package com.selrelor.redmond.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.liulishuo.filedownloader.FileDownloader;

import app.util.FileDirectories;
import app.util.Logger;

/**
 * Downloads the app update named by "intent_str" to the APK path. FileDownloader keeps the
 * unfinished file as the APK path plus ".temp". A screen that binds gets the progress through the
 * callback it attaches to the binder.
 */
public class UpdateService extends Service {

    /**
     * True from the start of a download until it completes or fails.
     */
    public static boolean isRunning = false;

    private final UpdateBinder binder = new UpdateBinder();

    /**
     * The attached screen's callback, null while none is attached.
     */
    DownloadCallback callback;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start while a download runs is ignored; the running download goes on.
        if (isRunning) {
            return START_NOT_STICKY;
        }
        String url = intent == null ? null : intent.getStringExtra("intent_str");
        if (TextUtils.isEmpty(url)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        isRunning = true;
        Logger.d("UpdateService", "download " + url);
        // Progress is reported at most 100 times.
        FileDownloader.getImpl().create(url)
                .setPath(FileDirectories.getInstance().getApkPath(), false)
                .setCallbackProgressTimes(100)
                .setListener(new UpdateTaskCallback(this))
                .start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Ends the download state; the service stops once no screen is bound.
     */
    final void finishDownload() {
        isRunning = false;
        stopSelf();
    }

    /**
     * Lets the bound screen follow the download.
     */
    public class UpdateBinder extends Binder {

        /**
         * Attaches the screen's callback. Returns true when a download is running, so the screen
         * shows its progress.
         */
        public boolean attachListener(DownloadCallback listener) {
            callback = listener;
            return isRunning;
        }

        /**
         * Stops reporting to the screen; the download itself goes on.
         */
        public void detachListener() {
            callback = null;
        }
    }
}
