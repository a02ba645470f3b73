/*
 * Shows a one-time guide as a translucent black overlay. It starts GONE, appears through showGuide
 * with the status bar height, and hides itself on a click. onDraw rings the area at the right end
 * of the title bar and draws a short line from it.
 */
package com.selrelor.redmond.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.selrelor.redmond.R;

/**
 * 首次使用的引导层：半透明遮罩，圈出标题栏右侧的添加按钮，点任意处关闭
 */
public class GuideView extends View implements View.OnClickListener {

    private int topOffset;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GuideView(Context context) {
        this(context, null);
    }

    public GuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maskPaint.setColor(0x99000000);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        ringPaint.setColor(0xFFFFFFFF);
        setVisibility(GONE);
        // The view listens to its own clicks, so a tap on the overlay closes it.
        setOnClickListener(this);
    }

    /**
     * 显示引导
     *
     * @param topOffset 状态栏高度，标题栏从这里开始
     */
    public void showGuide(int topOffset) {
        this.topOffset = topOffset;
        setVisibility(VISIBLE);
        invalidate();
    }

    @Override
    public void onClick(View v) {
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
        // The title bar's right button sits in a square as tall as the bar at the right edge.
        float titleHeight = getResources().getDimension(R.dimen.title_height);
        float cx = getWidth() - titleHeight / 2f;
        float cy = topOffset + titleHeight / 2f;
        canvas.drawCircle(cx, cy, titleHeight * 0.45f, ringPaint);
        // A short pointer from the ring towards the middle of the screen.
        canvas.drawLine(cx, cy + titleHeight * 0.45f, cx - titleHeight, cy + titleHeight * 1.5f, ringPaint);
    }
}
