/*
 * Switch handler for notification vibration: each change is written to the shared static
 * IntentKeys.NOTIFY_VIBRATE first, then saved through AccountManager under "notify_vibrate", so
 * both hold the new state.
 */
package com.selrelor.redmond.activity.mine;

import com.selrelor.redmond.configs.IntentKeys;
import com.selrelor.redmond.view.QwSwitchBtn;

import app.util.AccountManager;

class NotifyVibrateSwitchListener implements QwSwitchBtn.OnCheckedListener {

    final NotifyActivity activity;

    NotifyVibrateSwitchListener(NotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(QwSwitchBtn withTextSwitchView, boolean isChecked) {
        IntentKeys.NOTIFY_VIBRATE = isChecked;
        AccountManager.getInstance().saveBoolean("notify_vibrate", isChecked);
    }
}
