package com.selrelor.redmond.activity.contacts;

import android.view.MotionEvent;
import android.view.View;

class TouchHideKeyboardListener implements View.OnTouchListener {

    final SearchContactsActivity activity;

    TouchHideKeyboardListener(SearchContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.closeKeyboard();
        }

        return false; // return false to keep the following handling of this touch event. aka scrolling
    }
}
