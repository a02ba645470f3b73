/*
 * Receives OpenCV's loader notifications for ImageProcessor's constructors. It ignores every
 * state, including the direct SUCCESS call made when the library is already loaded.
 */
package app.vision;

import android.content.Context;

import org.opencv.android.BaseLoaderCallback;

class OpenCvLoaderCallback extends BaseLoaderCallback {
    final ImageProcessor owner;
    OpenCvLoaderCallback(ImageProcessor imageProcessor, Context context) {
        super(context);
        this.owner = imageProcessor;
    }

    @Override
    public void onManagerConnected(int state) {
    }
}
