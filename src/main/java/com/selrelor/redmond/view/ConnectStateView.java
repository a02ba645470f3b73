/*
 * Shows a status strip that starts GONE, fades in over 300 ms on show and fades out over 300 ms
 * before hiding. The showing flag decides whether show only swaps the text and whether hide has
 * anything to do.
 */
package com.selrelor.redmond.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * 连接状态提示条：show 时淡入并显示文字，hide 时淡出后隐藏
 */
public class ConnectStateView extends TextView {

    /**
     * True from the start of the show animation until hide is called.
     */
    boolean showing;

    public ConnectStateView(Context context) {
        this(context, null);
    }

    public ConnectStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConnectStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    /**
     * 显示状态文字；已在显示时只换文字
     */
    public void show(CharSequence text) {
        setText(text);
        if (showing) {
            return;
        }
        // Clearing first stops any fade-out still running from hide before the fade-in starts.
        clearAnimation();
        setVisibility(VISIBLE);
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        animation.setAnimationListener(new ShowAnimationListener(this));
        startAnimation(animation);
    }

    /**
     * 淡出，动画结束后 GONE
     */
    public void hide() {
        if (!showing) {
            return;
        }
        showing = false;
        // Drops any fade-in still running so the fade-out starts from full opacity.
        clearAnimation();
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(300);
        animation.setAnimationListener(new HideAfterAnimationListener(this));
        startAnimation(animation);
    }
}
