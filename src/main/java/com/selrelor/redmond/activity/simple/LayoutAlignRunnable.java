package com.selrelor.redmond.activity.simple;

class LayoutAlignRunnable implements Runnable {
    final GyroH320Activity activity;

    LayoutAlignRunnable(GyroH320Activity activity) {
        this.activity = activity;
    }

    /**
     * Each tab and indicator pair is handled on its own, so a null view skips only its own pair.
     */
    @Override
    public void run() {
        int[] loc = new int[2];
        int left;
        // center each indicator horizontally under its tab
        if (this.activity.modeTab != null && this.activity.modePanel != null && this.activity.modeIndicator != null) {
            this.activity.modeTab.getLocationInWindow(loc);
            // For a tab at x=100 that is 200 wide and an indicator 40 wide, the padding is 100 +
            // (200-40)/2 = 180.
            left = loc[0] + (this.activity.modeTab.getWidth() - this.activity.modeIndicator.getWidth()) / 2;
            this.activity.modeIndicator.setPadding(left, 0, 0, 0);
        }

        if (this.activity.fanTab != null && this.activity.fanIndicator != null) {
            this.activity.fanTab.getLocationInWindow(loc);
            left = loc[0] + (this.activity.fanTab.getWidth() - this.activity.fanIndicator.getWidth()) / 2;
            this.activity.fanIndicator.setPadding(left, 0, 0, 0);
        }

        if (this.activity.waterTab != null && this.activity.waterIndicator != null) {
            this.activity.waterTab.getLocationInWindow(loc);
            left = loc[0] + (this.activity.waterTab.getWidth() - this.activity.waterIndicator.getWidth()) / 2;
            this.activity.waterIndicator.setPadding(left, 0, 0, 0);
        }

        if (this.activity.timerTab != null && this.activity.timerIndicator != null) {
            this.activity.timerTab.getLocationInWindow(loc);
            left = loc[0] + (this.activity.timerTab.getWidth() - this.activity.timerIndicator.getWidth()) / 2;
            this.activity.timerIndicator.setPadding(left, 0, 0, 0);
        }

    }
}
