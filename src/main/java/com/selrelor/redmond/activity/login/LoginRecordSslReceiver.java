/*
 * Broadcast receiver for LoginRecordActivity that sends the PendingIntent stored under the
 * launch_intent extra, which brings up the SSL decision dialog, and then stops the broadcast from
 * reaching other receivers.
 */
package com.selrelor.redmond.activity.login;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.Logger;

class LoginRecordSslReceiver extends BroadcastReceiver {
    final LoginRecordActivity activity;

    LoginRecordSslReceiver(LoginRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            PendingIntent pi = intent.getParcelableExtra(
                    "de.duenndns.ssl.INTERCEPT_DECISION.launch_intent");
            pi.send();
            // abortBroadcast takes effect only for ordered broadcasts; if send throws, this line
            // is skipped and the broadcast continues.
            this.abortBroadcast();
        } catch (PendingIntent.CanceledException e) {
            Logger.error("Login class", "Error while displaying the SSL dialog", e);
        }
    }
}
