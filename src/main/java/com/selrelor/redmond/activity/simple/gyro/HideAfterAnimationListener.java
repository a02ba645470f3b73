/*
 * Animation listener that sets the owning runnable's tip view to GONE when the animation ends;
 * start and repeat events are ignored.
 */
package com.selrelor.redmond.activity.simple.gyro;

import android.view.View;
import android.view.animation.Animation;

class HideAfterAnimationListener implements Animation.AnimationListener {
    final TipShowRunnable owner;

    HideAfterAnimationListener(TipShowRunnable a) {
        this.owner = a;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the hidden tip also stops taking layout space.
        this.owner.tipView.setVisibility(View.GONE);
    }
}
