/*
 * Sends the volume to the robot only when the user releases the seek bar, not on every progress
 * change. The value goes into a map under "volume", which is passed to the detail activity's
 * sendSettings.
 */
package com.selrelor.redmond.activity.simple;

import android.widget.SeekBar;

import java.util.HashMap;

class VolumeSeekListener2 implements SeekBar.OnSeekBarChangeListener{

    final SRobotDetailActivity activity;

    VolumeSeekListener2(SRobotDetailActivity activity) {

        this.activity = activity;
    }

    /**
     * Left empty, so dragging sends nothing until the touch ends.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int value = seekBar.getProgress();
        HashMap<String, Object> param = new HashMap<>();
        param.put("volume", value);
        activity.sendSettings(param);
    }
}
