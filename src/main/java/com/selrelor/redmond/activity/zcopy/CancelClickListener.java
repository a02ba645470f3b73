/*
 * Shows the activity's cancel dialog when the cancel text is tapped; the dialog's own buttons
 * decide what happens next.
 */
package com.selrelor.redmond.activity.zcopy;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final DeploySimpleEnd2ActivityCopy activity;
    CancelClickListener(DeploySimpleEnd2ActivityCopy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.cancelDialog.show();
    }
}
