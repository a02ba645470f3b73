/*
 * Runs when the editor's popup is dismissed and switches the open and close time texts and rows
 * back on.
 */
package com.selrelor.redmond.activity.robot;

import android.widget.PopupWindow;

class DeviceBespokeAddPopupDismissListener implements PopupWindow.OnDismissListener {

    final DeviceBespokeAddActivity activity;

    DeviceBespokeAddPopupDismissListener(DeviceBespokeAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // All four views are enabled again so the time rows can be tapped once the popup is gone.
        activity.openTimeText.setEnabled(true);
        activity.closeTimeText.setEnabled(true);
        activity.openTimeRow.setEnabled(true);
        activity.closeTimeRow.setEnabled(true);
    }
}
