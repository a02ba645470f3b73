/*
 * Forwards each broadcast it receives to the BaseActivity it was built with, so that activity
 * handles the intent in its own onReceive.
 */
package com.selrelor.redmond.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 将广播转交给BaseActivity处理
 */
class ActivityReceiver extends BroadcastReceiver {
    final BaseActivity activity;


    ActivityReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onReceive(context,intent);
    }
}
