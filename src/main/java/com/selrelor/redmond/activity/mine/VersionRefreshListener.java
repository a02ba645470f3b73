/*
 * Starts the update flow by calling CheckVersionActivity.startUpdate whenever the view it is set
 * on is clicked.
 */
package com.selrelor.redmond.activity.mine;

import android.view.View;

class VersionRefreshListener implements View.OnClickListener {

    final CheckVersionActivity activity;

    VersionRefreshListener(CheckVersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startUpdate();
    }
}
