/*
 * Stores the list of places, a number and a name per row, in table_place. savePlaces replaces the
 * whole table with a given list, and getPlaces reads every row back into PlaceBean objects.
 * createTable has to run first, through DatabaseManager.createTables.
 */
package db.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.util.CommonUtils;

import com.selrelor.redmond.model.PlaceBean;

import java.util.ArrayList;
import java.util.List;

public class PlaceStore {

    private SmartRoutesDatabaseHelper helper;

    public PlaceStore(SmartRoutesDatabaseHelper helper) {
        this.helper = helper;
    }

    protected synchronized void createTable() {
        SQLiteDatabase database = helper.getReadableDatabase();
        database.enableWriteAheadLogging();
        database.execSQL("create table if not exists table_place(id integer PRIMARY KEY autoincrement, place_num varchar, place_name varchar);");
        CommonUtils.closeQuietly(database);
    }

    protected ArrayList<PlaceBean> getPlaces() {
        ArrayList<PlaceBean> beans = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
        Cursor rawQuery = sqLiteDatabase.rawQuery("select * from table_place", null);
        // Each row becomes a new PlaceBean, and an empty table yields an empty list.
        while (rawQuery.moveToNext()) {
            PlaceBean bean = new PlaceBean();
            readPlace(rawQuery, bean);
            beans.add(bean);
        }
        CommonUtils.closeQuietly(rawQuery, sqLiteDatabase);
        return beans;
    }


    protected void savePlaces(List<PlaceBean> list) {
        SQLiteDatabase database = helper.getWritableDatabase();
        // Deleting all rows first makes the table mirror the given list instead of accumulating
        // entries. An empty list leaves the table empty.
        database.delete("table_place", null,null);
        for (PlaceBean place : list) {
            ContentValues placeValue = new ContentValues();
            placeValue.put("place_num", place.getPlace_num());
            placeValue.put("place_name", place.getPlace_name());
            database.insert("table_place", null, placeValue);
        }
        CommonUtils.closeQuietly(database);
    }

    private synchronized void readPlace(Cursor cursor, PlaceBean bean) {
        bean.setPlace_num(cursor.getString(cursor.getColumnIndex("place_num")));
        bean.setPlace_name(cursor.getString(cursor.getColumnIndex("place_name")));
    }


}
