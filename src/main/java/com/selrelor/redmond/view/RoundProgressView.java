/*
 * Draws a circular progress indicator: a filled disc, a stroked arc whose length follows
 * progress/max, and the progress number centred on top. onSizeChanged builds the geometry in
 * coordinates centred on the origin, and onDraw translates the canvas to the view centre to match.
 * setProgress clamps the value, updates the label and the dash length, then requests a redraw.
 */
package com.selrelor.redmond.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class RoundProgressView extends View {
	
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect textBounds = new Rect();
	private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path progressPath = new Path();
	private Matrix rotationMatrix = new Matrix();
	private float radius;
	private float strokeWidth;
	private float circumference;
	private int viewWidth;
	private int viewHeight;
	
	private int progress;
	private int max;
	private String progressText;
	
	{
		textPaint.setColor(Color.BLACK);
		circlePaint.setColor(Color.WHITE);
		progressPaint.setColor(Color.BLUE);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		// Path.addCircle starts at the 3 o'clock point. Rotating by -90 degrees about the origin
		// moves the arc's start to 12 o'clock.
		rotationMatrix.postRotate(-90, 0, 0);
		max = 100;
		progress = 50;
		progressText = String.valueOf(progress);
	}

	public RoundProgressView(Context context) {
		super(context);
	}

	public RoundProgressView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public int getMax() {
		return max;
	}
	
	public int getProgress() {
		return progress;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The path and circle were built around (0,0), so this translation puts them in the middle
		// of the view.
		canvas.translate(viewWidth / 2F, viewHeight / 2F);
		canvas.drawCircle(0, 0, radius - strokeWidth / 2F, circlePaint);
		canvas.drawPath(progressPath, progressPaint);
		// Subtracting exactCenterY from the baseline centres the glyphs vertically. textBounds is
		// refreshed whenever the text or the text size changes.
		canvas.drawText(progressText, -textBounds.width() / 2, -textBounds.exactCenterY(), textPaint);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (viewWidth != w || viewHeight != h) {
			viewWidth = w;
			viewHeight = h;
			strokeWidth = Math.min(w, h) / 20F;
			// Example: with w=200 and h=300, min is 200, so strokeWidth is 10 and radius is 95.
			// The outer edge of the stroke then reaches 100, which is exactly half the smaller
			// side.
			radius = Math.min(w, h) / 2F - strokeWidth / 2F;
			textPaint.setTextSize(strokeWidth * 4);
			textPaint.getTextBounds(progressText, 0, progressText.length(), textBounds);
			progressPath.reset();
			progressPath.addCircle(0, 0, radius, Path.Direction.CW);
			progressPath.transform(rotationMatrix);
			progressPaint.setStrokeWidth(strokeWidth);
			circumference = (float)(2 * radius * Math.PI);
			// The dash is on for progress/max of the circumference and off for a full
			// circumference, so only one arc is ever visible. Example: radius 95 gives about
			// 596.9, and 50/100 draws about 298.5.
			progressPaint.setPathEffect(new DashPathEffect(new float[]{progress * circumference / max, circumference}, 0));
		}
	}
	
	public void setProgress(final int newMax, int newProgress) {
		int oldProgress = progress;
		// Clamps the value into [0, newMax]. For example, 120 with a max of 100 becomes 100, and
		// -5 becomes 0.
		progress = Math.min(Math.max(newProgress, 0), newMax);
		if (max != newMax || oldProgress != progress) {
			max = newMax;
			progressText = String.valueOf(progress);
			textPaint.getTextBounds(progressText, 0, progressText.length(), textBounds);
			// circumference stays 0 until the first size change. onSizeChanged then rebuilds this
			// effect from the stored progress and max.
			progressPaint.setPathEffect(new DashPathEffect(new float[]{progress * circumference / max, circumference}, 0));
			// postInvalidate rather than invalidate, so this method may be called from a non-UI
			// thread.
			postInvalidate();
		}
	}
}
