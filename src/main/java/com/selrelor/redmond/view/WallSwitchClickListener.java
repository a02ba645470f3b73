/*
 * Toggles the switch on click: it flips the checked flag, redraws the images, then notifies
 * listeners.
 */
package com.selrelor.redmond.view;

import android.view.View;

class WallSwitchClickListener implements View.OnClickListener {

    final WallSwitchBtn switchButton;

    WallSwitchClickListener(WallSwitchBtn switchButton) {
        this.switchButton = switchButton;
    }

    @Override public void onClick(View v) {

        // A disabled switch ignores clicks and leaves its state and images as they were.
        if (!switchButton.enabled) {
            return;
        }

        switchButton.checked = !switchButton.checked;
        switchButton.updateImages();
        switchButton.notifyCheckedChanged();
    }
}
