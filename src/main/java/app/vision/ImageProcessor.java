/*
 * Wraps OpenCV operations on Android bitmaps. Every constructor loads the native library, either
 * synchronously or asynchronously through OpenCvLoaderCallback. findContours and the drawing
 * methods turn a bitmap to grayscale, threshold it to black and white, and trace the contours; the
 * drawing methods write the contours back into the same bitmap, which processedBitmap then refers
 * to. contoursFromPoints rasterises a list of points into a square mask, enlarges it, and traces
 * it. calculateArea counts white pixels on a separate thread and posts the rounded area to the
 * handler.
 */
package app.vision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.simple.visual.RotationListener;

import app.util.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

/**
 * OpenCV的图像处理工具类
 */
public class ImageProcessor {

    /**
     * Points to the last bitmap passed to a drawing method, which that method modifies in place.
     */
    private Bitmap processedBitmap;

    /**
     * Set only by the constructor that takes a RotationListener.
     */
    private RotationListener visualCallback;
    private Context context;
    /**
     * Set only by the constructor that takes a Handler. AreaTask sends its result through this
     * handler, so calculateArea needs that constructor.
     */
    private Handler handler;
    private BaseLoaderCallback loaderCallback;

    /** 图像分析  */
    public List<MatOfPoint> findContours(Bitmap bmp) {
        // A null bitmap gives null, not an empty list.
        if (bmp == null) return null;
        Mat image = new Mat();
        Mat grayImage = new Mat();


        //////////////////////  opencv code
        Utils.bitmapToMat(bmp,image);
        // Turns the image to grayscale, then thresholds it: pixels above 150 become 255 and all
        // others become 0.
        Imgproc.cvtColor(image, grayImage, Imgproc.COLOR_RGB2GRAY);
        Imgproc.threshold(grayImage, grayImage, 150, 255, Imgproc.THRESH_BINARY);
        //查找轮廓
        ArrayList<MatOfPoint> contours = new ArrayList<>();
        // RETR_LIST returns every contour with no nesting, and CHAIN_APPROX_NONE keeps every
        // boundary point. The hierarchy Mat is thrown away.
        Imgproc.findContours(grayImage, contours, new Mat(), Imgproc.RETR_LIST,
                Imgproc.CHAIN_APPROX_NONE);
        return contours;
    }

    public void markContours(Bitmap mBitmap,boolean isAngle) {
        if (mBitmap != null) {

            // isAngle selects grey (125, 125, 125) with alpha 50; otherwise black with alpha 75.
            if (isAngle) {
                drawContoursWithColor(mBitmap, 125, 125, 125, 50);
            } else {
                drawContoursWithColor(mBitmap, 0,0,0, 75);
            }
        }
    }

    /**
     * Thresholds at 50, so darker content counts as foreground than in findContours. It draws
     * 1-pixel outlines and writes the result back into bmp.
     */
    public void drawContoursWithColor(Bitmap bmp,int r,int g,int b,int alpha) {
        if (bmp != null) {
            Mat image = new Mat();
            Mat grayImage = new Mat();
            Mat mResultImage = new Mat();

            //////////////////////  opencv code
            processedBitmap = bmp;
            // mResultImage is a colour copy of the bitmap. The outlines are drawn on it and then
            // copied back into the same bitmap.
            Utils.bitmapToMat(processedBitmap, mResultImage);
            Utils.bitmapToMat(bmp,image);
            Imgproc.cvtColor(image, grayImage, Imgproc.COLOR_RGB2GRAY);
            Imgproc.threshold(grayImage, grayImage, 50, 255, Imgproc.THRESH_BINARY);

            //查找轮廓
            ArrayList<MatOfPoint> contours = new ArrayList<>();
            Imgproc.findContours(grayImage, contours, new Mat(), Imgproc.RETR_LIST,Imgproc.CHAIN_APPROX_NONE);
            // An index of -1 draws every contour.
            Imgproc.drawContours(mResultImage,contours,-1,new Scalar(r,g,b,alpha),1);
            Utils.matToBitmap(mResultImage, processedBitmap);
        }
    }

