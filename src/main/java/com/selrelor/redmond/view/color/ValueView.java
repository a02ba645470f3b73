/*
 * Draws a rounded bar shading from black to the model's colour at full brightness, with a white,
 * bordered thumb at the current brightness. Dragging maps the touch x along the bar to a
 * brightness from 0 to 1 and writes it to the ColorModel with arg 1. As an observer, the bar also
 * redraws when the wheel changes hue or saturation.
 */
package com.selrelor.redmond.view.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 明亮度条：从黑到当前颜色的渐变，拖动滑块改 ColorModel 的明度
 */
public class ValueView extends View implements ColorModel.OnColorModelChangeListener {

    private ColorModel colorModel;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();

    public ValueView(Context context) {
        this(context, null);
    }

    public ValueView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbPaint.setColor(Color.WHITE);
        thumbBorderPaint.setStyle(Paint.Style.STROKE);
        thumbBorderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        thumbBorderPaint.setColor(0xFFBBBBBB);
    }

    public void setColorModel(ColorModel colorModel) {
        this.colorModel = colorModel;
        colorModel.addObserver(this);
        invalidate();
    }

    @Override
    public void onColorModelChanged(ColorModel colorModel, int what, int arg) {
        invalidate();
    }

    private float thumbRadius() {
        // The thumb radius is 40% of the height. The bar is inset by this radius at both ends, so
        // the thumb stays inside the view at 0 and at 1.
        return getHeight() / 2f * 0.8f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float thumb = thumbRadius();
        // The bar is a quarter of the view's height and is centred vertically.
        float barHeight = getHeight() / 4f;
        bar.set(thumb, (getHeight() - barHeight) / 2f, getWidth() - thumb, (getHeight() + barHeight) / 2f);
        if (bar.width() <= 0 || colorModel == null) {
            return;
        }
        // A new gradient is built on every draw, so the bar follows the hue and saturation picked
        // on the wheel.
        barPaint.setShader(new LinearGradient(bar.left, 0, bar.right, 0, Color.BLACK,
                colorModel.getFullColor(), Shader.TileMode.CLAMP));
        canvas.drawRoundRect(bar, barHeight / 2f, barHeight / 2f, barPaint);
        // Brightness 0.25 on a 200 px bar that starts at 16 puts the thumb at 66.
        float x = bar.left + bar.width() * colorModel.getBrightness();
        canvas.drawCircle(x, getHeight() / 2f, thumb, thumbPaint);
        canvas.drawCircle(x, getHeight() / 2f, thumb, thumbBorderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float thumb = thumbRadius();
        // This is the same track as the drawn bar: the view width minus one thumb radius at each
        // end.
        float width = getWidth() - 2 * thumb;
        if (colorModel == null || width <= 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // x at the bar's left end gives 0 and at its right end gives 1; points beyond are
                // clamped by the model. On a 100 px track starting at 16, x = 136 gives 1.2, which
                // is stored as 1.
                colorModel.setValue((event.getX() - thumb) / width, this, 1);
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
