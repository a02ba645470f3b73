/*
 * Click handler that asks the owning LogoActivity to show its chooser and does nothing else with
 * the view.
 */
package com.selrelor.redmond.activity.mine;

import android.view.View;

class LogoClickListener implements View.OnClickListener {

    final LogoActivity activity;

    LogoClickListener(LogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showChooser();
    }
}
