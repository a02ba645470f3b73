package com.selrelor.redmond.activity.simple;

import android.view.View;

/**
 * Closes the NetworkInfoActivity it was built with when the bound view is clicked; it does nothing
 * else.
 */
class NetworkInfoFinishListener implements View.OnClickListener {
    final NetworkInfoActivity activity;

    NetworkInfoFinishListener(NetworkInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
