/*
 * One-shot pre-draw listener for gyroView: it calls photoAttacher.a with photoAttacher.h() and
 * 0.5, 0.5, then unregisters itself.
 */
package com.selrelor.redmond.activity.simple;

import android.view.ViewTreeObserver;

class GyroPreDrawListener implements ViewTreeObserver.OnPreDrawListener{

    final GyroH320Activity activity;

    GyroPreDrawListener(GyroH320Activity activity)
    {
        this.activity = activity;
    }


    @Override
    public boolean onPreDraw() {
        activity.photoAttacher.a(activity.photoAttacher.h(), 0.5f, 0.5f);
        // Removed on the first call, so the adjustment runs once instead of before every frame.
        activity.gyroView.getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning false cancels this drawing pass; later passes no longer call this listener.
        return false;
    }
}
