/*
 * On each animator frame, moves CirclePercentView's currentPercent toward targetPercent by a share
 * of the remaining gap, then updates and redraws the view.
 */
package com.selrelor.redmond.view;

import android.animation.ValueAnimator;

// 百分比更新
class CirclePercentUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final CirclePercentView circleView;

    CirclePercentUpdateListener(CirclePercentView circleView) {
        this.circleView = circleView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        float interval = (float) animation.getAnimatedValue();

        // E.g. target 80, current 50, animated value 0.2: round(30 * 0.2) = 6, so current becomes
        // 56. A step that rounds below 1 is skipped.
        int partPercent = Math.round((circleView.targetPercent - circleView.currentPercent) * interval);

        if (partPercent < 1)
            return;

        circleView.currentPercent += partPercent;

        circleView.updateProgress();
        // 强制刷新
        circleView.invalidate();
    }
}
