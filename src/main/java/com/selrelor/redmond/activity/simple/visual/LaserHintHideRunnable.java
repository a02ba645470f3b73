/*
 * Hides the controller's view and clears its showing flag, so the next show animates in again.
 */
package com.selrelor.redmond.activity.simple.visual;

import android.view.View;

class LaserHintHideRunnable implements Runnable {
    final LaserHintController owner;

    LaserHintHideRunnable(LaserHintController controller) {
        this.owner = controller;
    }

    @Override
    public void run() {
        owner.view.setVisibility(View.GONE);
        owner.isShowing = false;
    }
}
