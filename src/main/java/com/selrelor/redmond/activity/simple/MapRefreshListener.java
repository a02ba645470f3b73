/*
 * Pull-to-refresh starts a map reload and clears the spinner right after the call, without waiting
 * for any result.
 */
package com.selrelor.redmond.activity.simple;

import android.support.v4.widget.SwipeRefreshLayout;

class MapRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final MapManagementActivity activity;

    MapRefreshListener(MapManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.presenter.reloadMaps();
        activity.refreshLayout.setRefreshing(false);
    }
}
