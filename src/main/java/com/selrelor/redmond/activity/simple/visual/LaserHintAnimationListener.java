/*
 * Tracks an animation on the hint view through its hidePending flag. The flag is set while the
 * animation runs and cleared when it ends, after clearAnimation has detached the animation from
 * the view.
 */
package com.selrelor.redmond.activity.simple.visual;

import android.view.animation.Animation;

class LaserHintAnimationListener implements Animation.AnimationListener {

    final LaserHintView owner;

    LaserHintAnimationListener(LaserHintView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.hidePending = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.clearAnimation();
        owner.hidePending = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
