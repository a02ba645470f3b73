/*
 * Just before the first draw, passes the attacher's h() value with 0.5 and 0.5 to its a() method,
 * then removes itself from the gyro view's observer so later frames skip it.
 */
package com.selrelor.redmond.activity.simple.visual;

import android.view.ViewTreeObserver;

class HistoricalMapPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final HistoricalMapActivity owner;

    HistoricalMapPreDrawListener(HistoricalMapActivity owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreDraw() {

        owner.photoAttacher.a(owner.photoAttacher.h(), 0.5f, 0.5f);
        owner.gyroView.getViewTreeObserver().removeOnPreDrawListener(this);

        // Returning false cancels the current draw pass.
        return false;
    }
}
