/*
 * Starts hiding the hint when a touch is released inside the horizontal span of the cross view;
 * the y position is not checked. Every event is reported as handled by this view.
 */
package com.selrelor.redmond.activity.simple.visual;

import android.view.MotionEvent;
import android.view.View;

class LaserHintTouchListener implements View.OnTouchListener {

    final LaserHintView owner;

    LaserHintTouchListener(LaserHintView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (event.getX() > owner.crossView.getLeft() && event.getX() < owner.crossView.getRight()) {
                // Removing first means a second tap before the task runs doesn't queue a second
                // fade.
                owner.handler.removeCallbacks(owner.hideRunnable);
                owner.handler.post(owner.hideRunnable);
            }
        }
        return true;
    }
}
