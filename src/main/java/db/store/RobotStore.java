/*
 * Keeps one table of number strings per robot model. tableName builds the model's table name,
 * createTable makes the table, saveItems replaces its contents and getNumbers reads them back.
 */
package db.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.util.CommonUtils;
import app.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RobotStore {

    private SmartRoutesDatabaseHelper helper;

    public RobotStore(SmartRoutesDatabaseHelper helper) {
        this.helper = helper;
    }

    /**
     * Appends the model to the table_robot prefix, so model X1 maps to table_robotX1. The result
     * goes through CommonUtils.quoteIdentifier before use in SQL, giving each model its own table.
     */
    private String tableName(String iotModel) {
        return CommonUtils.quoteIdentifier("table_robot".concat(iotModel));
    }

    /**
     * Must run for a model before getNumbers or saveItems uses its table.
     */
    public synchronized void createTable(String iotModel) {
        SQLiteDatabase database = helper.getReadableDatabase();
        database.enableWriteAheadLogging();
        database.execSQL("create table if not exists " + tableName(iotModel) + "(number varchar);");
        CommonUtils.closeQuietly(database);
    }

    public ArrayList<String> getNumbers(String iotModel) {
        ArrayList<String> arrayList = new ArrayList<>();
        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor query = null;
        try {
            query = database.query(tableName(iotModel), null, null, null, null, null, null);
            while (query.moveToNext()) {
                arrayList.add(query.getString(query.getColumnIndex("number")));
            }
        } catch (Exception e) {
            Logger.logError(e);
        } finally {
            CommonUtils.closeQuietly(query, database);
        }
        return arrayList;
    }

    public void saveItems(String iotModel, List<String> ssidList) {
        String tableName = tableName(iotModel);
        SQLiteDatabase database = helper.getWritableDatabase();
        // The delete and all inserts commit together as one transaction. The list's strings are
        // written into the number column.
        database.beginTransaction();
        database.delete(tableName, null, null);
        Iterator it = ssidList.iterator();
        while (it.hasNext()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("number", (String) it.next());
            database.insert(tableName, null, contentValues);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        CommonUtils.closeQuietly(database);
    }
}
