/*
 * Starts the next page load when scrolling stops with the list's last row visible; loadMore itself
 * refuses overlapping requests and finished paging.
 */
package com.selrelor.redmond.activity.record;

import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {

    final RecordDetailActivity activity;

    LoadMoreScrollListener(RecordDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // With 20 rows this fires only when row 19 is the last visible one; with an empty list
            // AbsListView reports -1 and the count minus one is also -1, so it fires then too.
            if (activity.listView.getLastVisiblePosition() == activity.listView.getCount() - 1) {
                activity.loadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

}
