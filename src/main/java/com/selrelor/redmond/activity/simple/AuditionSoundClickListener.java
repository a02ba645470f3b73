/*
 * Turns a click into a one-entry settings map, with audition_sound set to "test", and passes it to
 * the owning RobotFunctionActivity's submitSettings.
 */
package com.selrelor.redmond.activity.simple;

import android.view.View;

import java.util.HashMap;

class AuditionSoundClickListener implements View.OnClickListener {
    final RobotFunctionActivity activity;

    AuditionSoundClickListener(RobotFunctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        HashMap map = new HashMap<>();
        map.put("audition_sound", "test");
        activity.submitSettings(map);
    }
}
