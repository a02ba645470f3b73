/*
 * Opens a laser robot's map management screen the way a user would. It logs in, adds the robot
 * with a given software version and two saved maps, opens the robot's control screen from its home
 * card and taps the map button. One test renames the kept map and then uses it, checking the
 * cloud's Reuse_Maps entry, the robot's hismap_id and the thing's Reused_Mapid. The other uses the
 * map on newer software. openMaps fills the robot and kept fields that both tests read afterwards,
 * so it runs first in each.
 */
package com.selrelor.redmond.activity.simple.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amazonaws.standin.Cloud;
import com.google.gson.JsonObject;
import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.MainActivity;
import com.selrelor.redmond.activity.SignedIn;
import com.selrelor.redmond.activity.simple.MapManagementActivity;
import com.selrelor.redmond.start.Phone;
import com.selrelor.redmond.start.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.robot.Robot;

/** A laser robot's maps, from the map button of its control screen. */
@RunWith(RobolectricTestRunner.class)
public class MapManagementActivityTest {
    /**
     * Set by openMaps; the robot whose reported state the tests check.
     */
    private Robot robot;
    /**
     * Map_Id of the Upstairs map, the one not saved as current; both tests expect the robot to end
     * up on it.
     */
    private String kept;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Renames the kept map on the edit screen, then uses it: the robot loads it and says so. */
    @Test
    public void renamesAndUsesAMap() throws Exception {
        Activity maps = openMaps("1.3.9");
        // The class name is the failure message, so a wrong screen is named in the report.
        assertTrue(maps.getClass().getName(), maps instanceof MapManagementActivity);
        // Both the kept map's row and the line naming the current map must show before the test
        // goes on.
        Phone.waitFor("both maps", 20, () -> row(maps, "Upstairs") != null
                && Phone.texts(maps).contains("Living room is using Ground floor"));

        row(maps, "Upstairs").findViewById(R.id.ll_edit).performClick();
        Activity edit = Phone.next(maps).get();
        ((TextView) edit.findViewById(R.id.et_rename)).setText("Bedroom");
        edit.findViewById(R.id.title_right_ll).performClick();
        Phone.waitFor("the edit screen to close", 20, edit::isFinishing);
        // The rename must already be in the cloud when the edit screen finishes.
        assertEquals("Bedroom", reuseMap(kept).get("Map_Name").getAsString());
        Intent result = shadowOf(edit).getResultIntent();
        // Robolectric does not pass results back by itself, so the edit screen's result is
        // delivered against the request the maps screen started; the new name is then awaited on
        // the list.
        shadowOf(maps).receiveResult(shadowOf(maps).getNextStartedActivityForResult().intent,
                shadowOf(edit).getResultCode(), result);
        Phone.waitFor("the new name on the list", 20, () -> row(maps, "Bedroom") != null);

        row(maps, "Bedroom").findViewById(R.id.btn_use).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.custom_txt_btn_right).performClick();
        // Using a map closes the maps screen once the robot has loaded it.
        Phone.waitFor("the robot to load the map", 20, maps::isFinishing);
        assertEquals("Now using Bedroom", ShadowToast.getTextOfLatestToast());
        assertEquals(kept, robot.reportedString("hismap_id"));
        assertEquals(kept, Cloud.get().thing("r660s-0001").get("Reused_Mapid").getAsString());
    }

    /** On software newer than 1.4.0 the control screen follows the map over the web socket. */
    @Test
    public void usesAMapOnANewerRobot() throws Exception {
        Activity maps = openMaps("1.4.2");
        Phone.waitFor("both maps", 20, () -> row(maps, "Upstairs") != null);

        row(maps, "Upstairs").findViewById(R.id.btn_use).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_txt_btn_right).performClick();
        Phone.waitFor("the robot to load the map", 20, maps::isFinishing);
        assertEquals("Now using Upstairs", ShadowToast.getTextOfLatestToast());
        assertEquals(kept, robot.reportedString("hismap_id"));
    }

    /**
     * A laser robot on the given software with the current map and a kept one ("Upstairs"): its
     * maps screen, from the map button of the screen its card opens.
     */
    private Activity openMaps(String software) throws Exception {
        String account = SignedIn.logIn(SignedIn.PHONE);
        robot = SignedIn.robot(account, "r660s-0001", "Living room");
        // Set before home opens, with 1.3.9 and 1.4.2 passed by the two tests.
        robot.setVersions(software, "3.04.01");
        // The first map is saved as current and the second not; only the second one's id is kept.
        robot.saveMap("Ground floor", true);
        kept = robot.saveMap("Upstairs", false).get("Map_Id").getAsString();
        MainActivity main = SignedIn.home();
        // the card opens the robot's screen once its shadow has been read
        Phone.waitFor("the robot's card", 20, () -> Phone.texts(main).contains("Charging"));
        // Clears activities started while home loaded, so Phone.next returns the one the card tap
        // starts.
        shadowOf(main).clearNextStartedActivities();
        // The account has only this robot, so the first card is its card.
        main.<RecyclerView>findViewById(R.id.robot_rv).getChildAt(0).performClick();
        Activity control = Phone.next(main).get();
        control.findViewById(R.id.tv_map_manager).performClick();
        return Phone.next(control).get();
    }

    /**
     * Scans only attached rows; null means no row currently shows that name, which the waits use
     * to mean not yet loaded.
     */
    private static View row(Activity maps, String name) {
        RecyclerView list = maps.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.map_name)).getText())) {
                return row;
            }
        }
        return null;
    }

    /**
     * Returns the Reuse_Maps entry of the cloud thing whose Map_Id matches, or null when none
     * does.
     */
    private static JsonObject reuseMap(String mapId) {
        for (com.google.gson.JsonElement e : Cloud.get().thing("r660s-0001").getAsJsonArray("Reuse_Maps")) {
            if (mapId.equals(e.getAsJsonObject().get("Map_Id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
