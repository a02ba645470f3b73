/*
 * Receives a time range from the picker. It shows the range as start-end in the time_semicolon
 * format and stores it in timeValues as hourFrom, minFrom, hourTo, minTo. Finally it asks the
 * editor to refresh its save button.
 */
package com.selrelor.redmond.activity.robot;

import com.selrelor.redmond.R;
import com.selrelor.redmond.view.dialog.TimePickerDialog2;

class DeviceBespokeTimeSelectedListener implements TimePickerDialog2.TimeSelectListener {

    final DeviceBespokeAddActivity activity;

    DeviceBespokeTimeSelectedListener(DeviceBespokeAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelected(int hourFrom, int minFrom, int hourTo, int minTo) {
        String startTime = activity.getString(R.string.time_semicolon, hourFrom, minFrom) + "-" + activity.getString(R.string.time_semicolon, hourTo, minTo);
        activity.disturbTimeText.setText(startTime);
        // Clearing first means the list always holds exactly the four numbers of the latest pick,
        // in that order.
        activity.timeValues.clear();
        activity.timeValues.add(hourFrom);
        activity.timeValues.add(minFrom);
        activity.timeValues.add(hourTo);
        activity.timeValues.add(minTo);
        // The save button is refreshed after timeValues is updated, so its check sees the new
        // range.
        activity.refreshSaveButton();
    }
}
