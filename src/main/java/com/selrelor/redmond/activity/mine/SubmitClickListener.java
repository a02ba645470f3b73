/*
 * Click handler that starts the idea submission by calling submit on the IdeaSubmitActivity
 * screen.
 */
package com.selrelor.redmond.activity.mine;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

    final IdeaSubmitActivity activity;

    SubmitClickListener(IdeaSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
