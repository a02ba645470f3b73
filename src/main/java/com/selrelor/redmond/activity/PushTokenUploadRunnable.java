package com.selrelor.redmond.activity;

import db.store.DatabaseManager;
import app.robot.net.RobotApi;

import com.selrelor.redmond.configs.TApplication;

class PushTokenUploadRunnable implements Runnable {
    final MainActivity activity;

    PushTokenUploadRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String sub = RobotApi.getUsername();
        // When RobotApi.getUsername() returns null nothing is removed; otherwise the contact with
        // that name is removed.
        if (sub != null) {
            DatabaseManager.getInstance(TApplication.getInstance()).removeContact(sub);
        }
    }
}
