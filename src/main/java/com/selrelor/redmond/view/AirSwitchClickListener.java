/*
 * Toggles an AirSwitchBtn's checked flag on click unless its enabled flag is false, then redraws
 * the button and calls its notifyCheckedChanged.
 */
package com.selrelor.redmond.view;

import android.view.View;

class AirSwitchClickListener implements View.OnClickListener {

    final AirSwitchBtn airSwitch;

    AirSwitchClickListener(AirSwitchBtn airSwitch) {
        this.airSwitch = airSwitch;
    }

    @Override
    public void onClick(View v) {

        if (!airSwitch.enabled) {
            return;
        }

        airSwitch.checked = !airSwitch.checked;
        airSwitch.invalidate();
        airSwitch.notifyCheckedChanged();
    }
}
