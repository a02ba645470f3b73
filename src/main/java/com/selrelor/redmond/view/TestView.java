/*
 * Renders a byte array as an image. setBs finds the content bounds in the bytes, crops to them,
 * maps each byte through a GyroMapUtils colour table into an ARGB_8888 bitmap and invalidates.
 * onDraw then scales that bitmap to fill the view.
 */
package com.selrelor.redmond.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import app.util.Logger;

import com.selrelor.redmond.activity.simple.gyro.GyroMapUtils;

import java.nio.IntBuffer;

public class TestView extends View {
    private Paint paint = new Paint();
    private int [] palette;
    private int bitmapWidth;
    private int bitmapHeight;
    private Bitmap bitmap;

    public TestView(Context context) {
        super(context);

        initPaint();
        palette = GyroMapUtils.createColorTable();
    }

    public TestView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        palette = GyroMapUtils.createColorTable();
    }

    public TestView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
        palette = GyroMapUtils.createColorTable();
    }

    private void initPaint(){
        paint.setAlpha(255);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setBs has built a bitmap.
        if(bitmap == null)
            return;
        canvas.save();
        // Float division, so the bitmap fills the view: a 300-wide view over a 140-wide bitmap
        // scales by 2.14, not 2.
        canvas.scale((float) getWidth()/bitmapWidth,(float) getHeight()/bitmapHeight);
        canvas.drawBitmap(bitmap,0,0,paint);
        canvas.restore();
    }

    public void setBs(byte [] bytes){
        if(bytes == null){
            return;
        }

        long st = System.currentTimeMillis();

        Rect rect = GyroMapUtils.findContentBounds(bytes,200,bytes[0]);

        // Rect.width() is right minus left, so left 10 and right 19 give 9, and the +1 makes it 10
        // columns; the height below works the same way.
        bitmapWidth = rect.width() + 1;

        bitmapHeight = rect.height() + 1;

        byte[] smallbytes = GyroMapUtils.cropBytes(bytes, 200, rect);

        bitmap = Bitmap.createBitmap(bitmapWidth,bitmapHeight, Bitmap.Config.ARGB_8888);
        // One int per cropped byte; copyPixelsFromBuffer needs at least bitmapWidth * bitmapHeight
        // of them.
        int[] ints = new int[smallbytes.length];
        // 每个字节取低7位作为颜色表下标
        for (int i = 0; i < smallbytes.length; i++){
            // Negative bytes stay in range too, e.g. byte -1 gives index 127, so the palette must
            // hold 128 entries.
            ints[i] = palette[smallbytes[i] & 0x7f];
        }
        bitmap.copyPixelsFromBuffer(IntBuffer.wrap(ints));
        invalidate();
        Logger.log((Object) ("endTest:" + (System.currentTimeMillis() - st)));

    }

}
