/*
 * Previews a lamp colour as a solid dot at 60% of half the shorter side. The dot has a 1dp light
 * grey border and sits in a faint halo of the same colour that fills the view's inscribed circle.
 */
package com.selrelor.redmond.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 灯光颜色预览：一个实心圆点，外面一圈同色的淡光晕
 */
public class LampView extends View {

    private int color = Color.WHITE;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LampView(Context context) {
        this(context, null);
    }

    public LampView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LampView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        borderPaint.setColor(0xFFE0E0E0);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        // Halo: the same colour at a quarter opacity.
        paint.setColor(color);
        paint.setAlpha(0x40);
        canvas.drawCircle(cx, cy, radius, paint);
        // Back to opaque for the dot, whatever alpha the chosen colour carried.
        paint.setAlpha(0xFF);
        canvas.drawCircle(cx, cy, radius * 0.6f, paint);
        canvas.drawCircle(cx, cy, radius * 0.6f, borderPaint);
    }
}
