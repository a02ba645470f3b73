/*
 * Click handler that does nothing; a view given it takes taps without any effect.
 */
package com.selrelor.redmond.activity.simple.gyro;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final TctCopyActivity activity;

    NoOpClickListener(TctCopyActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
    }
}
