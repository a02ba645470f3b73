/*
 * Renames a robot through its settings and checks the new name in four places: the cloud thing's
 * Thing_Nick_Name, the settings note text, the home card and the local SQLite store. The cloud and
 * settings text are asserted as soon as the note screen is finishing. The card and the store are
 * polled, since they may update later.
 */
package com.selrelor.redmond.activity.simple;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.amazonaws.standin.Cloud;
import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.MainActivity;
import com.selrelor.redmond.configs.TApplication;
import com.selrelor.redmond.start.Phone;
import com.selrelor.redmond.start.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Renaming a robot from its settings. */
@RunWith(RobolectricTestRunner.class)
public class SRobotNoteActivityTest {
    @Before
    public void setUp() throws Exception {
        StandIns.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void theNewNameReachesTheCloudTheStoreTheSettingsAndTheCard() throws Exception {
        SRobotDetailActivity detail = SRobotDetailActivityTest.openSettings("5550100", "r650s-0001", "Kitchen");
        MainActivity main = (MainActivity) TApplication.mainActivity;
        detail.findViewById(R.id.robotDetail_rl_note).performClick();
        SRobotNoteActivity note = (SRobotNoteActivity) Phone.next(detail).get();
        TextView name = note.findViewById(R.id.robotNote_edit_name);
        // The edit field starts with the current nick name.
        assertEquals("Kitchen", name.getText().toString());

        name.setText("Living room");
        ((View) note.titleView.getRightView().getParent()).performClick();
        Phone.waitFor("the note screen closed", 10, note::isFinishing);
        assertEquals("Living room", Cloud.get().thing("r650s-0001").get("Thing_Nick_Name").getAsString());
        // Read without waiting, so the settings screen must already show the new name once the
        // note screen is finishing.
        assertEquals("Living room", ((TextView) detail.findViewById(R.id.robotDetail_txt_note)).getText().toString());
        Phone.waitFor("the card renamed", 10, () -> SRobotDetailActivityTest.card(main, "Living room") != null);
        Phone.waitFor("the name in the store", 10, () -> "Living room".equals(storedName("r650s-0001")));
    }

    /**
     * Opens smart_routes.db read-only and reads the name column of table_sw for the jid, returning
     * null when no row matches; cursor and database are closed on every call, since the caller
     * polls it repeatedly.
     */
    private static String storedName(String jid) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("smart_routes.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("select name from table_sw where jid = ?", new String[]{jid})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            db.close();
        }
    }
}
