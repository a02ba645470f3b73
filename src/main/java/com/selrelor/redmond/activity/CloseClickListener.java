/*
 * Click handler that sets the static, shared CloseActivity.backPressed flag and then finishes the
 * CloseActivity it holds.
 */
package com.selrelor.redmond.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final CloseActivity activity;
    CloseClickListener(CloseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CloseActivity.backPressed = true;
        activity.finish();
    }
}
