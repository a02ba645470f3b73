/*
 * Opens MapDetailActivity for the tapped record, passing the robot and that record under the keys
 * MapDetailActivity.init reads.
 */
package com.selrelor.redmond.activity.record;

import android.os.Bundle;

import com.selrelor.redmond.view.swipemenulistview.SwipeMenuListView;

import app.util.ActivityNavigator;

class RecordItemClickListener implements SwipeMenuListView.OnListItemClickListener {

    final RecordDetailActivity activity;

    RecordItemClickListener(RecordDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onListItemClick(int position) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_bean", activity.robotInfo);
        // position indexes historyList directly, so it must line up with the adapter's rows.
        bundle.putParcelable("intent_bean2", activity.historyList.get(position));

        ActivityNavigator.startActivity(activity.context, MapDetailActivity.class, bundle);

        // Returning true reports the click as handled.
        return true;
    }
}
