/*
 * Shows power-on instructions for the robot id passed as "intent_str", with its image and text set
 * by RobotUtils.clearRobotImage. The deploy type in "intent_str3" is kept for BootDeployListener
 * on the write button.
 */
package com.selrelor.redmond.activity.deploy;

import android.widget.ImageView;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.CloseActivity;

import app.util.RobotUtils;

public class BootActivity extends CloseActivity {

    private ImageView bootImage;
    private TextView bootText;
    String deployText;
    String deployTypeText;

    @Override
    protected void findViews() {
        bootImage = findViewById(R.id.boot_img);
        bootText = findViewById(R.id.boot_text);
    }

    @Override
    protected int getContentViewId() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Read here so the values are already set when init runs; without extras the activity
            // finishes and both stay null.
            deployText = getIntent().getExtras().getString("intent_str");
            deployTypeText = getIntent().getExtras().getString("intent_str3");
        } else {
            finishNoAnim();
        }
        return R.layout.a_boot;
    }

    @Override
    protected void init() {
        titleView.setTitle(R.string.title_boot);
        titleView.setBackBtn(R.string.back);
        RobotUtils.clearRobotImage(context, deployText, bootImage, bootText);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.boot_btn_write).setOnClickListener(new BootDeployListener(this));
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

}
