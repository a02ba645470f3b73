/*
 * Connects the activity to the update service. On connect it stores the binder and attaches the
 * activity's update callback, showing the download dialog only when attachListener returns true.
 * On disconnect it clears the binder, which makes UpdateDismissListener skip detaching.
 */
package com.selrelor.redmond.activity.mine;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.selrelor.redmond.service.UpdateService;

class UpdateServiceConnection implements ServiceConnection {

    final CheckVersionActivity activity;

    UpdateServiceConnection(CheckVersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.updateBinder = (UpdateService.UpdateBinder) service;
        if (activity.updateBinder.attachListener(activity.updateCallback)) {
            if (!activity.downloadDialog.isShowing()) {
                activity.downloadDialog.show();
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.updateBinder = null;
    }
}
