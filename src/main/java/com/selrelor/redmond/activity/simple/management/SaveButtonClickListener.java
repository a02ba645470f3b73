/*
 * Bound to the save button on the edit screen's title bar. A tap calls saveName, which skips empty
 * names and otherwise starts renaming.
 */
package com.selrelor.redmond.activity.simple.management;

import android.view.View;

class SaveButtonClickListener implements View.OnClickListener {
    final MapManagementEditActivity activity;

    SaveButtonClickListener(MapManagementEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.saveName();
    }
}
