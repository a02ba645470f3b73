/*
 * Measures a list the same way as AutoSizeGridView: the height limit becomes effectively
 * unbounded, so the list lays out every row at full height.
 */
package com.selrelor.redmond.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AutoSizeListView extends ListView {
    public AutoSizeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoSizeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSizeListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift keeps the size inside the bits a MeasureSpec reserves for it.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
