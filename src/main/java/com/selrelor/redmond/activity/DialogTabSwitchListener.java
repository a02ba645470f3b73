/*
 * On click, flags the activity's dialog as blocked, dismisses the dialog and moves the view pager
 * to page index 1.
 */
package com.selrelor.redmond.activity;

import android.view.View;

class DialogTabSwitchListener implements View.OnClickListener {
    final MainActivity activity;

    DialogTabSwitchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.isDialogBlocked = true;
        activity.dialog.dismiss();
        activity.viewPager.setCurrentItem(1);
    }
}
