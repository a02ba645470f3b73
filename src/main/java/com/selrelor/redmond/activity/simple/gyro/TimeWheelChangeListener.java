/*
 * Wheel listener for the hour and minute pickers: on any change it records the hour, maps the
 * minute wheel position through MINUTE_STEPS, shows the time as HH:mm and enables the save button
 * once the selection is valid.
 */
package com.selrelor.redmond.activity.simple.gyro;

import android.view.View;

import com.selrelor.redmond.R;

import app.widget.wheel.listener.WheelChangeListener;

class TimeWheelChangeListener implements WheelChangeListener {
    final TctEditActivity activity;

    TimeWheelChangeListener(TctEditActivity act) {
        this.activity = act;
    }

    @Override
    public void onWheelChanged(View wheel, int oldValue) {
        this.activity.timeTextView.setTextColor(this.activity.getResources().getColor(R.color.black));
        this.activity.selectedHour = this.activity.hourWheel.getCurrentItem();
        // A minute position past the end of MINUTE_STEPS skips the minute update, leaving
        // selectedMinute and the text unchanged while the hour is still recorded.
        if (this.activity.minuteWheel.getCurrentItem() < this.activity.MINUTE_STEPS.length) {
            this.activity.selectedMinute = this.activity.MINUTE_STEPS[this.activity.minuteWheel.getCurrentItem()];
            // Example: hour item 7 with a chosen step of 30 shows "07:30"; %02d pads single digits
            // with a zero.
            this.activity.timeTextView.setText(String.format("%02d", this.activity.hourWheel.getCurrentItem()) + ":" + String.format("%02d", this.activity.MINUTE_STEPS[this.activity.minuteWheel.getCurrentItem()]));
        }

        // The button is only enabled here, never disabled, so it stays enabled after the first
        // valid selection.
        if (this.activity.isSelectionValid()) {
            this.activity.titleView.setRightBtnColor(this.activity.getResources().getColor(R.color.black));
            this.activity.titleView.setRightBtnEnable(true);
        }

    }
}
