/*
 * Stores the contact parcelled under "responseUserData" in the message's data on the LogoActivity,
 * then calls showAvatar so the screen draws from that new contact.
 */
package com.selrelor.redmond.activity.mine;

import android.os.Message;

import app.robot.core.task.handler.MessageHandler;

class ContactMessageHandler implements MessageHandler {

    final LogoActivity activity;

    ContactMessageHandler(LogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(Message msg) {
        activity.contact = msg.getData().getParcelable("responseUserData");
        activity.showAvatar();
    }
}
