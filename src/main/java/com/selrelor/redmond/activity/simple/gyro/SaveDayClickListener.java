/*
 * Save handler for one day of the weekly temperature schedule. When an hour and a temperature are
 * both set and the activity reports the input valid, it stores the edit into the current day's
 * entry, serializes that day's data and uploads it under the day's key.
 */
package com.selrelor.redmond.activity.simple.gyro;

import android.view.View;

import com.selrelor.redmond.model.TemperDataInfo;

import app.util.Logger;

import java.util.HashMap;

class SaveDayClickListener implements View.OnClickListener {
    final TctEditActivity activity;

    SaveDayClickListener(TctEditActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        // Both selections must differ from -1, and isValid must pass, before anything is saved.
        if (this.activity.selectedHour != -1 && this.activity.selectedTemp != -1 && this.activity.isValid()) {
            this.activity.saveTemperature(this.activity.groupPosition);
            String dayString = this.activity.serializeWeekData((TemperDataInfo) this.activity.dataList.get(this.activity.groupPosition));
            HashMap<String, Object> params = new HashMap<>();
            // groupPosition 0 to 6 maps to the keys Mon through Sun, so position 2 sends only
            // {Wed=...}; any other position leaves the map empty, and the upload is still made.
            switch (this.activity.groupPosition) {
                case 0:
                    params.put("Mon", dayString);
                    break;
                case 1:
                    params.put("Tues", dayString);
                    break;
                case 2:
                    params.put("Wed", dayString);
                    break;
                case 3:
                    params.put("Thur", dayString);
                    break;
                case 4:
                    params.put("Fri", dayString);
                    break;
                case 5:
                    params.put("Sat", dayString);
                    break;
                case 6:
                    params.put("Sun", dayString);
            }

            Logger.info("请求结果：-----：", params.toString());
            this.activity.uploadSchedule(params, false);
        }

    }
}
