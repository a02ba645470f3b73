/*
 * Places the arrow indicators of the clean-mode, fan, mopping and more tabs by setting each
 * indicator's left padding from its tab label's position in the window. Each label and indicator
 * pair is handled on its own and is skipped when either view is null. It is meant to run after
 * layout, when the widths are known.
 */
package com.selrelor.redmond.activity.simple;

class LayoutAlignRunnable implements Runnable {
    final GyroH320Activity activity;

    LayoutAlignRunnable(GyroH320Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int[] loc = new int[2];
        int left;
        // center each indicator horizontally under its tab
        if (this.activity.cleanModeText != null && this.activity.cleanModeLayout != null && this.activity.cleanModeArrows != null) {
            this.activity.cleanModeText.getLocationInWindow(loc);
            // Left padding is the label's window x plus half the width difference. For example, a
            // label at x=100 and 200 wide, with arrows 40 wide, gives 100 + (200-40)/2 = 180.
            // Before layout both widths are 0, so the padding is just the label's x.
            left = loc[0] + (this.activity.cleanModeText.getWidth() - this.activity.cleanModeArrows.getWidth()) / 2;
            this.activity.cleanModeArrows.setPadding(left, 0, 0, 0);
        }

        if (this.activity.fanModeText != null && this.activity.fanArrows != null) {
            // loc is reused, and each getLocationInWindow overwrites it before it is read.
            this.activity.fanModeText.getLocationInWindow(loc);
            left = loc[0] + (this.activity.fanModeText.getWidth() - this.activity.fanArrows.getWidth()) / 2;
            this.activity.fanArrows.setPadding(left, 0, 0, 0);
        }

        if (this.activity.yunMoppingText != null && this.activity.waterTankArrows != null) {
            this.activity.yunMoppingText.getLocationInWindow(loc);
            left = loc[0] + (this.activity.yunMoppingText.getWidth() - this.activity.waterTankArrows.getWidth()) / 2;
            this.activity.waterTankArrows.setPadding(left, 0, 0, 0);
        }

        if (this.activity.moreText != null && this.activity.moreArrows != null) {
            this.activity.moreText.getLocationInWindow(loc);
            left = loc[0] + (this.activity.moreText.getWidth() - this.activity.moreArrows.getWidth()) / 2;
            this.activity.moreArrows.setPadding(left, 0, 0, 0);
        }

    }
}
