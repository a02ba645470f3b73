/*
 * Bound to the OK button of the delete confirmation dialog. A tap calls deleteMap, which shows
 * loading and starts the delete request.
 */
package com.selrelor.redmond.activity.simple.management;

import android.view.View;

class DeleteConfirmListener implements View.OnClickListener {
    final MapManagementEditActivity activity;

    DeleteConfirmListener(MapManagementEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.deleteMap();
    }
}
