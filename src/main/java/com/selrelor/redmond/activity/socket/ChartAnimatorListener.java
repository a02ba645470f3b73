/*
 * On each animation frame, writes the animated integer into the point's y and invalidates the
 * chart so it redraws. The cast needs an animator that yields Integer values, as
 * ValueAnimator.ofInt does.
 */
package com.selrelor.redmond.activity.socket;

import android.animation.ValueAnimator;

class ChartAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final LineChartView chartView;
    final ChartPoint point;

    ChartAnimatorListener(LineChartView chartView, ChartPoint point) {
        this.chartView = chartView;
        this.point = point;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        int value = (Integer) animator.getAnimatedValue();
        this.point.setY(value);
        this.chartView.invalidate();
    }
}
