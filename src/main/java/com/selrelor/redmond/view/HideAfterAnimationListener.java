/*
 * Sets a ConnectStateView to GONE when the animation it listens to ends; the start and repeat
 * callbacks do nothing.
 */
package com.selrelor.redmond.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * hide 后执行dismiss
 */
class HideAfterAnimationListener implements Animation.AnimationListener {

    final ConnectStateView view;

    HideAfterAnimationListener(ConnectStateView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE takes the view out of layout, not only out of sight.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
