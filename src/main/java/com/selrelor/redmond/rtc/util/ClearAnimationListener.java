/*
 * Animation listener that detaches a finished animation from its view; ViewSlideAnimator attaches
 * one to each view it animates.
 */
package com.selrelor.redmond.rtc.util;

import android.view.View;
import android.view.animation.Animation;

class ClearAnimationListener extends ViewSlideAnimator.NoOpAnimationListener {
  final ViewSlideAnimator outer;
  final View target;

  ClearAnimationListener(ViewSlideAnimator outer, View target) {
    // NoOpAnimationListener is an inner class of ViewSlideAnimator, so its constructor needs an
    // enclosing instance, given by this qualified super call.
    outer.super();
    this.outer = outer;
    this.target = target;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // 动画结束后清除 view 上的动画
    target.setAnimation(null);
  }
}
