/*
 * Keeps a history of number strings in table_number, each with a last-used time. add inserts a
 * number or refreshes its time, and getAll returns up to three of the most recent, optionally
 * filtered by RobotUtils model checks. createTable has to have run first, normally through
 * DatabaseManager.createTables.
 */
package db.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.util.CommonUtils;
import app.util.Logger;
import app.util.RobotUtils;

import java.util.ArrayList;

public class NumberStore {

    private SmartRoutesDatabaseHelper helper;

    public NumberStore(SmartRoutesDatabaseHelper helper) {
        this.helper = helper;
    }

    protected synchronized void createTable() {
        SQLiteDatabase database = helper.getReadableDatabase();
        database.enableWriteAheadLogging();
        database .execSQL("create table if not exists table_number(id integer PRIMARY KEY autoincrement, number varchar, number_time int);");
        CommonUtils.closeQuietly(database);
    }

    public ArrayList<String> getAll(int i) {
        ArrayList<String> arrayList = new ArrayList<>();
        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = database.query("table_number", null, null, null, null, null, "number_time DESC", null);
            // Rows arrive newest first and the loop stops at three matches. For example, rows
            // B(t=9), C(t=7), A(t=5), D(t=1) with i = 5 give [B, C, A]. Rows that fail the filter
            // are skipped and do not count toward the three.
            while (cursor.moveToNext() && arrayList.size() != 3) {
                String numberTemp = cursor.getString(cursor.getColumnIndex("number"));
                // i selects the filter: 1 keeps guest devices, 2 keeps old models, 0 keeps
                // supported models, and any other value keeps every row.
                if (1 == i) {
                    if (RobotUtils.isGuestDevice(numberTemp)) {
                        arrayList.add(numberTemp);
                    }
                } else if (2 == i) {
                    if (RobotUtils.isOldModel(numberTemp)) {
                        arrayList.add(numberTemp);
                    }
                } else if (i == 0) {
                    if (RobotUtils.isSupportedModel(numberTemp)) {
                        arrayList.add(numberTemp);
                    }
                } else {
                    arrayList.add(numberTemp);
                }
            }
        } catch (Exception e) {
            Logger.logError(e);
        } finally {
            CommonUtils.closeQuietly(cursor, database);
        }
        return arrayList;
    }


    public void add(String number) {
        SQLiteDatabase database = helper.getWritableDatabase();
        Cursor query = null;
        try {
            // The number is looked up first so each number keeps a single row. A repeat add only
            // moves its time forward, which raises it in getAll's newest-first ordering.
            query = database.query("table_number", null, String.format("%s = ?", new Object[]{"number"}), new String[]{number}, null, null, null);
            if (query.getCount() > 0) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("number_time", System.currentTimeMillis());
                database.update("table_number", contentValues, String.format("%s = ?", new Object[]{"number"}), new String[]{number});
            } else {
                ContentValues contentValues2 = new ContentValues();
                contentValues2.put("number", number);
                contentValues2.put("number_time", System.currentTimeMillis());
                database.insert("table_number", null, contentValues2);
            }
        } catch (Exception e) {
            // Failures are logged and swallowed, so the caller gets no signal that the number was
            // not stored.
            Logger.logError(e);
        } finally {
            CommonUtils.closeQuietly(query, database);
        }
    }
}
