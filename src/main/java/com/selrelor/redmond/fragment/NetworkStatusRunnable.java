/*
 * Sets the list fragment's service hint visibility to 1 when the shared session time is positive,
 * otherwise 0.
 */
package com.selrelor.redmond.fragment;

import com.selrelor.redmond.configs.TApplication;

class NetworkStatusRunnable implements Runnable {

    final RobotListFragment owner;
    NetworkStatusRunnable(RobotListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.setServiceHintVisibility(TApplication.sessionTime > 0L ? 1 : 0);
    }
}
