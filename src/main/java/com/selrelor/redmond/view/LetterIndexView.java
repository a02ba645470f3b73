/*
 * Builds a vertical strip of 27 equal-height labels, A to Z and then "#", all in one colour, and
 * gives touches on it to a LetterIndexTouchListener created with this view. The
 * OnLetterChangeListener set here is kept in a package-visible field.
 */
package com.selrelor.redmond.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelor.redmond.R;

/**
 * 右侧字母索引条：A-Z 加 #，竖排等分；触摸由 LetterIndexTouchListener 换算成字母
 */
public class LetterIndexView extends LinearLayout {

    /**
     * 26 letters plus "#".
     */
    final int sectionCount = 27;
    OnLetterChangeListener listener;

    public interface OnLetterChangeListener {
        void onLetterChanged(String letter);

        void onLetterReleased();
    }

    public LetterIndexView(Context context) {
        this(context, null);
    }

    public LetterIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        for (int i = 0; i < sectionCount; i++) {
            TextView letterText = new TextView(context);
            // Index i becomes 'A' + i, so 0 gives "A" and 25 gives "Z". The last index, 26, gets
            // "#".
            letterText.setText(i == sectionCount - 1 ? "#" : String.valueOf((char) ('A' + i)));
            letterText.setTextSize(11);
            letterText.setGravity(Gravity.CENTER);
            // Height 0 with weight 1 splits the strip's height evenly: a 540 px strip gives each
            // of the 27 labels 20 px.
            addView(letterText, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        // This comes after the loop because setTextColor only colours children that already exist.
        setTextColor(getResources().getColor(R.color.def_btn_bg_pressed));
        setOnTouchListener(new LetterIndexTouchListener(this));
    }

    /**
     * The touch listener reports to this listener; it must be set before the first touch.
     */
    public void setOnLetterSelectedListener(OnLetterChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 设置所有字母的颜色
     */
    public void setTextColor(int color) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(color);
        }
    }
}
