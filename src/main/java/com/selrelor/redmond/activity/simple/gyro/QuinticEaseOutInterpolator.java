/*
 * Quintic ease-out curve, f(x) = 1 + (x − 1)^5: fast at first, then flattening toward 1.
 */
package com.selrelor.redmond.activity.simple.gyro;

import android.view.animation.Interpolator;

final class QuinticEaseOutInterpolator implements Interpolator {
    QuinticEaseOutInterpolator() {
    }

    @Override
    public float getInterpolation(float x) {
        // Shifting by one keeps 0 at 0 and 1 at 1; at x = 0.5 the result is 1 − 0.03125 = 0.96875.
        --x;
        return 1 + x * x * x * x * x;
    }
}
