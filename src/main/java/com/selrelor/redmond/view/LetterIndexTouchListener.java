/*
 * Turns touches on a letter index strip into letter picks. A press tints the strip. Each press or
 * move maps the finger's height to a section and reports that section's letter to the strip's
 * listener. A release clears the tint and reports the release. Every touch event is consumed.
 */
package com.selrelor.redmond.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.selrelor.redmond.R;

class LetterIndexTouchListener implements View.OnTouchListener {

    final LetterIndexView indexView;
    private int touchY;
    private String letter;
    private int viewHeight;

    LetterIndexTouchListener(LetterIndexView indexView) {
        this.indexView = indexView;
    }

    @Override public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                indexView.setTextColor(indexView.getResources().getColor(R.color.def_btn_bg_pressed));
                indexView.setBackgroundColor(indexView.getResources().getColor(R.color.trans50));
                // fall through: a press also picks the letter under the finger

            case MotionEvent.ACTION_MOVE:

                touchY = (int) event.getY();
                viewHeight = indexView.getHeight();
                // Sections are equal integer slices of the height. With a height of 540 and 27
                // sections, each slice is 20 px, so y = 45 gives 45 / 20 = 2.
                int i = (int) (touchY / (viewHeight / indexView.sectionCount) + 0.5f);

                // The last section reports "#". Earlier indexes map 0 to 'A', 2 to 'C' and so on.
                // An index outside the range keeps the previous letter.
                if (i == indexView.sectionCount - 1) {
                    letter = "#";
                } else if (i >= 0 && i < indexView.sectionCount) {
                    char c = (char) (i + 97 - 32);
                    letter = String.valueOf(c);
                }
                indexView.listener.onLetterChanged(letter);

                break;
            case MotionEvent.ACTION_UP:
                ((LinearLayout) indexView).setBackgroundColor(indexView.getResources().getColor(R.color.trans));
                indexView.listener.onLetterReleased();
                indexView.setTextColor(indexView.getResources().getColor(R.color.def_btn_bg_pressed));
                break;
        }

        return true;
    }
}
