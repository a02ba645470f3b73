/*
 * Implements the photoview d_2 callback. When a() fires, it passes markView's first point and side
 * to photoAttacher.b, unless either coordinate of that point is zero.
 */
package com.selrelor.redmond.activity.simple;

import android.graphics.Point;

import com.github.chrisbanes.photoview.d_2;

class GyroDoubleTapListener implements d_2 {

    final GyroH320Activity activity;

    GyroDoubleTapListener(GyroH320Activity activity)
    {
        this.activity = activity;
    }


    @Override
    public void a()
    {
        Point point = activity.markView.getFirstPoint();
        // A zero x or y, for example (0, 35), makes the call return without doing anything.
        if (point.x == 0 || point.y == 0) return;
        activity.photoAttacher.b(point, activity.markView.getSide());
    }
}
