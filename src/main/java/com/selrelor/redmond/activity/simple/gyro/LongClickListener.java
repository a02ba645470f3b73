/*
 * Long-press handler that runs the button's LongPressTask on a new background thread.
 */
package com.selrelor.redmond.activity.simple.gyro;

import android.view.View;

class LongClickListener implements View.OnLongClickListener {
    final LongClickButton button;

    LongClickListener(LongClickButton b) {
        this.button = b;
    }

    @Override
    public boolean onLongClick(View view) {
        new Thread(button.new LongPressTask()).start();
        // Returning true consumes the long press, so a normal click is not also delivered.
        return true;
    }
}
