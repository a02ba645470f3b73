/*
 * Runnable the height indicator posts on creation. When run, it reapplies the indicator's current
 * mode to its images.
 */
package com.selrelor.redmond.activity.simple.hanger;

class IndicatorRefreshTask implements Runnable {
    final HangerHeightIndicator indicator;

    IndicatorRefreshTask(HangerHeightIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void run() {
        this.indicator.updateIndicators();
    }
}
