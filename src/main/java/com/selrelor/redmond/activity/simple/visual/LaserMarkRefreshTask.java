/*
 * Runs on the main handler after a build. It redraws the view, then passes the current bounds,
 * path, last point and go-to segments to the build listener if one is set.
 */
package com.selrelor.redmond.activity.simple.visual;

class LaserMarkRefreshTask implements Runnable {

    final LaserMarkView owner;

    LaserMarkRefreshTask(LaserMarkView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refresh();
        if (owner.mapBuildListener != null) {
            owner.mapBuildListener.onMapBuilt(owner.mapBounds, owner.path, owner.lastPoint, owner.laserPath);
        }
    }
}
