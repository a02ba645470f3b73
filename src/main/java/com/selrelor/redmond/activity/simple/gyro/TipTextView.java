/*
 * Tip label that slides down by titleHeight pixels when shown while GONE, then stays there because
 * of fill-after. show records lastShowTime on every call, even when the view is already visible,
 * and attaches TipHideListener to the animation. hideLater posts TipShowRunnable one second later
 * on a new Handler.
 */
package com.selrelor.redmond.activity.simple.gyro;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

public class TipTextView extends TextView {
    private static final int SHOW_DURATION = 400;
    private static final int HIDE_DURATION = 400;
    private static final int HIDE_DELAY = 1000;
    /**
     * Default slide distance in pixels; a new value takes effect from the next show that starts
     * from GONE.
     */
    int titleHeight = 147;

    /**
     * 上次显示的时间
     */
    long lastShowTime = 0l;

    public void setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
    }

    public TipTextView(Context context) {
        super(context);
    }

    final void hideLater() {
        // new Handler() binds to the calling thread's Looper, so this has to be called on a thread
        // that has one.
        new Handler().postDelayed(new TipShowRunnable(this), HIDE_DELAY);
    }

    public void show() {
        lastShowTime = System.currentTimeMillis();
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
            TranslateAnimation animation = new TranslateAnimation(
                    0, 0, 0, titleHeight);
            animation.setDuration(SHOW_DURATION);
            animation.setFillAfter(true);
            startAnimation(animation);
            animation.setAnimationListener(new TipHideListener(this));
        }
    }

    public TipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TipTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
