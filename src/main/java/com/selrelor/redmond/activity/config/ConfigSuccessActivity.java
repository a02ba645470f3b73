/*
 * Shows the configuration-success screen; the done button's HomeClickListener returns to the main
 * screen, and init does no setup.
 */
package com.selrelor.redmond.activity.config;

import android.widget.Button;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;

/** 配置成功，跳到首页 */
public class ConfigSuccessActivity extends BaseActivity {

    private Button doneButton;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_config_success;
    }

    @Override
    protected void findViews() {
        doneButton = (Button) findViewById(R.id.config_success_btn);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        // The listener uses this activity's context to start MainActivity.
        doneButton.setOnClickListener(new HomeClickListener(this));
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }
}
