/*
 * Click handler that empties the idea screen's content field by setting its text to an empty
 * string.
 */
package com.selrelor.redmond.activity.mine;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {

    final IdeaSubmitActivity activity;

    ClearTextClickListener(IdeaSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.contentEdit.setText("");
    }
}
