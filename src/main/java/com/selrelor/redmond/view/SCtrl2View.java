/*
 * Supplies AbstractSCtrlView with a five-entry colour array, a five-entry drawable array and a
 * click drawable; the base class decides how they are used.
 */
package com.selrelor.redmond.view;

import android.content.Context;
import android.util.AttributeSet;

import com.selrelor.redmond.R;

public class SCtrl2View extends AbstractSCtrlView {

    public SCtrl2View(Context context) {
        super(context);
    }

    @Override
    protected int[] getColors() {
        // The first colour has zero alpha. The other four are opaque greys.
        return new int[]{0X000000,
                0XFF000000,
                0XFF181818,
                0XFF303030,
                0XFF2E2E2E
        };
    }

    @Override
    protected int[] getImgs() {
        // Holds five drawables, the same count as the colour array.
        return new int[]{
                R.drawable.img_sw_ctrl3,
                R.drawable.img_sw_ctrl3_up,
                R.drawable.img_sw_ctrl3_down,
                R.drawable.img_sw_ctrl3_left,
                R.drawable.img_sw_ctrl3_right
        };
    }

    public SCtrl2View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getClickRes() {
        // SCtrl3View returns this same click drawable.
        return R.drawable.img_sw_ctrl2_get;
    }
}
