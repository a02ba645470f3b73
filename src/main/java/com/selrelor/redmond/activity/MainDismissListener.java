/*
 * Click handler that dismisses MainActivity's dialog and sets its isDialogBlocked flag to true.
 */
package com.selrelor.redmond.activity;

import android.view.View;

class MainDismissListener implements View.OnClickListener {
    final MainActivity activity;
    MainDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        activity.isDialogBlocked = true;
    }
}
