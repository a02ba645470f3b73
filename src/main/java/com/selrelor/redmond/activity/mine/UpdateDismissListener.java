/*
 * When the dialog this listener is set on closes, it detaches the activity's listener from the
 * update service binder. The step is skipped when no binder is held, for example after the service
 * disconnected.
 */
package com.selrelor.redmond.activity.mine;

import android.content.DialogInterface;

class UpdateDismissListener implements DialogInterface.OnDismissListener {

    final CheckVersionActivity activity;

    UpdateDismissListener(CheckVersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.updateBinder != null) {
            activity.updateBinder.detachListener();
        }
    }
}
