// Stand-in for the modified pickerview library's wheel (com.bigkoo.pickerview.lib.WheelView),
// which no registry serves.
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import app.widget.wheel.listener.WheelChangeListener;
import d.b.a.a.a_2;

/**
 * A vertical wheel of text items. The item in the middle of the view is the current one; the
 * user drags or flings the wheel and it settles on the nearest item. A cyclic wheel wraps around
 * from the last item to the first.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 7;
    private static final float LINE_SPACING = 2.0f;

    private a_2<?> adapter;
    private WheelChangeListener listener;
    private boolean cyclic;
    private int currentItem;

    /** How far the wheel has turned, in pixels; item i is centred at i * itemHeight. */
    private float offset;
    private float textSize;

    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;
    private int lastScrollY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        outerPaint.setColor(0xFFA8A8A8);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(0xFF2A2A2A);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(0xFFD5D5D5);
        dividerPaint.setStrokeWidth(1f);
        applyTextSize();
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new WheelGestureListener());
    }

    public void setAdapter(a_2<?> adapter) {
        this.adapter = adapter;
        currentItem = Math.max(0, Math.min(currentItem, itemCount() - 1));
        offset = currentItem * itemHeight();
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(WheelChangeListener listener) {
        this.listener = listener;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * Text size in scaled pixels (sp).
     */
    public void setTextSize(float size) {
        if (size > 0) {
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
            applyTextSize();
            offset = currentItem * itemHeight();
            requestLayout();
            invalidate();
        }
    }

    /**
     * Shows the item at index without telling the listener. An index out of range is clamped.
     */
    public void setCurrentItem(int index) {
        int count = itemCount();
        if (count == 0) {
            currentItem = Math.max(0, index);
        } else {
            currentItem = Math.max(0, Math.min(index, count - 1));
        }
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        offset = currentItem * itemHeight();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private void applyTextSize() {
        outerPaint.setTextSize(textSize);
        centerPaint.setTextSize(textSize * 1.1f);
    }

    private int itemCount() {
        return adapter == null ? 0 : adapter.a();
    }

    private float itemHeight() {
        return textSize * LINE_SPACING;
    }

    /** Keeps a non-cyclic wheel between its first and last item. */
    private float clampOffset(float value) {
        if (cyclic) {
            return value;
        }
        float max = Math.max(0, itemCount() - 1) * itemHeight();
        return Math.max(0, Math.min(max, value));
    }

    /** The item index for a position on the wheel, wrapped when cyclic, or -1 when none. */
    private int indexAt(int position) {
        int count = itemCount();
        if (count == 0) {
            return -1;
        }
        if (cyclic) {
            return ((position % count) + count) % count;
        }
        return position >= 0 && position < count ? position : -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) Math.ceil(itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        int height = resolveSize(wanted, heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = itemHeight();
        if (h <= 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        int base = (int) Math.floor(offset / h + 0.5f);
        float shift = offset - base * h;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = indexAt(base + i);
            if (index < 0) {
                continue;
            }
            Object item = adapter.a(index);
            String text = item == null ? "" : item.toString();
            float y = centerY + i * h - shift;
            Paint paint = i == 0 ? centerPaint : outerPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(text, centerX, y - (fm.ascent + fm.descent) / 2f, paint);
        }
        canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, dividerPaint);
        canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, dividerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemCount() == 0) {
            return super.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            offset = clampOffset(offset + (y - lastScrollY));
            lastScrollY = y;
            invalidate();
            if (scroller.isFinished()) {
                settle();
            }
        }
    }

    /**
     * Snaps to the nearest item and tells the listener when the current item changed.
     */
    private void settle() {
        float h = itemHeight();
        int position = Math.round(offset / h);
        int index = indexAt(position);
        if (index < 0) {
            return;
        }
        offset = cyclic ? index * h : position * h;
        invalidate();
        if (index != currentItem) {
            currentItem = index;
            if (listener != null) {
                listener.onWheelChanged(this, index);
            }
        }
    }

    private class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            offset = clampOffset(offset + distanceY);
            invalidate();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lastScrollY = 0;
            scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
            invalidate();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap above or below the centre turns the wheel to the tapped item
            float h = itemHeight();
            int steps = Math.round((e.getY() - getHeight() / 2f) / h);
            if (steps != 0) {
                offset = clampOffset(offset + steps * h);
                settle();
            }
            return true;
        }
    }
}
