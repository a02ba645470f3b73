/*
 * Draws a faint full ring with a quarter-circle arc on top, and spins the arc one full turn every
 * 900 ms. A ValueAnimator runs only while the view is attached and visible. Attach, detach and
 * visibility callbacks start or stop it. Each frame stores the angle and invalidates, and onDraw
 * places the arc from that angle.
 */
package com.selrelor.redmond.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.selrelor.redmond.R;

/**
 * 加载中的转圈视图：一段圆弧绕中心匀速转动
 */
public class LoadingView extends View implements ValueAnimator.AnimatorUpdateListener {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ValueAnimator animator;
    private float angle;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The stroke is 3 dp converted to pixels. Both paints share it, and onDraw insets the oval
        // by it.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0x33000000);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(getResources().getColor(R.color.main_color));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is a 40 dp square. resolveSize keeps it unless the parent's spec is
        // exact or smaller.
        int def = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(def, widthMeasureSpec), resolveSize(def, heightMeasureSpec));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only starts if already visible; a view that is attached while hidden waits for
        // onVisibilityChanged.
        if (getVisibility() == VISIBLE) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any visibility other than VISIBLE, or a view not yet attached, stops the animator, so no
        // frames run while the view isn't shown.
        if (visibility == VISIBLE && isAttachedToWindow()) {
            start();
        } else {
            stop();
        }
    }

    private void start() {
        // Prevents a second animator when both the attach and the visibility callbacks ask to
        // start.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(900);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this);
        animator.start();
    }

    private void stop() {
        if (animator != null) {
            animator.cancel();
            // Dropping the reference makes the next start build a fresh animator that begins at 0
            // degrees.
            animator = null;
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The interpolation is linear over 900 ms, so 450 ms in, the angle is 180.
        angle = (float) animation.getAnimatedValue();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The oval is inset by the whole stroke width on every side. This leaves room for the half
        // of the stroke that is drawn outside the oval's bounds.
        float half = arcPaint.getStrokeWidth();
        float left = (getWidth() - size) / 2f + half;
        float top = (getHeight() - size) / 2f + half;
        bounds.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawOval(bounds, trackPaint);
        // The 90-degree sweep starts at angle − 90, so angle 0 starts the arc at 12 o'clock. Angle
        // 90 gives a start of 0, which is 3 o'clock.
        canvas.drawArc(bounds, angle - 90, 90, false, arcPaint);
    }
}
