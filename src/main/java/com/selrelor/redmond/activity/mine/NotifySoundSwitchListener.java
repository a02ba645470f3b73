/*
 * Switch handler for notification sound: each change is written to the shared static
 * IntentKeys.NOTIFY_SOUND first, then saved through AccountManager under "notify_sound", so both
 * hold the new state.
 */
package com.selrelor.redmond.activity.mine;

import com.selrelor.redmond.configs.IntentKeys;
import com.selrelor.redmond.view.QwSwitchBtn;

import app.util.AccountManager;

class NotifySoundSwitchListener implements QwSwitchBtn.OnCheckedListener {

    final NotifyActivity activity;

    NotifySoundSwitchListener(NotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(QwSwitchBtn withTextSwitchView, boolean isChecked) {
        IntentKeys.NOTIFY_SOUND = isChecked;
        AccountManager.getInstance().saveBoolean("notify_sound", isChecked);
    }
}
