/*
 * Draws a spinner of twelve grey spokes that fade behind currentValue, the leading spoke. An
 * endless linear animator, which IndicatorUpdateListener uses to move currentValue and redraw,
 * runs only while the view is attached and visible. Attaching and visibility changes start it, and
 * detaching or hiding cancels and discards it.
 */
package com.selrelor.redmond.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 菊花形的加载指示器：十二根辐条，高亮的一根随时间转动
 */
public class IndicatorView extends View {

    private static final int SPOKE_COUNT = 12;

    /**
     * Index of the brightest spoke; IndicatorUpdateListener moves it and redraws.
     */
    int currentValue;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFF888888);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 32dp when the layout leaves the size open.
        int def = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(def, widthMeasureSpec), resolveSize(def, heightMeasureSpec));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only turns while it can be seen.
        if (visibility == VISIBLE && isAttachedToWindow()) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    private void startAnimation() {
        // Guards against a second animator when attaching and a visibility change both call this.
        if (animator != null && animator.isRunning()) {
            return;
        }
        // Integer values, as IndicatorUpdateListener expects; one turn per second.
        animator = ValueAnimator.ofInt(0, SPOKE_COUNT);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new IndicatorUpdateListener(this));
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is half the shorter side; before layout it is 0 and nothing is drawn.
        float radius = Math.min(cx, cy);
        if (radius <= 0) {
            return;
        }
        // Spokes run from 50% to 90% of the radius and are 15% of it thick, so they scale with the
        // view.
        float inner = radius * 0.5f;
        float outer = radius * 0.9f;
        paint.setStrokeWidth(radius * 0.15f);
        for (int i = 0; i < SPOKE_COUNT; i++) {
            // The current spoke is opaque and the ones behind it fade out.
            int age = (currentValue - i + SPOKE_COUNT) % SPOKE_COUNT;
            // Alpha falls by about 17 per step behind the lead. With currentValue 3, spoke 3 gets
            // 255, and spoke 5, ten steps behind, gets 255 - 2000/12 = 255 - 166 = 89.
            paint.setAlpha(255 - age * 200 / SPOKE_COUNT);
            canvas.save();
            // Each spoke is drawn straight up and rotated into place by 30 degrees times its
            // index; save and restore keep the rotations from adding up.
            canvas.rotate(i * 360f / SPOKE_COUNT, cx, cy);
            canvas.drawLine(cx, cy - inner, cx, cy - outer, paint);
            canvas.restore();
        }
    }
}
