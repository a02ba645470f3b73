/*
 * Text view that sets equal left and right margins so it sits centred in an equal share of the
 * screen width. It recalculates when attached to a window and when the configuration changes.
 */
package com.selrelor.redmond.view;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

public class WeightTextView extends AppCompatTextView {
    public WeightTextView(Context context) {
        this(context,null);
    }

    public WeightTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public WeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 调整宽的布局
     * */
    private void adjustLayoutWidth() {
        try {
            ViewGroup p = (ViewGroup) getParent();
            // Counts the siblings that are not GONE, this view included, to get the number of
            // shares.
            int childCount = p.getChildCount();
            for (int i = 0; i < p.getChildCount(); i++) {
                if (p.getChildAt(i).getVisibility() == GONE)
                    childCount--;
            }
            if (childCount <= 0) return;
            ViewGroup.MarginLayoutParams pp = (ViewGroup.MarginLayoutParams) p.getLayoutParams();
            ViewGroup.MarginLayoutParams sp = (ViewGroup.MarginLayoutParams) this.getLayoutParams();

            DisplayMetrics dm = getResources().getDisplayMetrics();
            // E.g. a 1080 px screen, parent margins of 20 and 20, and three visible children: w =
            // 1040 / 3 = 346.
            int w = (dm.widthPixels - pp.leftMargin - pp.rightMargin) / childCount;

            // Only a fixed width below the share gets margins; MATCH_PARENT and WRAP_CONTENT are
            // negative and are skipped. With width 200, each margin is (346 - 200) / 2 = 73.
            if (sp.width >= 0 && sp.width < w) {
                sp.leftMargin = (w - sp.width) / 2;
                sp.rightMargin = (w - sp.width) / 2;
                this.setLayoutParams(sp);
            }

        } catch (Exception e) {
            // A missing parent, a parent that is not a ViewGroup, or params that are not
            // MarginLayoutParams end up here; the layout is then left unchanged.
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        adjustLayoutWidth();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustLayoutWidth();
    }
}
