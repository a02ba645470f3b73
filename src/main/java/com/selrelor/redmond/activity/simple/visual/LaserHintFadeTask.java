/*
 * Fades the hint view from fully opaque to fully transparent over 400 ms. The end of the fade goes
 * to a hide listener, which reaches the view through this task's owner.
 */
package com.selrelor.redmond.activity.simple.visual;

import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;

class LaserHintFadeTask implements Runnable {

    final LaserHintView owner;

    LaserHintFadeTask(LaserHintView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(400);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(animation);
        owner.startAnimation(animationSet);
        // The listener is attached right after startAnimation. That call only schedules the
        // animation, which starts on a later frame, so the start callback is still delivered.
        animationSet.setAnimationListener(new LaserHintHideListener(this));
    }
}
