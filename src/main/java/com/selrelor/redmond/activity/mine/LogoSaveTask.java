package com.selrelor.redmond.activity.mine;

import com.selrelor.redmond.configs.TApplication;
import com.selrelor.redmond.model.Contact;
import com.selrelor.redmond.model.ContactStruct;
import com.selrelor.redmond.model.EventBean;

import db.store.DatabaseManager;

import de.greenrobot.event.EventBus;

/**
 * Runs on the background executor. Stores the new logo with the contact in the contact store,
 * adding the contact when it is not there yet, and answers request LogoActivity.REQUEST_AVATAR
 * with whether that worked.
 */
class LogoSaveTask implements Runnable {
    final Contact contact;
    final byte[] avatar;

    LogoSaveTask(Contact contact, byte[] avatar) {
        this.contact = contact;
        this.avatar = avatar;
    }

    @Override
    public void run() {
        DatabaseManager manager = DatabaseManager.getInstance(TApplication.getInstance());
        ContactStruct struct = new ContactStruct();
        struct.setmUserJid(contact.getJID());
        struct.setmUserName(contact.getName());
        struct.setmNickName(contact.getmNickName());
        struct.setmUserAvatar(avatar);
        struct.setmUserAvatarPath(contact.getmAvatarPath());
        boolean saved = manager.updateContact(struct, null) || manager.addContact(struct, null);
        EventBus.getDefault().post(new EventBean(LogoActivity.REQUEST_AVATAR, saved));
    }
}
