/*
 * Runnable for a tip view: if the tip was shown less than a second ago it calls hideLater,
 * otherwise it fades the view out over 400 ms and sets it to GONE when the fade ends.
 */
package com.selrelor.redmond.activity.simple.gyro;

import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

class TipShowRunnable implements Runnable {
    final TipTextView tipView;

    TipShowRunnable(TipTextView v) {
        this.tipView = v;
    }

    @Override
    public void run() {
        // lastShowTime is compared in System.currentTimeMillis units, so a gap under 1000 ms
        // counts as too recent.
        if (System.currentTimeMillis() - this.tipView.lastShowTime < 1000L) {
            this.tipView.hideLater();
        } else {
            TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, 0.0F, this.tipView.titleHeight, 0.0F);
            translateAnimation.setDuration(400L);
            translateAnimation.setFillAfter(true);
            // Fades from fully opaque to fully transparent over 400 ms.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
            alphaAnimation.setDuration(400L);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(alphaAnimation);
            this.tipView.startAnimation(animationSet);
            // HideAfterAnimationListener sets the view to GONE at the end, so it does not stay in
            // the layout after the fade.
            animationSet.setAnimationListener(new HideAfterAnimationListener(this));
        }

    }
}
