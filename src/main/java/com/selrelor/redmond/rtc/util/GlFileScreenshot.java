/*
 * Saves the current OpenGL framebuffer as a JPEG on each captureFrame call while capture is
 * switched on. setEnabled switches it on or off, and getInstance hands out one lazily created,
 * double-checked shared object. captureFrame reads RGBA pixels with glReadPixels, so it must run
 * on the thread whose GL context holds the frame. It then reorders the channels, flips the rows
 * into a bitmap and writes it to a path that ImageCache builds from the current time.
 */
package com.selrelor.redmond.rtc.util;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.util.ImageCache;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.IntBuffer;

/**
 *  从当前 OpenGL 帧缓冲区读取像素，保存为 JPEG 文件
 */
public class GlFileScreenshot {

    private static GlFileScreenshot instance;

    private GlFileScreenshot() { }

    public static GlFileScreenshot getInstance(){
        if (instance == null) {
            synchronized (GlFileScreenshot.class) {
                if (instance == null) {
                    instance = new GlFileScreenshot();
                }
            }
        }
        return instance;
    }


    /**
     * Volatile, so a change made on another thread is seen by the thread calling captureFrame;
     * capture stays on until setEnabled(false).
     */
    private volatile boolean active = false;
    public boolean isActive(){
        return active;
    }

    private boolean enabled = false;
    public void setEnabled(boolean enabled){
        this.enabled = enabled;
        this.active = enabled;
    }

    public void captureFrame(int screenWidth, int screenHeight) {
        if (isActive()) {
            File file = new File(ImageCache.getInstance().getImagePath(System.currentTimeMillis()));

            // Two buffers of width*height ints: one receives the raw GL rows, the other the
            // reordered, flipped image.
            int[] pixels = new int[screenWidth * screenHeight];
            int[] bitmapSource = new int[screenWidth * screenHeight];
            IntBuffer pixelBuffer = IntBuffer.wrap(pixels);
            pixelBuffer.position(0);
            GLES20.glReadPixels(0, 0, screenWidth, screenHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);

            // 交换 R、B 通道并上下翻转
            int offset2;
            for (int i = 0; i < screenHeight; i++) {
                for (int j = 0; j < screenWidth; j++) {
                    int pixel = pixels[i * screenWidth + j];
                    // Each int is read with red in the low byte; the rebuild gives ARGB, so
                    // 0xFF332211 becomes 0xFF112233.
                    int pixelR = (pixel) & 0xff;
                    int pixelG = (pixel >> 8) & 0xff;
                    int pixelB = (pixel >> 16) & 0xff;
                    int pixelA = (pixel >> 24) & 0xff;
                    pixel = ((pixelA << 24) & 0xff000000) | ((pixelR << 16) & 0xff0000) | ((pixelG << 8) & 0xff00)
                            | (pixelB & 0xff);
                    // GL row 0 is the bottom of the image, so row i goes to row height-1-i; with
                    // height 4, row 0 lands in row 3.
                    offset2 = (screenHeight - i - 1) * screenWidth + j;
                    bitmapSource[offset2] = pixel;
                }
            }
            Bitmap bitmap;
            try {
                // RGB_565 drops alpha and keeps 16 bits per pixel before the JPEG is written at
                // quality 100.
                bitmap = Bitmap.createBitmap(bitmapSource, screenWidth, screenHeight, Bitmap.Config.RGB_565);
                file.createNewFile();
                FileOutputStream out = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } finally {
                    out.close();
                }
                bitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
