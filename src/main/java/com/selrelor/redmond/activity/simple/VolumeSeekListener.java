/*
 * Sends the volume only when the user releases the bar. onStopTrackingTouch puts the SeekBar's
 * progress under "volume" as an Integer and calls submitSettings; intermediate progress changes
 * send nothing.
 */
package com.selrelor.redmond.activity.simple;

import android.widget.SeekBar;

import java.util.HashMap;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener{
    final RobotFunctionActivity activity;

    VolumeSeekListener(RobotFunctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progressValue = seekBar.getProgress();
        HashMap map = new HashMap<>();
        map.put("volume", progressValue);

        activity.submitSettings(map);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }
}
