/*
 * Collapses the activity's sub-panels whenever the scroll view moves, whatever the direction or
 * distance.
 */
package com.selrelor.redmond.activity.simple;

import com.selrelor.redmond.view.swipemenulistview.MyScrollView;

class GyroH320ScrollListener implements MyScrollView.OnScrollChangedListener {
    final GyroH320Activity activity;

    GyroH320ScrollListener(GyroH320Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged(MyScrollView view, int x, int y, int oldX, int oldY) {
        this.activity.hideSubPanels();
    }
}
