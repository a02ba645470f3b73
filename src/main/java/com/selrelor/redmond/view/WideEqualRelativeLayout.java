/*
 * RelativeLayout that passes its width spec as the height spec too, so it is measured square, with
 * the height following the width.
 */
package com.selrelor.redmond.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 等宽高Rl(以宽为基准)
 */
public class WideEqualRelativeLayout extends RelativeLayout {

    public WideEqualRelativeLayout(Context context) {
        super(context);
    }

    public WideEqualRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WideEqualRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // E.g. an EXACTLY 300 px width spec gives a 300 by 300 layout, whatever height was
        // requested.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
