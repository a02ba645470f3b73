/*
 * Finishes STBoxActivity when the attached view is clicked.
 */
package com.selrelor.redmond.activity.simple;

import android.view.View;

class STBoxCloseListener implements View.OnClickListener {
    final STBoxActivity activity;

    STBoxCloseListener(STBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
