/*
 * Custom view that draws a smooth curve through a list of points and marks the last point with a
 * circle. onMeasure caches the view's size. The constructor posts GraphResetRunnable, which fills
 * the points from that size once the queued runnable runs, then calls invalidate. onDraw draws the
 * curve and then the end marker. simpleMode chooses the point layout only when the reset runs;
 * changing it later does not rebuild the points by itself.
 */
package com.selrelor.redmond.activity.simple.air;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GraphView extends View {
    /**
     * Pixel coordinates. The list is package-private so that GraphResetRunnable can fill it.
     */
    List<Point> points;
    private Paint pointPaint;
    /**
     * drawEndPoint uses a literal 6.0F radius rather than this field.
     */
    private final int pointRadius;
    private int pointStrokeColor;
    private int lineColor;
    private final int margin;
    public boolean simpleMode;
    private Paint pathPaint;
    /**
     * Cached by onMeasure and 0 until the first measure; GraphResetRunnable reads these.
     */
    int measuredWidth;
    int measuredHeight;
    private Runnable resetRunnable;

    public GraphView(Context context) {
        // Delegates with null attrs, so both constructors share the same setup.
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The curve is drawn first so the end marker is painted over it.
        this.drawCurve(canvas);
        this.drawEndPoint(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.measuredHeight = this.getMeasuredHeight();
        this.measuredWidth = this.getMeasuredWidth();
    }

    public GraphView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.points = new ArrayList<>();
        this.pointRadius = 6;
        this.pointStrokeColor = Color.WHITE;
        this.lineColor = Color.WHITE;
        this.margin = 10;
        this.simpleMode = true;
        this.resetRunnable = new GraphResetRunnable(this);
        this.initPaints();
    }

    private void initPaints() {
        this.pointPaint = new Paint();
        this.pathPaint = new Paint();
        this.pathPaint.setColor(this.lineColor);
        this.pathPaint.setAntiAlias(true);
        this.pathPaint.setStyle(Paint.Style.STROKE);
        // View.post defers the reset to the UI queue, by which time the measured size is normally
        // set.
        this.post(this.resetRunnable);
    }

    public void drawEndPoint(Canvas canvas) {
        // Only the last point gets a marker; an empty list draws nothing.
        for(int i = 0; i < this.points.size(); ++i) {
            if (i == this.points.size() - 1) {
                Point point = this.points.get(i);
                this.pointPaint.setColor(this.lineColor);
                this.pointPaint.setStyle(Paint.Style.FILL);
                // A filled circle is drawn, then a stroked ring of the same radius.
                canvas.drawCircle(point.x, point.y, 6.0F, this.pointPaint);
                this.pointPaint.setColor(this.pointStrokeColor);
                this.pointPaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(point.x, point.y, 6.0F, this.pointPaint);
            }
        }

    }

    public void drawCurve(Canvas canvas) {
        Path path = new Path();

        // Each point except the last starts one segment to the next point. With a single point,
        // the path stays empty.
        for(int i = 0; i < this.points.size(); ++i) {
            android.graphics.Point start = this.points.get(i);
            if (i != this.points.size() - 1) {
                android.graphics.Point end = this.points.get(i + 1);
                // both control points sit at the horizontal midpoint for a smooth S-curve
                int midX = (start.x + end.x) / 2;
                // For example, start (6,50) and end (100,6) give midX 53, so the controls are
                // (53,50) and (53,6).
                android.graphics.Point control1 = new android.graphics.Point();
                android.graphics.Point control2 = new android.graphics.Point();
                control1.y = start.y;
                control1.x = midX;
                control2.y = end.y;
                control2.x = midX;
                // moveTo happens only at the first point; each later cubicTo continues from the
                // previous end.
                if (i == 0) {
                    path.moveTo(start.x, start.y);
                }

                path.cubicTo(control1.x, control1.y, control2.x, control2.y, end.x, end.y);
            }
        }

        canvas.drawPath(path, this.pathPaint);
    }
}
