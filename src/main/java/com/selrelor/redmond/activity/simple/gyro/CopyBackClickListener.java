/*
 * Click handler that finishes the held copy activity on any tap, closing that screen.
 */
package com.selrelor.redmond.activity.simple.gyro;

import android.view.View;

class CopyBackClickListener implements View.OnClickListener {
    final TctCopyActivity activity;

    CopyBackClickListener(TctCopyActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
