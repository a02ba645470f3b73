/*
 * Click listener that switches the items layout between shown and hidden through the activity's
 * setItemsVisible.
 */
package com.selrelor.redmond.activity.deploy;

import android.view.View;

class DeployWifiToggleListener  implements View.OnClickListener {
    final DeployWriteWifiActivity activity;

    DeployWifiToggleListener(DeployWriteWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // GONE becomes VISIBLE, while both VISIBLE and INVISIBLE become GONE.
        int toggleState = (View.GONE == activity.itemsLayout.getVisibility()) ? View.VISIBLE : View.GONE;
        activity.setItemsVisible(toggleState);
    }
}
