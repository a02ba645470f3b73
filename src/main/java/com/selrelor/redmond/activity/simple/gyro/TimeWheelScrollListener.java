/*
 * Wheel listener that keeps the chosen time in step with the hour and minute wheels: it records
 * the hour, takes the minute from MINUTE_STEPS by wheel position, writes HH:mm to the time text
 * and enables the save button when the selection is valid.
 */
package com.selrelor.redmond.activity.simple.gyro;

import android.view.View;

import com.selrelor.redmond.R;

import app.widget.wheel.listener.WheelChangeListener;

class TimeWheelScrollListener implements WheelChangeListener {
    final TctEditActivity activity;

    TimeWheelScrollListener(TctEditActivity act) {
        this.activity = act;
    }

    @Override
    public void onWheelChanged(View wheel, int oldValue) {
        this.activity.timeTextView.setTextColor(this.activity.getResources().getColor(R.color.black));
        this.activity.selectedHour = this.activity.hourWheel.getCurrentItem();
        // The position is checked against the step table first; when it lies past the end, only
        // the hour is recorded and the text keeps its old value.
        if (this.activity.minuteWheel.getCurrentItem() < this.activity.MINUTE_STEPS.length) {
            this.activity.selectedMinute = this.activity.MINUTE_STEPS[this.activity.minuteWheel.getCurrentItem()];
            // Both parts are zero-padded to two digits, so hour item 9 with a step of 5 reads
            // "09:05".
            this.activity.timeTextView.setText(String.format("%02d", this.activity.hourWheel.getCurrentItem()) + ":" + String.format("%02d", this.activity.MINUTE_STEPS[this.activity.minuteWheel.getCurrentItem()]));
        }

        // Enabling is one-way here; an invalid selection leaves the button in whatever state it
        // already had.
        if (this.activity.isSelectionValid()) {
            this.activity.titleView.setRightBtnColor(this.activity.getResources().getColor(R.color.black));
            this.activity.titleView.setRightBtnEnable(true);
        }

    }
}
