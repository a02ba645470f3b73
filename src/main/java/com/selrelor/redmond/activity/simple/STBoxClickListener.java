/*
 * Click listener for STBoxActivity whose onClick has an empty body, so a click does nothing.
 */
package com.selrelor.redmond.activity.simple;

import android.view.View;

class STBoxClickListener implements View.OnClickListener {
    final STBoxActivity activity;

    STBoxClickListener(STBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) { }
}
