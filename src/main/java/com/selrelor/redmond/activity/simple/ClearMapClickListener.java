/*
 * Confirms the clear-map dialog. It shows a loading indicator, replaces the MapSettingActivity's
 * shared params with a single working_status clear-map command, saves it with the second flag set
 * to true, and closes the dialog.
 */
package com.selrelor.redmond.activity.simple;

import android.view.View;

import com.selrelor.redmond.view.dialog.CustomDialog;

import app.robot.core.constant.RobotCtrlCommand;
import app.util.LoadingDialog;

class ClearMapClickListener implements View.OnClickListener {
    final MapSettingActivity activity;
    final CustomDialog dialog;

    ClearMapClickListener(MapSettingActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        LoadingDialog.showLoading(activity.context, "", true, true);

        // SaveMapSwitchListener reuses the same params map, so clearing it first keeps any earlier
        // entry out of this request.
        activity.params.clear();
        activity.params.put("working_status", RobotCtrlCommand.ROBOT_CLEAR_MAP.value);
        activity.saveSetting(activity.params, true);
        dialog.dismiss();
    }
}
