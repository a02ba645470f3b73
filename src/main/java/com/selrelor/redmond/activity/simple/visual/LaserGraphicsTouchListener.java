/*
 * Feeds touch gestures to the owning laser graphics view. A press always notifies the map touch
 * listener and, unless the mode is 0, records the start point. Moves update the current point, set
 * enabled and redraw, and the end of the gesture resets both edit actions. Each point is rounded
 * to whole pixels and converted to map coordinates by the owner.
 */
package com.selrelor.redmond.activity.simple.visual;

import android.view.MotionEvent;
import android.view.View;

class LaserGraphicsTouchListener implements View.OnTouchListener {

    final LaserGraphicsView owner;

    LaserGraphicsTouchListener(LaserGraphicsView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                if (owner.mapTouchListener != null) {
                    owner.mapTouchListener.onMapTouch();
                }
                // Returning false in mode 0 leaves the press unconsumed, so it goes on to the
                // view's own touch handling.
                if (owner.operatingMode == 0) {
                    return false;
                }
                else {

                    owner.enabled = false;
                    // Math.rint rounds to the nearest integer with ties going to even, so 12.5
                    // becomes 12 and 13.5 becomes 14.
                    owner.startX = (int) Math.rint(event.getX());
                    owner.startY = (int) Math.rint(event.getY());
                    owner.convertStartToMap();

                    // When onPressStart returns true, the press is left unconsumed as well;
                    // otherwise it is consumed.
                    if (owner.onPressStart()) {
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                owner.currentX = (int) Math.rint(event.getX());
                owner.currentY = (int) Math.rint(event.getY());
                // enabled turns true only on a move, so a tap without movement never sets it.
                owner.enabled = true;
                owner.convertCurrentToMap();
                owner.invalidate();

                break;
            // Both actions go back to Normal after every gesture. ACTION_CANCEL gets this reset
            // without onTouchUp; other actions are consumed without it.
            case MotionEvent.ACTION_UP:
                owner.onTouchUp();
                // fall through
            case MotionEvent.ACTION_CANCEL:
                owner.enabled = false;
                owner.forbiddenAction = LaserGraphicsView.EditAction.Normal;
                owner.planningAction = LaserGraphicsView.EditAction.Normal;

                break;
        }
        return true;
    }
}
