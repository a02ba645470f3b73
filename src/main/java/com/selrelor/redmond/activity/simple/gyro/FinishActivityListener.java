/*
 * Click handler that finishes the held edit activity whenever the view it is attached to is
 * tapped.
 */
package com.selrelor.redmond.activity.simple.gyro;

import android.view.View;

class FinishActivityListener implements View.OnClickListener {
    final TctEditActivity activity;

    FinishActivityListener(TctEditActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
