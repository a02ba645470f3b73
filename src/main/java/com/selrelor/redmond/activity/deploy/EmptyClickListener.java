/*
 * Click listener that does nothing; attaching it makes a view clickable without any effect.
 */
package com.selrelor.redmond.activity.deploy;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final DeployNewActivity activity;

    EmptyClickListener(DeployNewActivity newActivity) {
        this.activity = newActivity;
    }

    @Override
    public void onClick(View v) {

    }
}
