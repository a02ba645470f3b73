/*
 * Sets ConnectStateView.showing to true as soon as the show animation starts rather than when it
 * ends; the end and repeat callbacks do nothing.
 */
package com.selrelor.redmond.view;

import android.view.animation.Animation;

/**
 * 显示动画
 */
class ShowAnimationListener implements Animation.AnimationListener {

    final ConnectStateView view;

    ShowAnimationListener(ConnectStateView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.showing = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
