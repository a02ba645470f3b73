/*
 * Supplies AbstractSCtrlView with a five-entry colour array, a five-entry drawable array and a
 * click drawable; the base class decides how they are used.
 */
package com.selrelor.redmond.view;

import android.content.Context;
import android.util.AttributeSet;

import com.selrelor.redmond.R;

public class SCtrlView extends AbstractSCtrlView {

    public SCtrlView(Context context) {
        super(context);
    }

    @Override
    protected int[] getColors() {
        // The first colour has zero alpha. The other four are opaque and differ only in their
        // lowest byte.
        return new int[]{0X000000,
                0XFF000002,
                0XFF000003,
                0XFF000001,
                0XFF000004
        };
    }

    @Override
    protected int[] getImgs() {
        // Holds five drawables, the same count as the colour array.
        return new int[]{
                R.drawable.img_sw_ctrl,
                R.drawable.img_sw_ctrl_up,
                R.drawable.img_sw_ctrl_down,
                R.drawable.img_sw_ctrl_left,
                R.drawable.img_sw_ctrl_right
        };
    }

    public SCtrlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getClickRes() {
        // This click drawable differs from the one used by the other two control views.
        return R.drawable.img_sw_ctrl_get;
    }
}
