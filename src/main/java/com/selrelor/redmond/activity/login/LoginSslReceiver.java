/*
 * Broadcast receiver for LoginActivity that sends the PendingIntent stored under the launch_intent
 * extra, which brings up the SSL decision dialog, then aborts the broadcast.
 */
package com.selrelor.redmond.activity.login;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.Logger;

class LoginSslReceiver extends BroadcastReceiver {
    final LoginActivity activity;

    LoginSslReceiver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            PendingIntent pi = intent.getParcelableExtra(
                    "de.duenndns.ssl.INTERCEPT_DECISION.launch_intent");
            pi.send();
            this.abortBroadcast();
        } catch (PendingIntent.CanceledException e) {
            // A cancelled PendingIntent is only logged; abortBroadcast was skipped, so other
            // receivers still get the broadcast.
            Logger.error("login class", "Error while displaying the SSL dialog", e);
        }
    }
}
