/*
 * Stores one user-given name per robot jid in table_sw. createTable has to run before put, because
 * put does not create the table.
 */
package db.store;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.util.CommonUtils;

/**
 * The names the user gave robots, by robot JID.
 */
public class SwStore {

    private SmartRoutesDatabaseHelper helper;

    public SwStore(SmartRoutesDatabaseHelper helper) {
        this.helper = helper;
    }

    protected synchronized void createTable() {
        SQLiteDatabase database = helper.getReadableDatabase();
        database.enableWriteAheadLogging();
        database.execSQL("create table if not exists table_sw(jid varchar PRIMARY KEY, name varchar);");
        CommonUtils.closeQuietly(database);
    }

    public synchronized void put(String jid, String name) {
        SQLiteDatabase database = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("jid", jid);
        values.put("name", name);
        // CONFLICT_REPLACE removes any row with the same jid and inserts the new one. A second put
        // for a jid therefore overwrites its name instead of failing.
        database.insertWithOnConflict("table_sw", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        CommonUtils.closeQuietly(database);
    }
}
