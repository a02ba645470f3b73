package com.selrelor.redmond.activity.simple;

import android.view.View;

/**
 * Closes the DeviceInfoActivity it was built with when the bound view is clicked; it does nothing
 * else.
 */
class DeviceInfoFinishListener implements View.OnClickListener{
    final DeviceInfoActivity activity;

    DeviceInfoFinishListener(DeviceInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
