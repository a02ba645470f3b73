/*
 * Shows a percentage as an arc over a grey ring track and writes the shown value as "N%" into a
 * bound TextView. A caller can use setPercentage, which drops at once to a lower value or starts
 * an 800 ms animator whose CirclePercentUpdateListener moves currentPercent towards targetPercent.
 * A caller can instead call bindPercentText repeatedly to step the value by one. Both paths end in
 * updateProgress and invalidate, and onDraw reads only currentPercent.
 */
package com.selrelor.redmond.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.selrelor.redmond.R;

/**
 * 圆环进度：0-100，进度值用动画追上目标值，并写到绑定的百分比文字上
 */
public class CirclePercentView extends View {

    /**
     * 目标进度
     */
    int targetPercent;
    /**
     * 当前显示的进度；CirclePercentUpdateListener 让它逐步追上 targetPercent
     */
    int currentPercent;

    private TextView percentText;
    private ValueAnimator animator;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public CirclePercentView(Context context) {
        this(context, null);
    }

    public CirclePercentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = 6 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0xFFE6E6E6);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(getResources().getColor(R.color.main_color));
    }

    public int getProgressPercent() {
        return currentPercent;
    }

    /**
     * 设置目标进度。A value above the current one is reached by animation; a lower one (such as 0
     * to start again) is taken at once.
     */
    public void setPercentage(int percent, TextView textView) {
        percentText = textView;
        // Clamps to 0..100, so 150 becomes 100 and -5 becomes 0.
        percent = Math.max(0, Math.min(100, percent));
        targetPercent = percent;
        // Equal or lower targets skip animation. Any running animator is cancelled first so its
        // listener receives no more frames.
        if (percent <= currentPercent) {
            if (animator != null) {
                animator.cancel();
            }
            currentPercent = percent;
            updateProgress();
            invalidate();
            return;
        }
        // Only one animator runs at a time; a new higher target restarts the 0-to-1 run.
        if (animator != null) {
            animator.cancel();
        }
        // Each frame moves the given share of the remaining gap; the last frame (1.0) closes it.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(800);
        animator.addUpdateListener(new CirclePercentUpdateListener(this));
        animator.start();
    }

    /**
     * 绑定百分比文字，并让进度自己前进 1%（每次定时刷新调用一次），到 100 为止
     */
    public void bindPercentText(TextView textView) {
        percentText = textView;
        if (currentPercent < 100) {
            currentPercent++;
        }
        // Keeps targetPercent no lower than the stepped value, so a target left by an earlier
        // setPercentage never lags behind what is shown.
        if (targetPercent < currentPercent) {
            targetPercent = currentPercent;
        }
        updateProgress();
        invalidate();
    }

    /**
     * 把当前进度写到绑定的文字上
     */
    void updateProgress() {
        if (percentText != null) {
            percentText.setText(currentPercent + "%");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops update callbacks from touching the view and the bound TextView
        // after it leaves the window.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring fits the shorter side, centred, and is inset by half the stroke. A 200x160px
        // view with a 12px stroke gets bounds 26..174 by 6..154, and 25% sweeps 90 degrees.
        float size = Math.min(getWidth(), getHeight());
        float half = progressPaint.getStrokeWidth() / 2f;
        float left = (getWidth() - size) / 2f + half;
        float top = (getHeight() - size) / 2f + half;
        bounds.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawOval(bounds, trackPaint);
        // Starts at 12 o'clock and runs clockwise.
        canvas.drawArc(bounds, -90, 360f * currentPercent / 100f, false, progressPaint);
    }
}
