/*
 * Handles a tap on the delete button of the swipe menu by asking the activity to delete the record
 * at that row.
 */
package com.selrelor.redmond.activity.record;

import com.selrelor.redmond.view.swipemenulistview.SwipeMenu;
import com.selrelor.redmond.view.swipemenulistview.SwipeMenuListView;

class RecordMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {

    final RecordDetailActivity activity;

    RecordMenuItemClickListener(RecordDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // The index is ignored because DeleteMenuCreator adds only one item. The row leaves the
        // list only after DeleteRecordCallback succeeds.
        activity.deleteRecord(activity.historyList.get(position));

        return true;
    }

}
