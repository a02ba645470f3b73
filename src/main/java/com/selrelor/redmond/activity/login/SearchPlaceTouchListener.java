/*
 * Hides the soft keyboard of SearchPlaceActivity when a touch starts on the view this listener is
 * attached to.
 */
package com.selrelor.redmond.activity.login;

import android.view.MotionEvent;
import android.view.View;

class SearchPlaceTouchListener implements View.OnTouchListener {
    final SearchPlaceActivity activity;

    SearchPlaceTouchListener(SearchPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.closeKeyboard();
        }
        // Returning false leaves the touch unconsumed, so the view still handles scrolling and
        // clicks normally.
        return false;
    }
}
