/*
 * Rebuilds GraphView's points from its cached measured size, then calls invalidate to request a
 * redraw.
 */
package com.selrelor.redmond.activity.simple.air;

import android.graphics.Point;

class GraphResetRunnable implements Runnable {
    final GraphView view;

    GraphResetRunnable(GraphView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.points.clear();
        GraphView graph = this.view;
        if (graph.simpleMode) {
            // Simple mode gives a flat line at half height, inset 6 px. For example, 300x100 gives
            // (6,50) and (294,50).
            this.view.points.add(new Point(6, this.view.measuredHeight / 2));
            this.view.points.add(new Point(this.view.measuredWidth - 6, this.view.measuredHeight / 2));
        } else {
            // Full mode adds a peak at one third and a trough at two thirds. For 300x100 the
            // points are (6,50), (100,6), (200,94) and (294,50).
            this.view.points.add(new Point(6, graph.measuredHeight / 2));
            this.view.points.add(new Point(this.view.measuredWidth / 3, 6));
            this.view.points.add(new Point(this.view.measuredWidth * 2 / 3, this.view.measuredHeight - 6));
            this.view.points.add(new Point(this.view.measuredWidth - 6, this.view.measuredHeight / 2));
        }

        this.view.invalidate();
    }
}
