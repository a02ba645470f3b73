/*
 * Receives the result of OpenCV initialisation for VideoExporter. Success is only logged under
 * VideoExporter's tag, while every other status and every package-install request goes to
 * BaseLoaderCallback's default handling. VideoExporter calls onManagerConnected itself when the
 * library is bundled; otherwise it hands this object to the asynchronous loader.
 */
package com.selrelor.redmond.rtc.util;

import android.content.Context;
import android.util.Log;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.InstallCallbackInterface;
import org.opencv.android.LoaderCallbackInterface;

class OpenCvLoaderCallback extends BaseLoaderCallback {

    final VideoExporter owner;

    OpenCvLoaderCallback(VideoExporter owner , Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onManagerConnected(int status) {
        switch (status) {
            case LoaderCallbackInterface.SUCCESS: {
                Log.e(VideoExporter.TAG, "OpenCV loaded successfully");
            }
            break;
            default: {
                super.onManagerConnected(status);
            }
            break;
        }
    }

    @Override
    public void onPackageInstall(final int operation, InstallCallbackInterface callback) {
        super.onPackageInstall(operation, callback);
    }
}
