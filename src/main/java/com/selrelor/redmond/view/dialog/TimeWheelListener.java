/*
 * Keeps TimePickerDialog2's start and end labels in step with its wheels. A change on either start
 * wheel rewrites the start label from both start wheels' current items, and the end wheels do the
 * same for the end label. It reads the dialog's package-private fields directly and ignores the
 * index argument.
 */
package com.selrelor.redmond.view.dialog;

import android.view.View;

import com.selrelor.redmond.R;

import app.widget.wheel.listener.WheelChangeListener;

class TimeWheelListener implements WheelChangeListener {
    final TimePickerDialog2 dialog;

    TimeWheelListener(TimePickerDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onWheelChanged(View v, int index) {
        switch (v.getId()) {
            case R.id.bespoke_wheel_HH:
            case R.id.bespoke_wheel_mm: {
                dialog.startTimeView.setText(dialog.getContext().getString(R.string.time_semicolon, dialog.startHourWheel.getCurrentItem(), dialog.startMinuteWheel.getCurrentItem()));
                break;
            }
            case R.id.bespoke_wheel_HH2:
            case R.id.bespoke_wheel_mm2: {
                dialog.endTimeView.setText(dialog.getContext().getString(R.string.time_semicolon, dialog.endHourWheel.getCurrentItem(), dialog.endMinuteWheel.getCurrentItem()));
                break;
            }
        }
    }
}
