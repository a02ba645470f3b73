/*
 * Draws a pill-shaped outline around a centred TextView, reading the text colour again on each
 * draw so the border matches the colour currently shown.
 */
package com.selrelor.redmond.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 带圆角边框的文字按钮，边框颜色跟随文字颜色
 */
public class BorderTextView extends TextView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public BorderTextView(Context context) {
        this(context, null);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The stroke is one density-independent pixel wide, for example 3px on a density-3 screen.
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the line inside the view. At 300x90px with a 3px
        // stroke, the rect is 1.5..298.5 by 1.5..88.5, and the 43.5 radius makes the short ends
        // fully round.
        float half = borderPaint.getStrokeWidth() / 2f;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        float radius = rect.height() / 2f;
        borderPaint.setColor(getCurrentTextColor());
        canvas.drawRoundRect(rect, radius, radius, borderPaint);
    }
}
