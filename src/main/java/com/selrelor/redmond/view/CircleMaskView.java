/*
 * Darkens the whole view with MASK_COLOR and leaves one circle cut out of it, at the centre and
 * radius passed to the constructor. onMeasure records the size that onDraw uses as the bounds of
 * the offscreen layer.
 */
package com.selrelor.redmond.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

public class CircleMaskView extends View {

    private static final int MASK_COLOR = 0x99000000;
    private int viewWidth;
    private int viewHeight;
    private Paint paint;
    private int centerX;
    private int centerY;
    private final int radius;

    public CircleMaskView(Context context, int x, int y, int radius) {
        super(context);

        this.centerX = x;
        this.centerY = y;
        this.radius = radius;

        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        // CLEAR mode wipes the pixels under the circle to transparent instead of painting over
        // them, so the colour set below has no effect on the result.
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.paint.setColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The offscreen layer keeps CLEAR from erasing whatever is drawn beneath this view: only
        // the layer's own mask pixels are wiped, and restoreToCount then composites the layer
        // back.
        int saveCount = canvas.saveLayerAlpha(0f, 0f, this.viewWidth, this.viewHeight, 255, Canvas.ALL_SAVE_FLAG);
        canvas.drawColor(MASK_COLOR);
        canvas.drawCircle(this.centerX, this.centerY, this.radius, this.paint);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);
    }
}
