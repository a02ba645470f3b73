/*
 * Wheel listener for the temperature picker: on each change it shows the picked value, records it
 * on the edit activity and enables the save button once the whole selection is valid.
 */
package com.selrelor.redmond.activity.simple.gyro;

import android.view.View;

import com.selrelor.redmond.R;

import app.widget.wheel.listener.WheelChangeListener;

class TemperatureWheelListener implements WheelChangeListener {
    final TctEditActivity activity;

    TemperatureWheelListener(TctEditActivity act) {
        this.activity = act;
    }

    @Override
    public void onWheelChanged(View wheel, int oldValue) {
        this.activity.temperatureText.setTextColor(this.activity.getResources().getColor(R.color.black));
        // The stored value is twice the shown one: wheel item 34 shows 22.0 and stores 44 in
        // selectedTemp.
        this.activity.temperatureText.setText(String.valueOf((this.activity.halfHourWheel.getCurrentItem() + 10) / 2.0F));
        this.activity.selectedTemp = this.activity.halfHourWheel.getCurrentItem() + 10;
        // The button is only ever enabled here, never disabled.
        if (this.activity.isSelectionValid()) {
            this.activity.titleView.setRightBtnColor(this.activity.getResources().getColor(R.color.black));
            this.activity.titleView.setRightBtnEnable(true);
        }

    }
}
