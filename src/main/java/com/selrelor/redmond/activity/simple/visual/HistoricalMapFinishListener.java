/*
 * Finishes the owning activity on any click of the view this listener is set on.
 */
package com.selrelor.redmond.activity.simple.visual;

import android.view.View;

class HistoricalMapFinishListener implements View.OnClickListener {

    final HistoricalMapActivity owner;

    HistoricalMapFinishListener(HistoricalMapActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
