/*
 * Runs after a parse, copying mapBitmap into a new mutable ARGB_8888 displayBitmap and refreshing
 * the markers, then reports mapRect and the number of visited points to the listener if one is
 * set.
 */
package com.selrelor.redmond.activity.simple.gyro;

import android.graphics.Bitmap;

class FlowMarkRefresher implements Runnable {
    final FlowMarkView view;

    FlowMarkRefresher(FlowMarkView markView) {
        this.view = markView;
    }

    @Override
    public void run() {
        if (view.mapBitmap != null) {
            view.displayBitmap = view.mapBitmap.copy(Bitmap.Config.ARGB_8888, true);
            view.updateMarkers();
        }

        if (view.mapBuildListener != null) {
            view.mapBuildListener.onMapChanged(view.mapRect, view.visitedPoints.size());

        }
    }
}
