/*
 * Looks up the logged-in user's contact record in the local database on a background thread, keyed
 * by the login name formatted for the current place. It posts the record to AvatarPicker's
 * handler, where AvatarHandler applies the avatar.
 */
package app.location;

import android.os.Message;

import com.selrelor.redmond.configs.TApplication;
import com.selrelor.redmond.model.ContactStruct;

import app.util.PlaceManager;

import db.store.DatabaseManager;

class ContactLoader implements Runnable {
    final AvatarPicker owner;
    ContactLoader(AvatarPicker avatarPicker) {
        this.owner = avatarPicker;
    }
    @Override
    public void run() {
        String account = PlaceManager.formatPhoneForPlace(PlaceManager.
                getLoginName(), PlaceManager.getCurrentPlace(owner.context));
        DatabaseManager databaseManager = DatabaseManager.getInstance(TApplication.getInstance());
        ContactStruct contactStruct= databaseManager.getContact(account);
        // A null record is passed along as is; AvatarHandler ignores it.
        Message msg = new Message();
        msg.obj = contactStruct;
        owner.handler.sendMessage(msg);
    }
}
