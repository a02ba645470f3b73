/*
 * Shows or hides a header and a list of views with a combined vertical slide and fade, through one
 * lazily created shared instance. showStaggered and hideStaggered skip null views and hand each
 * remaining one to animateView. animateView builds a 500 ms decelerating translate-and-alpha set,
 * attaches it and sets the final visibility at once. ClearAnimationListener then detaches the
 * animation when it ends.
 */
package com.selrelor.redmond.rtc.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * 动画效果的实现：对 view 做平移加透明度的显示/隐藏动画
 */
public class ViewSlideAnimator {

  private ViewSlideAnimator() {}
  private static ViewSlideAnimator instance;

  public static ViewSlideAnimator getInstance(){
    if (instance == null) {
      synchronized (ViewSlideAnimator.class) {
        if (instance == null) {
          instance = new ViewSlideAnimator();
        }
      }
    }
    return instance;
  }

  /**
   * The header slides down from -offset pixels to its place while fading in; the listed views rise
   * from step pixels, each starting 30 ms after the previous one. Example: showStaggered(h, 100,
   * 50, a, null, b) gives a a delay of 0 and b a delay of 30, since nulls are removed before
   * indices are counted.
   */
  public void showStaggered(View header, int offset, int step, View... inOrderViews) {
    animateView(header, View.VISIBLE, -offset, 0, 0.0f, 1.0f, 0);

    List<View> animatingViews = new ArrayList<>();
    for (int i = 0; i < inOrderViews.length; i++) {
      if (inOrderViews[i] != null) {
        animatingViews.add(inOrderViews[i]);
      }
    }

    for (int i = 0; i < animatingViews.size(); i++) {
      animateView(animatingViews.get(i), View.VISIBLE, step, 0.0f, 0.0f, 1.0f, i * 30);
    }
  }

  /**
   * The reverse motion: the header rises to -offset and the views drop by step while fading out,
   * all at once with no stagger.
   */
  public void hideStaggered(View header, int offset, int step, View... inOrderViews) {
    animateView(header, View.GONE, 0, -offset, 1.0f, 0.0f, 0);

    List<View> animatingViews = new ArrayList<>();
    for (int i = 0; i < inOrderViews.length; i++) {
      if (inOrderViews[i] != null) {
        animatingViews.add(inOrderViews[i]);
      }
    }

    for (int i = 0; i < animatingViews.size(); i++) {
      animateView(animatingViews.get(i), View.GONE, 0, step, 1.0f, 0.0f, 0);
    }
  }

  private void animateView(View target, final int visibility, final float startTranslation,
                           final float endTranslation, final float startAlpha, final float endAlpha,
                           int delay) {
    // true makes the set's decelerate interpolator apply to both child animations.
    AnimationSet animation = new AnimationSet(true);
    animation.setStartOffset(delay);
    animation.setInterpolator(new DecelerateInterpolator());

    // The four-float constructor takes absolute pixel deltas; only y moves.
    TranslateAnimation translate =
        new TranslateAnimation(0, 0, startTranslation, endTranslation);
    translate.setDuration(500);
    animation.addAnimation(translate);

    AlphaAnimation alpha = new AlphaAnimation(startAlpha, endAlpha);
    alpha.setDuration(500);
    animation.addAnimation(alpha);

    animation.setAnimationListener(new ClearAnimationListener(this, target));
    target.setAnimation(animation);
    // Visibility takes its final value at once, not when the animation ends.
    target.setVisibility(visibility);
  }

  /**
   * Animation.AnimationListener that does nothing.
   */
  class NoOpAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
      // Do nothing.
    }

    @Override
    public void onAnimationEnd(Animation animation) {
      // Do nothing.
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
      // Do nothing.
    }
  }
}
