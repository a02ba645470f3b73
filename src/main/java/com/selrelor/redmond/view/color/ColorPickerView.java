/*
 * Draws a colour wheel in which the angle is hue and the distance from the centre is saturation,
 * with a ring marking the model's current hue and saturation. A touch is converted to hue and
 * saturation and written to the ColorModel, which notifies its other observers and its listener.
 * The view observes the model too, so changes made elsewhere redraw the marker. The wheel shader
 * depends on size, so it is built in onSizeChanged; onDraw and onTouchEvent do nothing until the
 * radius is positive.
 */
package com.selrelor.redmond.view.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 色盘：角度是色相，离圆心的距离是饱和度。拖动选色，写入 ColorModel。
 */
public class ColorPickerView extends View implements ColorModel.OnColorModelChangeListener {

    private ColorModel colorModel;
    private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float centerX;
    private float centerY;
    private float radius;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        markerPaint.setColor(Color.WHITE);
        markerPaint.setShadowLayer(2, 0, 0, 0x80000000);
    }

    public void setColorModel(ColorModel colorModel) {
        this.colorModel = colorModel;
        // Registering means changes made by other views or setters redraw the marker. The model
        // skips this view for its own changes, which is why onTouchEvent invalidates explicitly.
        colorModel.addObserver(this);
        invalidate();
    }

    @Override
    public void onColorModelChanged(ColorModel colorModel, int what, int arg) {
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2f;
        centerY = h / 2f;
        // The radius is 90% of half the shorter side, leaving a margin for the marker: a 300×400
        // view gives 135.
        radius = Math.min(w, h) / 2f * 0.9f;
        if (radius <= 0) {
            return;
        }
        // Hues run round the rim (0 degrees at 3 o'clock, growing clockwise as angles do on screen);
        // white fades in towards the centre.
        int[] hues = new int[7];
        // Seven stops at 0, 60, …, 300, and then 360 % 360 = 0. The sweep therefore ends red as it
        // began, and no seam shows at 3 o'clock.
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{i * 60f % 360f, 1f, 1f});
        }
        Shader sweep = new SweepGradient(centerX, centerY, hues, null);
        // White at the centre fades to transparent at the rim. Drawn over the hue sweep, it lowers
        // saturation towards the centre, matching the distance/radius rule used for the touch and
        // the marker.
        Shader radial = new RadialGradient(centerX, centerY, radius, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);
        wheelPaint.setShader(new ComposeShader(sweep, radial, PorterDuff.Mode.SRC_OVER));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(centerX, centerY, radius, wheelPaint);
        if (colorModel != null) {
            // The marker reverses the touch mapping. With hue 90, saturation 0.5 and radius 135,
            // it lands 67.5 px straight below the centre, because screen y grows downward.
            double angle = Math.toRadians(colorModel.getHue());
            float distance = colorModel.getSaturation() * radius;
            float x = centerX + (float) (Math.cos(angle) * distance);
            float y = centerY + (float) (Math.sin(angle) * distance);
            canvas.drawCircle(x, y, radius * 0.07f, markerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (colorModel == null || radius <= 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the press picks a colour too
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - centerX;
                float dy = event.getY() - centerY;
                // atan2 returns −180 to 180 degrees, and the model wraps negative values, so −90
                // (straight above the centre) becomes 270.
                float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
                // A point beyond the rim gives a value above 1. The model clamps it, so dragging
                // outside the wheel keeps full saturation.
                float saturation = (float) Math.hypot(dx, dy) / radius;
                colorModel.setHueSaturation(hue, saturation, this);
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