    public Bitmap getProcessedBitmap() {
        return processedBitmap;
    }

    /**
     * The result arrives later as a Message whose data bundle holds "area", not as a return value.
     */
    public void calculateArea(Bitmap bmp,int weight) {
        startAreaTask(bmp,weight);
    }

    /**
     * initDebug loads the bundled native libraries. If that fails, initAsync asks the OpenCV
     * Manager for them and reports through the callback; otherwise the callback is called directly
     * with SUCCESS.
     */
    public ImageProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        loaderCallback = new OpenCvLoaderCallback(this, context);
        /* 加载OPENCV C++动态库  */
        if (!OpenCVLoader.initDebug()) {
            OpenCVLoader.initAsync(OpenCVLoader.OPENCV_VERSION_3_2_0, context,
                    loaderCallback);
        } else {
            /* 已经加载 */
            loaderCallback.onManagerConnected(BaseLoaderCallback.SUCCESS);
        }
    }

    /**
     * Same loading as the constructor that takes a Handler, but the handler is left null.
     */
    public ImageProcessor(Context context) {
        this.context = context;
        loaderCallback = new OpenCvLoaderCallback(this, context);
        /* 加载OPENCV C++动态库  */
        if (!OpenCVLoader.initDebug()) {
            OpenCVLoader.initAsync(OpenCVLoader.OPENCV_VERSION_3_2_0, context,
                    loaderCallback);
        } else {
            /* 已经加载 */
            loaderCallback.onManagerConnected(BaseLoaderCallback.SUCCESS);
        }
    }

    public ImageProcessor(Context context, RotationListener visualCallback) {
        this(context);
        this.visualCallback = visualCallback;
    }

    /**
     * Thresholds at 150 and then dilates once with a 3x3 cross, which thickens white regions by
     * one pixel before tracing. It draws 4-pixel grey outlines back into bmp.
     */
    public void drawOutline(Bitmap bmp) {
        if (bmp != null) {
            Mat image = new Mat();
            Mat grayImage = new Mat();
            Mat mResultImage = new Mat();

            //////////////////////  opencv code
            processedBitmap = bmp;
            Utils.bitmapToMat(processedBitmap, mResultImage);
            Utils.bitmapToMat(bmp,image);
            Imgproc.cvtColor(image, grayImage, Imgproc.COLOR_RGB2GRAY);
            Imgproc.threshold(grayImage, grayImage, 150, 255, Imgproc.THRESH_BINARY);
            //查找轮廓
            ArrayList<MatOfPoint> contours = new ArrayList<>();
            Mat structuringElement = Imgproc.getStructuringElement(Imgproc.MORPH_CROSS,new Size(3,3));
            // The anchor (-1, -1) places the structuring element at its centre.
            Imgproc.dilate(grayImage,grayImage,structuringElement,new Point(-1,-1),1);
            Imgproc.medianBlur(grayImage, grayImage, 1);
            Imgproc.findContours(grayImage, contours, new Mat(), Imgproc.RETR_LIST,Imgproc.CHAIN_APPROX_NONE);
            Imgproc.findContours(grayImage, new ArrayList<MatOfPoint>(), new Mat(), Imgproc.RETR_LIST,Imgproc.CHAIN_APPROX_NONE);
            Imgproc.drawContours(mResultImage,contours,-1,new Scalar(150,150,150,225),4);
            Utils.matToBitmap(mResultImage, processedBitmap);
        }
    }

    /**
     * 在bitmap图像上绘制轮廓
     * @param bitmap  处理的图像
     * @param contours 轮廓列表
     * @param color 绘制的颜色
     * @param thickness 轮廓的宽度
     * @return 绘制后的图像
     */
    public Bitmap drawContours(Bitmap bitmap,List<MatOfPoint> contours,Scalar color,int thickness) {
        // A null bitmap is returned as is. Otherwise the contours are drawn into the same bitmap
        // object, which is returned.
        if (bitmap == null) {
            return bitmap;
        }

        Mat mat = new Mat();
        Utils.bitmapToMat(bitmap,mat);

        // The contour coordinates must be in the bitmap's own pixel space.
        Imgproc.drawContours(mat,contours,-1,color,thickness);

        Utils.matToBitmap(mat, bitmap);

        return bitmap;
    }

    /**
     * 由轮廓点生成轮廓
     * @param width  绘图区域的长度
     * @param scale 放大系数
     * @param points 轮廓点
     * @return 轮廓列表
     */
    public List<MatOfPoint> contoursFromPoints(int width, int scale,ArrayList<android.graphics.Point> points) {
        // A null point list gives null. Each point (x, y) sets row y, column x of a width-by-width
        // mask to 255, and points with a negative coordinate are skipped. For example, width 100
        // with scale 3 gives a 300-by-300 image to trace.
        if (points == null) {
            return null;
        }
        // Type 0 is CV_8UC1, a single-channel 8-bit mask that starts all zeros.
        Mat matSrc = Mat.zeros(width,width, 0);
        Mat matDst = new Mat();
        double[] buff ={255};
        for(android.graphics.Point point : points) {
            int row = point.y;
            int column = point.x;
            if (row < 0 || column < 0 || row > width || column > width) {
                continue;
            }
            matSrc.put(row,column,buff);
        }

        Size sz = new Size(width*scale,width*scale);

        // resize uses bilinear interpolation by default, so single marked pixels grow into small
        // blobs. findContours then traces every nonzero pixel.
        Imgproc.resize(matSrc,matDst,sz);
        ArrayList<MatOfPoint> contours = new ArrayList<>();
        Imgproc.findContours(matDst, contours, new Mat(), Imgproc.RETR_LIST,Imgproc.CHAIN_APPROX_NONE);
        return contours;
    }

    /**
     * Decodes encoded image bytes into rawBitmap, which must be non-null and already the same size
     * as the decoded image. The bytes must be non-null.
     */
    public void loadImage(byte[] bytes,Bitmap rawBitmap) {
        if ( rawBitmap == null )
            return;
        // A 1-row, 8-bit, single-channel buffer that holds the raw bytes for imdecode.
        Mat buf = new Mat(1, bytes.length, 0);
        buf.put(0, 0, bytes);
        Mat ocvImage = Imgcodecs.imdecode(buf, Imgcodecs.IMREAD_UNCHANGED);
        Logger.info("look----loadImage:",ocvImage.cols()+"---"+ocvImage.rows());

        buf.release();
        // imdecode returns BGR or BGRA, so the channels are swapped to the RGB order that
        // matToBitmap expects.
        if (ocvImage.channels() == 3) {
            Imgproc.cvtColor(ocvImage, ocvImage, Imgproc.COLOR_BGR2RGB);
        } else if (ocvImage.channels() == 4) {
            Imgproc.cvtColor(ocvImage, ocvImage, Imgproc.COLOR_BGRA2RGBA);
        }
        // The true flag makes matToBitmap premultiply the alpha channel.
        Utils.matToBitmap(ocvImage, rawBitmap,true);

        ocvImage.release();
    }

    /**
     * Decodes a drawable, converts it from RGBA to the BGRA order that imencode expects, and
     * returns the PNG-encoded bytes.
     */
    public byte[] encodeResourcePng() {
        Bitmap bmp =BitmapFactory.decodeResource(context.getResources(), R.drawable.img_clear_mode_fen_strong);
        Mat ocvImage = new Mat();
        // The true flag un-premultiplies the alpha channel, so the PNG keeps straight alpha.
        Utils.bitmapToMat(bmp,ocvImage,true);
        Imgproc.cvtColor(ocvImage, ocvImage, Imgproc.COLOR_RGBA2BGRA);
        MatOfByte buf = new MatOfByte();
        Imgcodecs.imencode(".png", ocvImage, buf);

        return buf.toArray();
    }


    /**
     * 统计图像中的白色像素个数并计算面积，结果通过handler发送
     */
    private class AreaTask extends Thread {
        /**
         * A binary grayscale Mat that this task owns; run releases it when done.
         */
        private Mat image;
        int mode;

        public AreaTask(Mat image,int mode) {
            this.image = image;
            this.mode = mode;
        }

        double area = 0.0;

        //膨胀计算面积时需要的参数
        int i;
        //滤出的像素值
        double pixel[];
        //白色像素的个数
        int whiteNum = 0;
        /**
         * i and j are fields used as loop counters by countWhitePixels. dilate declares its own
         * local i and j.
         */
        int j;

        /**
         * Walks from the bottom-right corner backwards and sets the right, lower and lower-right
         * neighbours of each pixel above 200 to 255. Those neighbours have already been visited,
         * so growth does not cascade. For example, a single white pixel at (2, 2) becomes a 2x2
         * block and counts as 4.
         */
        private Mat dilate(Mat outmMat) {
            //膨胀处理
            //遍历图像 白色点向右、下及右下相邻像素扩展
            double temPixel[] = {255};
            for (int j = outmMat.cols() - 1; j >= 0; j--) {
                for (int i = outmMat.rows() - 1; i >= 0; i--) {
                    double temPixel2[] = outmMat.get(i, j);
                    if (i == outmMat.rows() || j == outmMat.cols()) {
                        continue;
                    }
                    if (temPixel2[0] > 200) {
                        outmMat.put(i + 1, j, temPixel);
                        outmMat.put(i, j + 1, temPixel);
                        outmMat.put(i + 1, j + 1, temPixel);
                    }
                }
            }
            return outmMat;
        }

        private void countWhitePixels() {
            // Both branches visit every pixel exactly once, so whiteNum is the same either way;
            // only the loop order depends on the shape.
            if (image.rows()<image.cols()){
                for (i = 0; i < image.rows(); i++) {
                    for (j = 0; j < image.cols(); j++) {
                        pixel = image.get(i, j);
                        if (pixel[0] > 200) {
                            whiteNum++;
                        }
                    }
                }
            }else{
                for (i = 0; i < image.cols(); i++) {
                    for (j = 0; j < image.rows(); j++) {
                        pixel = image.get(j, i);
                        if (pixel[0] > 200) {
                            whiteNum++;
                        }
                    }
                }
            }
        }


        @Override
        public void run() {
            // An exception is printed, and the area is then computed from whatever count was
            // reached.
            try {
                //膨胀处理
                image = dilate(image);
                //计算面积
                countWhitePixels();
            } catch (Exception e) {
                e.printStackTrace();
            }
            image.release();

            /* 根据模式计算面积 */
            switch (mode) {
                case 0:
                    area = whiteNum * 0.04;
                    break;
                case 1:
                    area = whiteNum * 0.0256;
                    break;
                case 2:
                    area = whiteNum * 0.0289;
                    break;
                default:
                    break;
            }

            // Rounds half-up to two decimals; for example, 1234 pixels in mode 2 give 35.6626,
            // which becomes 35.66.
            BigDecimal b = new BigDecimal(area);
            double res = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            Bundle bundle = new Bundle();
            bundle.putDouble("area", res);
            // The receiver reads the value with getData().getDouble("area").
            Message message =handler.obtainMessage();
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    /**
     * Builds the binary image on the calling thread, then hands it to a new AreaTask thread. The
     * colour Mat is released here, and the grey Mat now belongs to the task.
     */
    private void startAreaTask(Bitmap bitmap,int mode) {
        Mat mat = new Mat();
        Mat gray = new Mat();
        Utils.bitmapToMat(bitmap,mat);
        Imgproc.cvtColor(mat, gray, Imgproc.COLOR_RGB2GRAY);
        mat.release();
        Imgproc.threshold(gray, gray, 150, 255, Imgproc.THRESH_BINARY);
        new AreaTask(gray,mode).start();
    }
}
