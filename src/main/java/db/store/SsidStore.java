/*
 * Keeps a history of network names in table_ssid, with an autoincrement id and a save time in
 * seconds. save deletes any earlier row with the same name before it inserts. A name is therefore
 * stored once, and its new, higher id puts it first in getAll, which orders by id descending.
 * createTable must run before save or getAll, because neither of them creates the table.
 */
package db.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.util.CommonUtils;

import java.util.ArrayList;

/**
 * Wi-Fi names the user has deployed to, read back newest first, each name once.
 */
public class SsidStore {

    private SmartRoutesDatabaseHelper helper;

    public SsidStore(SmartRoutesDatabaseHelper helper) {
        this.helper = helper;
    }

    protected synchronized void createTable() {
        SQLiteDatabase database = helper.getReadableDatabase();
        database.enableWriteAheadLogging();
        database.execSQL("create table if not exists table_ssid(id integer PRIMARY KEY autoincrement, ssid varchar, ssid_time int);");
        CommonUtils.closeQuietly(database);
    }

    /**
     * Saves the name, or moves it to the top when it is already there. Empty names are skipped.
     */
    public synchronized void save(String ssid) {
        if (ssid == null || ssid.length() == 0) {
            return;
        }
        SQLiteDatabase database = helper.getWritableDatabase();
        // The delete keeps each name to a single row. The insert that follows gets an id above
        // every existing row, and that id is what puts the name first.
        database.delete("table_ssid", "ssid = ?", new String[]{ssid});
        ContentValues values = new ContentValues();
        values.put("ssid", ssid);
        // Seconds since the epoch. The read order comes from id, not from this time.
        values.put("ssid_time", System.currentTimeMillis() / 1000);
        database.insert("table_ssid", null, values);
        CommonUtils.closeQuietly(database);
    }

    public void add(String ssid) {
        save(ssid);
    }

    public synchronized ArrayList<String> getAll() {
        ArrayList<String> list = new ArrayList<>();
        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = database.rawQuery("select ssid from table_ssid order by id desc", null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        CommonUtils.closeQuietly(cursor, database);
        return list;
    }
}
