/*
 * Copies each integer value from the animator into IndicatorView.currentValue and redraws the
 * view.
 */
package com.selrelor.redmond.view;

import android.animation.ValueAnimator;

class IndicatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final IndicatorView indicatorView;

    IndicatorUpdateListener(IndicatorView indicatorView) {
        this.indicatorView = indicatorView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {

        final int currentValue = (int) valueAnimator.getAnimatedValue();

        // Frames that repeat the same integer skip invalidate, so a slow animation does not redraw
        // for unchanged values.
        if (currentValue != indicatorView.currentValue) {
            indicatorView.currentValue = currentValue;
            indicatorView.invalidate();
        }
    }
}
