/*
 * A Runnable that asks the list to refresh its pinned header each time it runs.
 */
package com.selrelor.redmond.view;

class PinnedSectionRefresher implements Runnable {
    final PinnedSectionListView listView;

    PinnedSectionRefresher(PinnedSectionListView listView) {
        this.listView = listView;
    }

    @Override public void run() {
        listView.updatePinnedHeader();
    }
}
