/*
 * Draws a rounded horizontal bar split at progress percent, with the main colour on the left and
 * light grey on the right, plus a centred "N%" label. Nothing is drawn until setData supplies a
 * value.
 */
package com.selrelor.redmond.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import app.util.CommonUtils;
import com.selrelor.redmond.R;

public class ScheduleView extends View {
	
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect textBounds = new Rect();
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private final float barHeight;
	private final float cornerRadius;
	
	private String text;
	private int progress;
	

	public ScheduleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScheduleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		final TypedArray jsonArr = context.obtainStyledAttributes(attrs, new int[] {
				android.R.attr.layout_height
		});
		// getLayoutDimension returns a negative constant for match_parent or wrap_content. In that
		// case the next line falls back to 9dp.
		final int layoutHeight = jsonArr.getLayoutDimension(0, CommonUtils.dpToPxRounded(context, 9));
		barHeight = layoutHeight >= 0 ? layoutHeight : CommonUtils.dpToPxRounded(context, 9);
		jsonArr.recycle();
		textPaint.setTextSize(CommonUtils.dpToPxRounded(context, 13));
		textPaint.setColor(Color.WHITE);
		// This is only an initial measurement; onDraw re-measures the real text every time.
		textPaint.getTextBounds("100%", 0, 4, textBounds);
		cornerRadius = CommonUtils.dpToPxRounded(context, 5);
		// The 58dp width is provisional, because onDraw overwrites right and bottom with the
		// actual view size.
		bounds.set(0, 0, CommonUtils.dpToPxRounded(context, 58), barHeight);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (text == null) return;
		
		final int width = getWidth();
		final int height = getHeight();
		bounds.right = width;
		bounds.bottom = height;
		
		canvas.save();
		// Example: with width 200 and progress 30, the clip ends at x=60. Both halves draw the
		// same rounded rect, so the corners stay round across the split.
		canvas.clipRect(bounds.left, bounds.top, bounds.left + bounds.width() * progress / 100f, bounds.bottom);
		fillPaint.setColor(getResources().getColor(R.color.main_color));
		canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
		canvas.restore();
		
		canvas.save();
		canvas.clipRect(bounds.left + bounds.width() * progress / 100f, bounds.top, bounds.right, bounds.bottom);
		fillPaint.setColor(0xFFE8E7E7);
		canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
		canvas.restore();
		
		textPaint.getTextBounds(text, 0, text.length(), textBounds);
		// Subtracting the bounds' centre from the view's centre puts the label's middle at the
		// view's middle.
		canvas.drawText(text, width / 2 - textBounds.centerX(), height / 2 - textBounds.centerY(), textPaint);
	}

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
	
	public void setData(int number) {
		try {
			progress = number;
			// The value is not clamped. Above 100, the coloured clip extends past the right edge;
			// below 0, only grey shows.
			text = number + "%";
			invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
