package com.selrelor.redmond.activity.mine;

import android.os.Bundle;

import com.selrelor.redmond.configs.TApplication;
import com.selrelor.redmond.model.Contact;
import com.selrelor.redmond.model.ContactStruct;
import com.selrelor.redmond.model.EventBean;

import db.store.DatabaseManager;

import de.greenrobot.event.EventBus;

/**
 * Runs on the background executor. Takes the contact's name and nickname from the contact store,
 * when it holds the contact, and answers request LogoActivity.REQUEST_CONTACT with the contact
 * under "responseUserData".
 */
class LogoContactTask implements Runnable {
    final Contact contact;

    LogoContactTask(Contact contact) {
        this.contact = contact;
    }

    @Override
    public void run() {
        ContactStruct stored = DatabaseManager.getInstance(TApplication.getInstance()).getContact(contact.getJID());
        if (stored != null) {
            if (stored.getmUserName() != null) {
                contact.setName(stored.getmUserName());
            }
            if (stored.getmNickName() != null) {
                contact.setmNickName(stored.getmNickName());
            }
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("responseUserData", contact);
        EventBus.getDefault().post(new EventBean(LogoActivity.REQUEST_CONTACT, bundle));
    }
}
