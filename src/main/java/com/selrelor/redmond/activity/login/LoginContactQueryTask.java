/*
 * Runnable that looks up the stored contact for the activity's account number, formatted for its
 * selected place, and posts the result to the activity's handler as the message object.
 */
package com.selrelor.redmond.activity.login;

import android.os.Message;

import app.util.PlaceManager;

import com.selrelor.redmond.configs.TApplication;
import com.selrelor.redmond.model.ContactStruct;

import db.store.DatabaseManager;

class LoginContactQueryTask implements Runnable {
    final LoginRecordActivity activity;

    LoginContactQueryTask(LoginRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ContactStruct contactStruct = DatabaseManager.getInstance(TApplication.getInstance()).getContact(PlaceManager.formatPhoneForPlace(activity.account,activity.place));
        // The message's what field is left at 0 and the contact travels only in obj, which is all
        // the handler receives.
        Message msg = new Message();
        msg.obj = contactStruct;
        activity.handler.sendMessage(msg);
    }
}
