/*
 * Draws a round lamp: a grey disc at 80% of half the shorter side, with a coloured disc on top
 * whose alpha follows light. startBlinking runs an endless reversing animator that feeds light
 * through onAnimationUpdate. stopBlinking, also called on detach, cancels that animator and turns
 * the lamp off.
 */
package com.selrelor.redmond.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 指示灯示意：一盏圆灯，startBlinking() 让它按设定的颜色闪烁，stopBlinking() 让它熄灭
 */
public class DcrpView extends View implements ValueAnimator.AnimatorUpdateListener {

    private int color = 0xFF55DA59;
    /**
     * 0 is off, 1 is full brightness.
     */
    private float light;
    private ValueAnimator animator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DcrpView(Context context) {
        this(context, null);
    }

    public DcrpView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DcrpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        offPaint.setColor(0xFFDDDDDD);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    /**
     * 开始闪烁（每秒两次）
     */
    public void startBlinking() {
        // Cancelling the previous animator keeps a second call from leaving two animators writing
        // light.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        // 250 ms up and 250 ms back down gives one full blink every 500 ms, which is two per
        // second.
        animator.setDuration(250);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(this);
        animator.start();
    }

    /**
     * 停止闪烁并熄灭
     */
    public void stopBlinking() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        light = 0f;
        invalidate();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        light = (float) animation.getAnimatedValue();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopBlinking();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // A 100x60px view gets a 24px radius.
        float radius = Math.min(cx, cy) * 0.8f;
        canvas.drawCircle(cx, cy, radius, offPaint);
        if (light > 0f) {
            paint.setColor(color);
            // setColor also sets alpha, so the alpha must be applied after it; a light of 0.5
            // gives alpha 127.
            paint.setAlpha((int) (255 * light));
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }
}
