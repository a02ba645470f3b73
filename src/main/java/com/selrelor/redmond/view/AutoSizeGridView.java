/*
 * Lets the grid be as tall as all its rows by changing only the height it is measured against.
 */
package com.selrelor.redmond.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 一个可变尺寸的GridView, 高度随内容展开, 不再自行滚动.
 */
public class AutoSizeGridView extends GridView {
    public AutoSizeGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoSizeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSizeGridView(Context context) {
        super(context);
    }

    /**
     * 对该GridView进行尺寸重新计算
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with Integer.MAX_VALUE >> 2 gives a huge limit that still fits the size bits of
        // a MeasureSpec, whose top two bits hold the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
