/*
 * Keeps one row per contact in table_contact, keyed by jid, with the user and nick names, the
 * avatar bytes, the avatar path and the ssid passed to each write. Every method starts with open,
 * which gets the writable database and creates the table when it is missing, so no setup call has
 * to come first. Each method closes the database it opened before it returns. The methods are
 * synchronized on the store, so one call finishes before the next one starts.
 */
package db.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.util.CommonUtils;

import com.selrelor.redmond.model.ContactStruct;

/**
 * Contacts by JID: names and avatar. Its table is made on first use.
 */
public class ContactStore {

    private SmartRoutesDatabaseHelper helper;

    public ContactStore(SmartRoutesDatabaseHelper helper) {
        this.helper = helper;
    }

    /**
     * The create-if-missing statement runs on every open, so the table exists whichever method
     * runs first. When the table is already there, the statement does nothing.
     */
    private SQLiteDatabase open() {
        SQLiteDatabase database = helper.getWritableDatabase();
        database.execSQL("create table if not exists table_contact(jid varchar PRIMARY KEY, user_name varchar, nick_name varchar, avatar blob, avatar_path varchar, ssid varchar);");
        return database;
    }

    /**
     * Returns null when no row has this jid. Otherwise it builds a contact from the four selected
     * columns, read by their order in the select, and takes the jid from the argument. The ssid
     * column is not read back.
     */
    protected synchronized ContactStruct getContact(String jid) {
        SQLiteDatabase database = open();
        Cursor cursor = database.rawQuery("select user_name, nick_name, avatar, avatar_path from table_contact where jid = ?",
                new String[]{jid});
        ContactStruct contact = null;
        if (cursor.moveToFirst()) {
            contact = new ContactStruct();
            contact.setmUserJid(jid);
            contact.setmUserName(cursor.getString(0));
            contact.setmNickName(cursor.getString(1));
            contact.setmUserAvatar(cursor.getBlob(2));
            contact.setmUserAvatarPath(cursor.getString(3));
        }
        CommonUtils.closeQuietly(cursor, database);
        return contact;
    }

    /**
     * insert returns -1 when the row is not written, for example when a row with the same jid
     * already holds the primary key. True therefore means a new row exists.
     */
    protected synchronized boolean addContact(ContactStruct contact, String ssid) {
        SQLiteDatabase database = open();
        long row = database.insert("table_contact", null, values(contact, ssid));
        CommonUtils.closeQuietly(database);
        return row != -1;
    }

    /**
     * Matches on the contact's own jid. It returns false when no row has that jid, and in that
     * case nothing is written.
     */
    protected synchronized boolean updateContact(ContactStruct contact, String ssid) {
        SQLiteDatabase database = open();
        int rows = database.update("table_contact", values(contact, ssid), "jid = ?", new String[]{contact.getmUserJid()});
        CommonUtils.closeQuietly(database);
        return rows > 0;
    }

    protected synchronized void removeContact(String jid) {
        SQLiteDatabase database = open();
        database.delete("table_contact", "jid = ?", new String[]{jid});
        CommonUtils.closeQuietly(database);
    }

    /**
     * Every column is set, jid included, so an update writes the key back unchanged and replaces
     * all other fields, null ones as well.
     */
    private static ContentValues values(ContactStruct contact, String ssid) {
        ContentValues values = new ContentValues();
        values.put("jid", contact.getmUserJid());
        values.put("user_name", contact.getmUserName());
        values.put("nick_name", contact.getmNickName());
        values.put("avatar", contact.getmUserAvatar());
        values.put("avatar_path", contact.getmUserAvatarPath());
        values.put("ssid", ssid);
        return values;
    }
}
