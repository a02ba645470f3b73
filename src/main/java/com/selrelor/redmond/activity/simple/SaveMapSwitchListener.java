/*
 * Each switch change replaces MapSettingActivity's shared params with save_map set to "on" or
 * "off" and saves it with the second flag false, unlike the clear-map path.
 */
package com.selrelor.redmond.activity.simple;

import com.selrelor.redmond.view.QwSwitchBtn;

class SaveMapSwitchListener implements QwSwitchBtn.OnCheckedListener{
    final MapSettingActivity activity;

    SaveMapSwitchListener(MapSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(QwSwitchBtn view, boolean isChecked) {
        activity.params.clear();
        activity.params.put("save_map", isChecked ? "on" : "off");
        activity.saveSetting(activity.params, false);
    }
}
