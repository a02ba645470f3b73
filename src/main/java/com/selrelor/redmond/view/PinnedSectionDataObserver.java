/*
 * Refreshes the list's pinned header whenever its adapter reports a data change or an
 * invalidation, so the header follows the new data.
 */
package com.selrelor.redmond.view;

import android.database.DataSetObserver;

class PinnedSectionDataObserver extends DataSetObserver {
    final PinnedSectionListView listView;

    PinnedSectionDataObserver(PinnedSectionListView listView) {
        this.listView = listView;
    }

    @Override public void onChanged() {
        listView.updatePinnedHeader();
    }

    @Override public void onInvalidated() {
        listView.updatePinnedHeader();
    }
}
