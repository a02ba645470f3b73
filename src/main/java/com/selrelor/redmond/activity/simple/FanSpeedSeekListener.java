/*
 * Sends the fan speed to the robot only when the user lets go of the seek bar; progress changes
 * during the drag are ignored.
 */
package com.selrelor.redmond.activity.simple;

import android.widget.SeekBar;

class FanSpeedSeekListener implements SeekBar.OnSeekBarChangeListener {
    final GyroH320Activity activity;

    FanSpeedSeekListener(GyroH320Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        try {
            int progress = seekBar.getProgress();
            // The shared map is cleared so that only fan_status is sent; for example, progress 3
            // sends fan_status = "3".
            this.activity.ctrlParams.clear();
            this.activity.ctrlParams.put("fan_status", String.valueOf(progress));
            this.activity.sendCtrlParams(this.activity.ctrlParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
