package com.selrelor.redmond.activity.mine;

import android.view.View;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.activity.deploy.BarcodeScan2Activity;

import app.util.ActivityNavigator;

/**
 * Explains why a device is offline and offers to set up its network again. "intent_type" 1 is a
 * plug-in device (guest device or old model), 0 a robot.
 */
public class DeviceOfflineActivity extends BaseActivity implements View.OnClickListener {
    private TextView reasonText;

    @Override
    protected int getContentViewId() {
        return R.layout.a_device_offline;
    }

    @Override
    protected void findViews() {
        reasonText = (TextView) findViewById(R.id.offline_txt_reason);
    }

    @Override
    protected void init() {
        titleView.setTitle(R.string.title_device_offline);
        titleView.setBackBtn(R.string.back);
        int type = getIntent().getIntExtra("intent_type", 0);
        reasonText.setText(type == 1 ? R.string.device_offline_reason_device : R.string.device_offline_reason_robot);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.offline_txt_reconnect).setOnClickListener(this);
    }

    /**
     * Setting up the network again starts from scanning the device's code, as adding it did.
     */
    @Override
    public void onClick(View v) {
        ActivityNavigator.startActivity(context, BarcodeScan2Activity.class);
        finish();
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }
}
