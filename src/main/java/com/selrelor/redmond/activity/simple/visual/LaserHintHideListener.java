/*
 * Finishes the hint's fade-out. shown is true while the fade runs. When the fade ends, the view is
 * set to GONE, shown goes false, and then the optional end listener is told, so that listener sees
 * the view already hidden.
 */
package com.selrelor.redmond.activity.simple.visual;

import android.view.View;
import android.view.animation.Animation;

class LaserHintHideListener implements Animation.AnimationListener {

    final LaserHintFadeTask owner;

    LaserHintHideListener(LaserHintFadeTask owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.owner.shown = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.owner.setVisibility(View.GONE);
        owner.owner.shown = false;
        if (owner.owner.animationEndListener != null) {
            owner.owner.animationEndListener.onAnimationEnd();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
