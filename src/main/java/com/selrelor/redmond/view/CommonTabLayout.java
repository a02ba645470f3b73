/*
 * Runs a row of tabs whose children are the tabs themselves. A click on a child tagged with an
 * Integer index selects it, deselects the rest and asks for a redraw, and dispatchDraw then paints
 * a 2dp bar under the chosen child. TabSetupRunnable is posted after inflation, and childCount
 * limits both the selection loop and the indicator.
 */
package com.selrelor.redmond.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.selrelor.redmond.R;

/**
 * 横排的标签栏：子视图就是各个标签，点中的标签处于 selected 状态，下方画一条指示线
 */
public class CommonTabLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Number of tabs, read by TabSetupRunnable after inflation.
     */
    int childCount;
    private int currentTab;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float indicatorHeight;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // The indicator is drawn over the children, so the ViewGroup must draw.
        setWillNotDraw(false);
        indicatorHeight = 2 * getResources().getDisplayMetrics().density;
        indicatorPaint.setColor(getResources().getColor(R.color.main_color));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        post(new TabSetupRunnable(this));
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Clicks from views without an Integer tag change nothing.
        if (tag instanceof Integer) {
            currentTab = (Integer) tag;
            for (int i = 0; i < childCount; i++) {
                getChildAt(i).setSelected(i == currentTab);
            }
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Both counts are checked, so a tag beyond the tabs or a removed child cannot make
        // getChildAt return null here.
        if (currentTab < childCount && currentTab < getChildCount()) {
            View tab = getChildAt(currentTab);
            // The bar spans the tab's own left-to-right edges along the bottom of the layout.
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
