/*
 * Draws a pill-shaped on/off switch with a white, shadowed thumb at one end. A click flips the
 * stored state, redraws, and calls the listener with the new value. setChecked only redraws, and
 * only when the value differs, so setting the state from code reports nothing.
 */
package com.selrelor.redmond.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.selrelor.redmond.R;

/**
 * 圆角滑动开关。点击切换并回调监听；setChecked 只改状态，不回调
 */
public class QwSwitchBtn extends View implements View.OnClickListener {

    private boolean checked;
    private OnCheckedListener listener;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public interface OnCheckedListener {
        void onCheckedChanged(QwSwitchBtn view, boolean isChecked);
    }

    public QwSwitchBtn(Context context) {
        this(context, null);
    }

    public QwSwitchBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QwSwitchBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbPaint.setColor(0xFFFFFFFF);
        thumbPaint.setShadowLayer(2, 0, 1, 0x33000000);
        setOnClickListener(this);
    }

    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    public void setOnCheckedChangeListener(OnCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The flag is toggled before the callback, so the listener receives the state that is now
        // drawn.
        checked = !checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 51 x 31 dp unless the layout says otherwise.
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (51 * density), widthMeasureSpec),
                resolveSize((int) (31 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        float radius = h / 2f;
        rect.set(0, 0, w, h);
        // The track colour is chosen on every draw, so a change to the checked or enabled state
        // shows on the next invalidate.
        trackPaint.setColor(checked ? getResources().getColor(R.color.main_color) : 0xFFE5E5E5);
        if (!isEnabled()) {
            // setColor above resets the alpha on every draw, so the half transparency of a
            // disabled switch doesn't remain once it is enabled again.
            trackPaint.setAlpha(0x80);
        }
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // The gap around the thumb is 6% of the height. At 31 dp high, the thumb radius is 15.5 −
        // 1.86 ≈ 13.6 dp.
        float inset = h * 0.06f;
        // The thumb centre sits one radius in from the right end when checked and from the left
        // end otherwise. This keeps it concentric with the track's rounded end.
        float cx = checked ? w - radius : radius;
        canvas.drawCircle(cx, radius, radius - inset, thumbPaint);
    }
}
