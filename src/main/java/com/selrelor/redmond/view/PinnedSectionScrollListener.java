package com.selrelor.redmond.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

/**
 * Forwards every scroll event to the list's own scroll listener first. Only then does it decide
 * whether the pinned header is shown.
 */
class PinnedSectionScrollListener implements AbsListView.OnScrollListener {
    final PinnedSectionListView listView;

    PinnedSectionScrollListener(PinnedSectionListView listView) {
        this.listView = listView;
    }

    @Override public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (listView.scrollListener != null) {
            listView.scrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        ListAdapter adapter = listView.getAdapter();

        if (adapter == null || visibleItemCount == 0) { // nothing to pin yet
            return;
        }

        // The first visible position is tested as a possible section header.
        int section = firstVisibleItem;

        int sectionViewType = adapter.getItemViewType(section);

        // Whether the first visible item's view type is pinned.
        boolean isFirstItemPinned = PinnedSectionListView.isItemViewTypePinned(adapter, sectionViewType, firstVisibleItem);
        View sectionView = listView.getChildAt(0);

        if (isFirstItemPinned) {
            // A header that sits flush with the top padding is fully in place, so no overlay is
            // needed.
            if (sectionView.getTop() == listView.getPaddingTop()) {
                // section view fully visible - hide pinned header
                listView.hidePinnedHeader();
            } else {
                // section partly scrolled off - pin it
                listView.showPinnedHeader(section, section, visibleItemCount);
            }
        } else {
            // first item is not a section - pin the section header above it
            int previousSection = listView.getSectionHeaderPosition(section);
            // A negative position means no section header comes before the first visible item.
            if (previousSection > -1) {
                listView.showPinnedHeader(previousSection, section, visibleItemCount);
            } else {
                // no section above - hide pinned view
                listView.hidePinnedHeader();
            }
        }
    }

    @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listView.scrollListener != null) {
            listView.scrollListener.onScrollStateChanged(view, scrollState);
        }
    }
}
