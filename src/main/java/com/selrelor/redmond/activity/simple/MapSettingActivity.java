/*
 * Shows a robot's map settings: a switch that mirrors its save-map flag and a row that opens a
 * clear-map confirmation. Switch changes go to SaveMapSwitchListener. Settings are sent through
 * saveSetting, which queues a MapSaveRequest on TaskExecutor.
 */
package com.selrelor.redmond.activity.simple;

import android.view.View;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.model.RobotInfo;
import com.selrelor.redmond.view.QwSwitchBtn;
import com.selrelor.redmond.view.dialog.CustomDialog;

import app.robot.core.task.TaskExecutor;

import java.util.HashMap;

public class MapSettingActivity extends BaseActivity implements View.OnClickListener {
    RobotInfo robotInfo;

    /**
     * Parameter map shared with the listeners; saveSetting hands each request its own copy.
     */
    HashMap<String, Object> params = new HashMap<>();

    private QwSwitchBtn saveSwitch;

    public void showClearMapDialog() {
        // Confirm runs ClearMapClickListener and cancel runs DismissDialogClickListener; both
        // receive this dialog.
        final CustomDialog dialog = new CustomDialog(context).setMessageText(context.getString(R.string.hint_clear_map));

        dialog.setLeftButton(getResources().getString(R.string.cancel), new DismissDialogClickListener(this, dialog));
        dialog.setRightButton(getResources().getString(R.string.confirm), new ClearMapClickListener(this, dialog));
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    protected int getContentViewId() {

        if (getIntent().getExtras() != null) {
            // Left null when the intent has no extras.
            robotInfo = getIntent().getExtras().getParcelable("intent_bean");
        }

        return R.layout.a_map_setting;
    }

    @Override
    protected void findViews() {
        findViewById(R.id.rl_clear_map).setOnClickListener(this);
        saveSwitch = (QwSwitchBtn) findViewById(R.id.sb_save_map);
    }

    @Override
    protected void init() {
        titleView.setTitle(R.string.map_setting);
        titleView.setBackBtn(R.string.back);

        // Only "on", in any letter case, checks the switch; any other value, including null,
        // leaves it off.
        boolean isChecked = "on".equalsIgnoreCase(robotInfo.getSave_map());

        saveSwitch.setChecked(isChecked);
    }

    @Override
    public void ServiceConnected() {
    }

    @Override
    public void ServiceDisconnected() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_clear_map:
                showClearMapDialog();
                break;
        }
    }

    @Override
    protected void setListener() {
        saveSwitch.setOnCheckedChangeListener(new SaveMapSwitchListener(this));
    }

    final void saveSetting(HashMap<String, Object> params, final boolean isChecked) {
        // Copying params lets the queued request keep this moment's values even if the shared map
        // changes before it runs; isChecked travels with it.
        TaskExecutor.execute(new MapSaveRequest(this, new HashMap<>(params), isChecked));
    }
}
