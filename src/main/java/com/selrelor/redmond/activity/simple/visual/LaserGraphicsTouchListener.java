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

                // Notified on every down, whatever the edit mode.
                if (owner.touchStartListener != null) {
                    owner.touchStartListener.onTouchStart();
                }
                if (owner.editMode == 0) {
                    // Returning false passes the event on to the view's own onTouchEvent.
                    return false;
                }
                else {

                    owner.dragging = false;
                    // Coordinates are rounded to the nearest int.
                    owner.downX = (int) Math.rint(event.getX());
                    owner.downY = (int) Math.rint(event.getY());
                    owner.handleTouchDown();

                    // A touch on delete is left to the view itself.
                    if (owner.isDeleteTouched()) {
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                owner.moveX = (int) Math.rint(event.getX());
                owner.moveY = (int) Math.rint(event.getY());
                owner.dragging = true;
                owner.handleDrag();
                owner.invalidate();

                break;
            // Both actions go back to Normal after every gesture. ACTION_CANCEL and other actions
            // are consumed without this reset.
            case MotionEvent.ACTION_UP:
                owner.handleTouchUp();
                owner.dragging = false;
                owner.currentAction = LaserGraphicsView.EditAction.Normal;
                owner.previousAction = LaserGraphicsView.EditAction.Normal;

                break;
        }
        return true;
    }
}
