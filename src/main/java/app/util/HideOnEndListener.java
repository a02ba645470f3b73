/*
 * An animation listener that, once the animation ends, hides the view through
 * RobotUtils.hideViewAnimated when hideOnEnd is true. If the flag is false, it does nothing at
 * all.
 */
package app.util;

import android.view.View;
import android.view.animation.Animation;

final class HideOnEndListener implements Animation.AnimationListener {
    final boolean hideOnEnd;
    final View view;

    HideOnEndListener(boolean hideOnEnd, View view) {
        this.hideOnEnd = hideOnEnd;
        this.view      = view;
    }

    public void onAnimationEnd(Animation animation) {
        if (hideOnEnd) RobotUtils.hideViewAnimated(view);
    }

    public void onAnimationRepeat(Animation animation) { }
    public void onAnimationStart(Animation animation) { }
}
