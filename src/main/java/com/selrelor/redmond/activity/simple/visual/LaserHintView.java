/*
 * A full-size overlay that inflates a hint text and a cross image. show() fades and scales the
 * overlay in once, and only when it is not already visible. A touch listener consumes every event
 * on the overlay and reports each finger lift to the AnimationEndListener. scheduleHide posts
 * hideRunnable on the view's own handler after HIDE_DELAY_MS. The package-visible flags are left
 * for the task and animation-listener classes, which receive this view.
 */
package com.selrelor.redmond.activity.simple.visual;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelor.redmond.R;

public class LaserHintView extends RelativeLayout {
    private static final int SCALE_DURATION_MS = 400;
    private static final int ALPHA_DURATION_MS = 400;
    private static final int HIDE_DELAY_MS = 1000;
    private TextView textView;
    View crossView;
    /**
     * The default of 100 applies until setTitleHeight replaces it.
     */
    private int titleHeight = 100;
    Handler handler = new Handler();
    boolean hidePending = false;
    boolean shown = false;
    AnimationEndListener animationEndListener;

    /**
     * 动画播放完毕的监听器
     */
    public interface AnimationEndListener {
        void onAnimationEnd();
    }

    /**
     * 设置动画播放完成监听器
     */
    public void setAnimationEnd(AnimationEndListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }

    /**
     * 设置标题高度
     */
    public void setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
    }

    public LaserHintView(Context context) {
        this(context, null);
    }

    private void scheduleHide() {
        handler.postDelayed(hideRunnable, HIDE_DELAY_MS);
    }

    /**
     * scheduleHide posts this to run HIDE_DELAY_MS (one second) later; the task receives this
     * view.
     */
    Runnable hideRunnable = new LaserHintFadeTask(this);

    public LaserHintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LaserHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_laser_hint, this, true);
        textView = findViewById(R.id.tv_1);
        crossView = findViewById(R.id.iv_cross);
        setOnTouchListener(touchListener);
    }

    /**
     * Returns this so that setting the text and calling show() can be chained. Before inflation,
     * textView is null and the call is ignored.
     */
    public LaserHintView setHintText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
        return this;
    }

    public void show() {
        // A view that is already visible returns early, so repeated calls do not restart the
        // entrance animation.
        if (this.getVisibility() == VISIBLE) {
            return;
        }
        this.setVisibility(VISIBLE);
        // Both axes scale from half to full size around the view's centre (pivot 0.5 of its own
        // size) while alpha rises from 0 to 1, each over 400 ms. AnimationSet(true) makes both
        // share one interpolator.
        ScaleAnimation sa = new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(SCALE_DURATION_MS);
        sa.setFillAfter(true);
        AlphaAnimation aa = new AlphaAnimation(0f, 1f);
        aa.setDuration(ALPHA_DURATION_MS);
        AnimationSet as = new AnimationSet(true);
        as.addAnimation(sa);
        as.addAnimation(aa);
        this.startAnimation(as);
        as.setAnimationListener(new LaserHintAnimationListener(this));
    }

    /**
     * Returns true for every event, so touches on the hint never reach the views beneath it. Only
     * ACTION_UP calls the listener, so lifting a finger, not the end of an animation, triggers
     * onAnimationEnd here.
     */
    private OnTouchListener touchListener = (v, event) -> {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (null != animationEndListener) {
                animationEndListener.onAnimationEnd();
            }
        }
        return true;
    };
}
