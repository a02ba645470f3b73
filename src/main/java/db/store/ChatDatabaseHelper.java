/*
 * Opens a separate SQLite database file for each chat and builds its schema on creation. tb_chat
 * holds rows keyed by sender jid, with message content, time and status flags. tb_chat_list holds
 * one row per chat id, with last-message fields plus unread and top-time values. Callers use the
 * public column-name constants to build their queries against the database this helper opens.
 */
package db.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ChatDatabaseHelper extends SQLiteOpenHelper {
    private static final String CHAT_TABLE_PREFIX = "chat_";
    private static final int DB_VERSION = 1;
    public static final String COL_CHAT_ID = "chatID";
    public static final String COL_CHAT_TYPE = "chatType";
    public static final String COL_ID = "id";
    public static final String COL_IS_MINE = "isMine";
    public static final String COL_IS_READ = "isRead";
    public static final String COL_LAST_NICK = "lastNick";
    public static final String COL_LAST_REMARK = "lastRemark";
    public static final String COL_MESSAGE = "message";
    public static final String COL_MESSAGE_TIME = "messageTime";
    public static final String COL_MESSAGE_TYPE = "messageType";
    public static final String COL_NICK = "nick";
    public static final String COL_RECEIVE_STATUS = "receiveStatus";
    public static final String COL_SEND_JID = "sendJid";
    public static final String COL_SEND_STATUS = "sendStatus";
    public static final String COL_TOP_TIME = "topTime";
    public static final String COL_UNREAD = "unread";
    public static final String TABLE_CHAT = "tb_chat";
    public static final String TABLE_CHAT_LIST = "tb_chat_list";

    /**
     * The file name is the prefix plus chatId, so chatId "42" opens chat_42. A null chatId makes
     * concat throw NullPointerException. The version is passed as the literal 1.
     */
    public ChatDatabaseHelper(Context context, String chatId) {
        super(context, CHAT_TABLE_PREFIX.concat(chatId), null, 1);
    }

    /**
     * SQLiteOpenHelper calls this only when the file is first created. The if-not-exists guards
     * make a repeated run harmless.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        StringBuilder sb = new StringBuilder();
        sb.append("create table if not exists tb_chat(");
        sb.append(COL_ID + " integer PRIMARY KEY autoincrement, ");
        sb.append(COL_SEND_JID + " varchar NOT NULL, ");
        sb.append(COL_NICK + " varchar, ");
        sb.append(COL_MESSAGE_TYPE + " varchar, ");
        sb.append(COL_MESSAGE + " varchar, ");
        sb.append(COL_MESSAGE_TIME + " integer, ");
        sb.append(COL_IS_MINE + " integer, ");
        sb.append(COL_SEND_STATUS + " integer, ");
        sb.append(COL_RECEIVE_STATUS + " integer, ");
        sb.append(COL_IS_READ + " integer ");
        sb.append(");");
        sqLiteDatabase.execSQL(sb.toString());
        // A fresh builder is needed so the second statement does not carry the first table's text.
        sb = new StringBuilder();
        sb.append("create table if not exists tb_chat_list(");
        sb.append(COL_ID + " integer PRIMARY KEY autoincrement, ");
        // UNIQUE on chatID means a second insert for the same chat id fails, so callers have to
        // update the existing row instead.
        sb.append(COL_CHAT_ID + " varchar NOT NULL UNIQUE, ");
        sb.append(COL_CHAT_TYPE + " varchar, ");
        sb.append(COL_LAST_NICK + " varchar, ");
        sb.append(COL_LAST_REMARK + " varchar, ");
        sb.append(COL_MESSAGE_TYPE + " varchar, ");
        sb.append(COL_MESSAGE + " varchar, ");
        sb.append(COL_MESSAGE_TIME + " integer, ");
        sb.append(COL_IS_MINE + " integer, ");
        sb.append(COL_UNREAD + " integer, ");
        sb.append(COL_TOP_TIME + " integer ");
        sb.append(");");
        sqLiteDatabase.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2) {
    }
}
