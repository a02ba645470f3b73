/*
 * Opens the shared smart_routes.db database at version 2 and names its tables and columns. Both
 * lifecycle callbacks are empty, so the stores that DatabaseManager builds create their own tables
 * with create-if-not-exists statements.
 */
package db.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class SmartRoutesDatabaseHelper extends SQLiteOpenHelper {
    public static final String COL_ID = "id";
    public static final String COL_NICK_NAME = "nick_name";
    public static final String COL_NUMBER = "number";
    public static final String COL_NUMBER_TIME = "number_time";
    public static final String COL_PLACE_NAME = "place_name";
    public static final String COL_PLACE_NUM = "place_num";
    public static final String COL_SSID = "ssid";
    /**
     * Same column name as COL_ID; both refer to the id column.
     */
    public static final String COL_SSID_ID = "id";
    public static final String COL_SSID_TIME = "ssid_time";
    public static final String COL_SW_JID = "sw_jid";
    public static final String COL_SW_NICK = "sw_nike";
    public static final String COL_USER_AVATAR_BYTE = "user_avatar_byte";
    public static final String COL_USER_AVATAR_PATH = "user_avatar_path";
    public static final String COL_USER_JID = "user_jid";
    public static final String COL_USER_NAME = "user_name";
    private static final String DB_NAME = "smart_routes.db";
    private static final int DB_VERSION = 2;
    public static final String TABLE_CONTACT_LIST = "contact_List_table";
    public static final String TABLE_NUMBER = "table_number";
    public static final String TABLE_PLACE = "table_place";
    /**
     * This is a prefix rather than a full table name. RobotStore appends a model name to it to get
     * one table per model.
     */
    public static final String TABLE_ROBOT = "table_robot";
    public static final String TABLE_SSID = "table_ssid";
    public static final String TABLE_SW = "table_sw";
    public static final String TABLE_USER = "user_table";

    /**
     * Protected in a final class, so only code in this package can open it. DatabaseManager
     * creates the single instance it shares with all stores.
     */
    protected SmartRoutesDatabaseHelper(Context context) {
        super(context, DB_NAME, null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}
