/*
 * Animation listener that calls the tip view's hideLater when the animation ends; start and repeat
 * events are ignored.
 */
package com.selrelor.redmond.activity.simple.gyro;

import android.view.animation.Animation;

class TipHideListener implements Animation.AnimationListener {
    final TipTextView tipView;

    TipHideListener(TipTextView v) {
        this.tipView = v;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.tipView.hideLater();
    }
}
