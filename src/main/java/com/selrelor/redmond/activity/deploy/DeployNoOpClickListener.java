/*
 * Click listener whose onClick does nothing. Setting it makes the view clickable, but a click has
 * no effect.
 */
package com.selrelor.redmond.activity.deploy;

import android.view.View;

class DeployNoOpClickListener implements View.OnClickListener {
    final DeployActivity activity;

    DeployNoOpClickListener(DeployActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
