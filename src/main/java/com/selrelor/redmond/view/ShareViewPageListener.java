/*
 * Slides the page-indicator view sideways while the pager scrolls, by rewriting the left margin of
 * the shared layout params on each scroll step. Page selection and scroll state changes are
 * ignored.
 */
package com.selrelor.redmond.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

class ShareViewPageListener implements ViewPager.OnPageChangeListener {

    final ShareView shareView;
    final RelativeLayout.LayoutParams params;
    final View pageView;

    ShareViewPageListener(ShareView shareView, RelativeLayout.LayoutParams params, View pageView) {
        this.shareView = shareView;
        this.params = params;
        this.pageView = pageView;
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Each page moves the view by two dot sizes. With dotSize 10, position 2 and offset 0.5,
        // the margin is 40 + 10 = 50 px.
        params.leftMargin = (int) (position * shareView.dotSize * 2 + positionOffset * shareView.dotSize * 2.0F);
        pageView.setLayoutParams(params);
    }

    @Override public void onPageSelected(int position) {
    }

    @Override public void onPageScrollStateChanged(int state) {
    }
}
