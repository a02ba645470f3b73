/*
 * Draws a round toggle: a filled disc in the unchecked or checked color, plus an outer ring in the
 * checked color while checked. Both colors come from the AirSwitchBtn styleable, with resource
 * colors as fallbacks. The click listener set during setup is the only touch handling here.
 * setChecked changes the state and repaints without calling the change listener, while
 * notifyCheckedChanged reports the current state separately.
 */
package com.selrelor.redmond.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import app.util.CommonUtils;

import com.selrelor.redmond.R;

public class AirSwitchBtn extends View {

    boolean checked = false;
    boolean enabled = true;
    private int strokeWidth = 2;
    private OnCheckedChangeListener checkedChangeListener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(AirSwitchBtn ctrl, boolean isChecked);
    }

    private View.OnClickListener clickListener = new AirSwitchClickListener(this);

    public AirSwitchBtn(Context context) {
        this(context, null);
    }

    public AirSwitchBtn(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private Paint bgPaint;
    private Paint ringPaint;

    private int checkedColor;
    private int uncheckedColor;

    private int inset;

    public AirSwitchBtn(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AirSwitchBtn);
        // Index 1 holds the checked color and index 0 the unchecked one, following the order of
        // the AirSwitchBtn styleable attributes.
        checkedColor = array.getColor(1, getResources().getColor(R.color.air_bg_on));
        uncheckedColor = array.getColor(0, getResources().getColor(R.color.air_bg_off));
        array.recycle();

        bgPaint = new Paint();
        bgPaint.setColor(uncheckedColor);
        bgPaint.setAlpha(255);
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        ringPaint = new Paint();
        ringPaint.setColor(uncheckedColor);
        ringPaint.setAlpha(255);
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        // The ring is drawn only while checked, so its final color is the checked color.
        ringPaint.setColor(checkedColor);

        int dp1 = CommonUtils.dpToPxRounded(context, 4.f);
        inset = dp1;

        setOnClickListener(clickListener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w2 = getWidth() / 2;
        int h2 = getHeight() / 2;

        // Radii use the smaller half-dimension so both circles fit. With a 100 x 60 px view, an
        // inset of 8 px and stroke 2: r2 = 30 - 8 - 1 = 21 and r1 = 30 - 1 = 29. The 2 px ring
        // then spans 28 to 30 and stays inside the view, leaving a gap around the disc.
        int r2 = w2 > h2 ? h2 - inset : w2 - inset;
        r2 -= strokeWidth / 2;
        int r1 = w2 > h2 ? h2 - strokeWidth / 2 : w2 - strokeWidth / 2;

        if (checked) {
            bgPaint.setColor(checkedColor);
            canvas.drawCircle(w2, h2, r2, bgPaint);
            canvas.drawCircle(w2, h2, r1, ringPaint);
        } else {
            bgPaint.setColor(uncheckedColor);
            canvas.drawCircle(w2, h2, r2, bgPaint);
        }
    }

    public void setChecked(boolean checked) {

        // Setting the current value again does nothing.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public void setEnable(boolean enabled) {
        this.enabled = enabled;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    final void notifyCheckedChanged() {
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(this, checked);
        }
    }
}
