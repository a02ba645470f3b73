package com.selrelor.redmond.activity.mine;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.configs.IntentKeys;
import com.selrelor.redmond.view.QwSwitchBtn;

/**
 * Notification settings: whether pushed messages are shown at all, and whether they ring and
 * vibrate. Each switch starts from its IntentKeys flag and its listener stores the change.
 */
public class NotifyActivity extends BaseActivity {
    private QwSwitchBtn acceptSwitch;
    private QwSwitchBtn soundSwitch;
    private QwSwitchBtn vibrateSwitch;

    @Override
    protected int getContentViewId() {
        return R.layout.a_notify;
    }

    @Override
    protected void findViews() {
        acceptSwitch = (QwSwitchBtn) findViewById(R.id.notify_switch_accept);
        soundSwitch = (QwSwitchBtn) findViewById(R.id.notify_switch_sound);
        vibrateSwitch = (QwSwitchBtn) findViewById(R.id.notify_switch_vibrate);
    }

    @Override
    protected void init() {
        titleView.setTitle(R.string.title_notify);
        titleView.setBackBtn(R.string.back);
        // Set before the listeners, so showing the stored state writes nothing back.
        acceptSwitch.setChecked(IntentKeys.NOTIFY_ACCEPT);
        soundSwitch.setChecked(IntentKeys.NOTIFY_SOUND);
        vibrateSwitch.setChecked(IntentKeys.NOTIFY_VIBRATE);
    }

    @Override
    protected void setListener() {
        acceptSwitch.setOnCheckedChangeListener(new NotifyAcceptSwitchListener(this));
        soundSwitch.setOnCheckedChangeListener(new NotifySoundSwitchListener(this));
        vibrateSwitch.setOnCheckedChangeListener(new NotifyVibrateSwitchListener(this));
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }
}
