/*
 * Lets the user choose which switch an appointment is for. Each of the five rows maps to a type
 * code: -1 for the main row and 1 to 4 for the others. A tap opens DeviceBespokeAddActivity with
 * the robot and that type, then closes this screen. The robot comes from the "intent_bean" extra,
 * and without it every tap is ignored.
 */
package com.selrelor.redmond.activity.robot;

import android.os.Bundle;
import android.view.View;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.model.RobotInfo;

import app.util.ActivityNavigator;

public class SwitchBespokeAddActivity extends BaseActivity implements View.OnClickListener {

    private RobotInfo robotInfo;

    @Override
    protected int getContentViewId() {
        return R.layout.a_switch_bespoke_add;
    }

    @Override
    protected void findViews() {
        findViewById(R.id.bespoke_rl_sw1).setOnClickListener(this);
        findViewById(R.id.bespoke_rl_sw2).setOnClickListener(this);
        findViewById(R.id.bespoke_rl_sw3).setOnClickListener(this);
        findViewById(R.id.bespoke_rl_sw4).setOnClickListener(this);
        findViewById(R.id.bespoke_rl_sw_main).setOnClickListener(this);
    }

    @Override
    protected void init() {
        titleView.setTitle(R.string.bespoke_add);
        titleView.setLeftBtn(new SwitchBespokeFinishListener(this));
        // With no extras, robotInfo stays null and onClick returns early.
        if (getIntent()!=null && getIntent().getExtras()!=null) {
            robotInfo = getIntent().getExtras().getParcelable("intent_bean");
        }
    }

    @Override
    protected void setListener() {
    }

    /*
     * 服务连接成功之后调用此方法
     */
    @Override
    public void ServiceConnected() {
    }

    /*
     * 服务断开之后调用此方法
     */
    @Override
    public void ServiceDisconnected(){
    }

    @Override
    public void onClick(View v) {
        if (robotInfo == null) {
            return;
        }

        // 0 marks a view id that matches none of the cases, so nothing is launched for it.
        int type = 0;
        switch (v.getId()) {
            case R.id.bespoke_rl_sw_main:
                type = -1;
                break;
            case R.id.bespoke_rl_sw1:
                type = 1;
                break;
            case R.id.bespoke_rl_sw2:
                type = 2;
                break;
            case R.id.bespoke_rl_sw3:
                type = 3;
                break;
            case R.id.bespoke_rl_sw4:
                type = 4;
                break;
        }
        if (type != 0) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("intent_bean", robotInfo);
            bundle.putInt("intent_type", type);
            ActivityNavigator.startForResult(context, DeviceBespokeAddActivity.class, bundle, 1000);
            // This screen finishes right after launching the editor, so it is no longer on the
            // back stack behind it.
            finish();
        }
    }
}
