/*
 * Activity that shows the activity_tct_copy layout and configures only its title bar. The title
 * bar has a title, a back icon wired to CopyBackClickListener, and a black copy text wired to
 * NoOpClickListener. The service callbacks, setListener and onClick have empty bodies, so the
 * title bar's listeners are the only handlers set up here.
 */
package com.selrelor.redmond.activity.simple.gyro;

import android.view.View;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.view.TitleView;

public class TctCopyActivity extends BaseActivity implements View.OnClickListener {
    private TitleView titleView;

    @Override
    protected void findViews() {
        // setupTitleBar dereferences titleView, so this lookup has to happen before init runs.
        titleView = findViewById(R.id.view_title);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_tct_copy;
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

    @Override
    protected void init() {
        setupTitleBar();
    }

    private void setupTitleBar() {
        titleView.setTitle(R.string.tct_list_timing);
        titleView.setLeftImage(R.drawable.thermostat_back, new CopyBackClickListener(this));
        titleView.setRightTextWithColor(getResources().getString(R.string.copy),
                new NoOpClickListener(this),
                getResources().getColor(R.color.black));
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
}
