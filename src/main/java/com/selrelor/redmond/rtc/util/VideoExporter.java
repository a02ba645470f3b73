/*
 * Initialises OpenCV when constructed and turns the PNG frames in the image cache directory into
 * one video file. The instance initializer builds an OpenCvLoaderCallback before the constructor
 * body runs. This lets the constructor report success to the callback directly when the library is
 * bundled, or pass it to the asynchronous loader otherwise. exportImagesToVideo lists the frames
 * through PngFileFilter and orders them by the number in their names. It converts each frame to a
 * BGR matrix and appends it to a DIVX writer at 20 frames per second and 1920x1080.
 */
package com.selrelor.redmond.rtc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.selrelor.redmond.configs.TApplication;

import app.util.ImageCache;
import app.util.Logger;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.videoio.VideoCapture;
import org.opencv.videoio.VideoWriter;

public class VideoExporter {

    static final String TAG = "e";
    private BaseLoaderCallback loaderCallback;
    public Context context;

    {
        // Runs before the constructor body and uses the application context, not the constructor's
        // argument.
        loaderCallback = new OpenCvLoaderCallback(this, TApplication.getInstance());
    }

    public VideoExporter(Context context) {

        super();
        this.context = context;

        String version = "3.2.0";

        // initDebug tries the library packaged with the app; if that fails, initAsync asks an
        // installed OpenCV Manager for the given version and reports through the callback.
        if (!OpenCVLoader.initDebug()) {
            Log.e(TAG, "Internal OpenCV library not found. Using OpenCV Manager for initialization");
            OpenCVLoader.initAsync(version, context, loaderCallback);
        } else {
            Log.e(TAG, "OpenCV library found inside package. Using it!");
            loaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }

    }

    /**
     * 将图片目录中的 PNG 图片逐帧写入视频
     */
    public void exportImagesToVideo() {

        final String exportVideoFilePath = ImageCache.getInstance().getVideoPath("my_test_video");

        final String format = "img_%d.PNG";
        final String saveFilePath = ImageCache.getInstance().getImageDir() + format;

        VideoCapture videoCapture = new VideoCapture();
        videoCapture.open(exportVideoFilePath);
        if (videoCapture.isOpened()) {
            Logger.d("-----------videoCapture-----------------------", "------------------------");
        }
        videoCapture.grab();
        videoCapture.release();

        int fcc = VideoWriter.fourcc('D', 'I', 'V', 'X');
        // Frames go out at a fixed 20 fps and 1920x1080 size; open is given the same parameters
        // again.
        VideoWriter writer = new VideoWriter(exportVideoFilePath, fcc, 20, new Size(1920, 1080));
        writer.open(exportVideoFilePath, fcc, 20, new Size(1920, 1080));

        File srcFileContainer = new File(ImageCache.getInstance().getImageDir());
        // listFiles returns null when the directory is missing or unreadable; no frames are
        // written then. Frames are sorted by the numeric order of the img_
        // names.
        File[] listfiles = srcFileContainer.listFiles(new PngFileFilter(this));
        if (listfiles == null) {
            listfiles = new File[0];
        }
        // Digit strings are compared by length first, then as text; with leading zeros gone, the
        // shorter one is the smaller number. img_2 sorts before img_10 ("2" has 1 digit, "10" has
        // 2), where plain text order would put img_10 first; equal numbers such as img_01 and
        // img_1 fall back to the full name.
        Arrays.sort(listfiles, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                String x = frameDigits(a);
                String y = frameDigits(b);
                if (x.length() != y.length()) {
                    return x.length() - y.length();
                }
                int c = x.compareTo(y);
                return c != 0 ? c : a.getName().compareTo(b.getName());
            }
        });
        for (File file : listfiles) {

            String name = file.getAbsolutePath();
            Logger.d("名字：", name);
            Bitmap bitmap = BitmapFactory.decodeFile(name);
            if (null != bitmap) {
                Mat localMat2 = new Mat();
                Utils.bitmapToMat(bitmap, localMat2);
                // bitmapToMat gives RGBA channels and OpenCV's writer takes 3-channel BGR, so the
                // matrix is converted in place.
                Imgproc.cvtColor(localMat2, localMat2, Imgproc.COLOR_RGBA2BGR);
                writer.write(localMat2);
                // Native Mat memory and the bitmap are freed for each frame, so a long sequence
                // does not pile them up.
                localMat2.release();
                bitmap.recycle();
            }
        }
        // Releasing the writer finishes and closes the video file.
        writer.release();
    }

    private static String frameDigits(File file) {
        // Keeps only the digits and drops leading zeros, so img_007.PNG gives "7"; img_0.PNG gives
        // an empty string and sorts first.
        return file.getName().replaceAll("\\D", "").replaceFirst("^0+", "");
    }
}
