package com.selrelor.redmond.activity.socket;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.selrelor.redmond.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart of a socket's readings: one ChartPoint per reading, spread evenly across the width,
 * its height scaled to the largest yData, its xData written under it. New points rise from the
 * bottom line to their height (ChartAnimatorListener moves them).
 */
public class LineChartView extends View {

    private static final long RISE_MILLIS = 600;

    private final List<ChartPoint> points = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setColor(getResources().getColor(R.color.main_color));
        linePaint.setStrokeWidth(2 * density);
        textPaint.setColor(0xFF999999);
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Replaces the shown points and lets each rise to its place. The view must be laid out first,
     * since the places come from its size.
     */
    public void setPoints(List<ChartPoint> data) {
        points.clear();
        points.addAll(data);
        int left = (int) (24 * density);
        int top = (int) (16 * density);
        int bottom = getHeight() - (int) (24 * density);
        int width = getWidth() - 2 * left;
        int max = 0;
        for (ChartPoint point : points) {
            max = Math.max(max, point.getYData());
        }
        for (int i = 0; i < points.size(); i++) {
            ChartPoint point = points.get(i);
            point.setX(points.size() == 1 ? left + width / 2 : left + width * i / (points.size() - 1));
            int target = max == 0 ? bottom : bottom - (bottom - top) * point.getYData() / max;
            point.setY(bottom);
            ValueAnimator animator = ValueAnimator.ofInt(bottom, target);
            animator.setDuration(RISE_MILLIS);
            animator.addUpdateListener(new ChartAnimatorListener(this, point));
            animator.start();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float labelY = getHeight() - 8 * density;
        for (int i = 0; i < points.size(); i++) {
            ChartPoint point = points.get(i);
            if (i > 0) {
                ChartPoint last = points.get(i - 1);
                canvas.drawLine(last.getX(), last.getY(), point.getX(), point.getY(), linePaint);
            }
            canvas.drawCircle(point.getX(), point.getY(), 3 * density, linePaint);
            if (point.getXData() != null) {
                canvas.drawText(point.getXData(), point.getX(), labelY, textPaint);
            }
        }
    }
}
