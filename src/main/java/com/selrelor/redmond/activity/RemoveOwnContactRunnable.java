/*
 * Removes the current user's own username from the contact database, using the application
 * instance as context. When the username is null, nothing is removed.
 */
package com.selrelor.redmond.activity;

import db.store.DatabaseManager;
import app.robot.net.RobotApi;

import com.selrelor.redmond.configs.TApplication;

class RemoveOwnContactRunnable implements Runnable {
    final MainActivity activity;

    RemoveOwnContactRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String username = RobotApi.getUsername();
        if (username != null) {
            DatabaseManager.getInstance(TApplication.getInstance()).removeContact(username);
        }
    }
}
