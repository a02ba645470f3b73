/*
 * Takes a single screenshot of the current OpenGL framebuffer once enable() arms it, saves it
 * through MediaSaver and announces the saved path on the default EventBus. getInstance hands out
 * one lazily created shared object. Until armed, captureScreenshot does nothing. On the next call
 * it reads the pixels on the calling GL thread, reorders the channels and flips the rows. It then
 * saves the image, posts an EventBean with event code 2013 and the path, logs the elapsed
 * milliseconds and disarms.
 */
package com.selrelor.redmond.rtc.util;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.selrelor.redmond.configs.TApplication;
import com.selrelor.redmond.model.EventBean;

import app.util.Logger;
import app.util.MediaSaver;

import de.greenrobot.event.EventBus;

import java.nio.IntBuffer;

/**
 * 从当前 OpenGL 帧缓冲区截图，保存后通过 EventBus 发出图片路径
 */
public class GlScreenshotPoster {

    private static GlScreenshotPoster instance;

    private GlScreenshotPoster() {
    }

    public static GlScreenshotPoster getInstance() {
        if (instance == null) {
            synchronized (GlScreenshotPoster.class) {
                if (instance == null) {
                    instance = new GlScreenshotPoster();
                }
            }
        }
        return instance;
    }


    private boolean enabled = false;

    public void enable() {
        this.enabled = true;
    }

    public void captureScreenshot(int screenWidth, int screenHeight) {
        if (enabled) {
            long startTime = System.currentTimeMillis();

            int[] pixels = new int[screenWidth * screenHeight];
            int[] bitmapSource = new int[screenWidth * screenHeight];
            IntBuffer pixelBuffer = IntBuffer.wrap(pixels);
            pixelBuffer.position(0);

            // Reads the bottom-left width by height region of the framebuffer of the calling
            // thread's current context.
            GLES20.glReadPixels(0, 0, screenWidth, screenHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);

            // 交换 R、B 通道并上下翻转
            int offset2;
            for (int i = 0; i < screenHeight; i++) {
                for (int j = 0; j < screenWidth; j++) {
                    int pixel = pixels[i * screenWidth + j];
                    int pixelR = (pixel) & 0xff;
                    int pixelG = (pixel >> 8) & 0xff;
                    int pixelB = (pixel >> 16) & 0xff;
                    int pixelA = (pixel >> 24) & 0xff;
                    // Red sits in the low byte of each int that is read; the rebuild moves it to
                    // bits 16 to 23 and blue to the low byte, which gives the ARGB order
                    // createBitmap takes.
                    pixel = ((pixelA << 24) & 0xff000000) | ((pixelR << 16) & 0xff0000) | ((pixelG << 8) & 0xff00) | (pixelB & 0xff);
                    // Rows are mirrored because GL row 0 is the bottom of the image.
                    offset2 = (screenHeight - i - 1) * screenWidth + j;
                    bitmapSource[offset2] = pixel;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(bitmapSource, screenWidth, screenHeight, Bitmap.Config.RGB_565);
            String imagePath = MediaSaver.saveScreenshot(TApplication.getInstance(), bitmap);

            EventBus.getDefault().post(new EventBean(2013, imagePath));

            long timeDiff = System.currentTimeMillis() - startTime;
            Logger.log((Object) ("screenshots timeDiff " + timeDiff));

            // Disarming here makes each enable() yield one capture; another capture needs another
            // enable().
            enabled = false;
        }

    }

}
