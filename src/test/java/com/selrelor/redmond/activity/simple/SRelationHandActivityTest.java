/*
 * Drives the sharing flow end to end. The owner opens a robot's settings and enters the relation
 * list, then shares the robot by account number on the share screen. The second account then
 * appears in the grid, and the owner long-presses and deletes it. Each UI step is awaited with
 * Phone.waitFor polling. The cloud is queried directly through thingsOf to prove that sharing and
 * removal changed what the second identity can see. The second identity is registered first, so it
 * exists in the cloud when the share is made.
 */
package com.selrelor.redmond.activity.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.amazonaws.standin.Cloud;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.login.SignInSteps;
import com.selrelor.redmond.start.Phone;
import com.selrelor.redmond.start.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Sharing a robot with a second account, and taking it back. */
@RunWith(RobolectricTestRunner.class)
public class SRelationHandActivityTest {
    /**
     * Account name of the second user as the relation grid displays it; the share field is typed
     * only the part after the dash.
     */
    private static final String OTHER = "001-5550199";
    /**
     * Identity id under which thingsOf looks up what the second account can see; it must match the
     * one registered at the start of the test.
     */
    private static final String OTHER_IDENTITY = "us-east-1:0000-bbbb";

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void sharesWithTheOtherAccountWhichThenSeesTheRobotAndRemovesIt() throws Exception {
        // the second account has signed in on its own phone
        Cloud.get().registerIdentity(OTHER, OTHER_IDENTITY, "token-b");
        SRobotDetailActivity detail = SRobotDetailActivityTest.openSettings("5550100", "r650s-0001", "Kitchen");
        detail.findViewById(R.id.robotDetail_rl_relation_hand).performClick();
        SRelationHandActivity relations = (SRelationHandActivity) Phone.next(detail).get();
        // The list starts empty because nothing is shared yet, and waiting for the empty group
        // also lets the first load finish before the title button is used.
        Phone.waitFor("the empty list", 10, () -> relations.findViewById(R.id.empty_group).getVisibility() == View.VISIBLE);

        ((View) relations.titleView.getRightView().getParent()).performClick();
        ShareDeviceActivity share = (ShareDeviceActivity) Phone.next(relations).get();
        ((TextView) share.findViewById(R.id.share_dv_et_account)).setText("5550199");
        // A successful share closes the share screen, so isFinishing is the completion signal, and
        // the cloud check runs only after it.
        share.findViewById(R.id.share_dv_btn_share).performClick();
        Phone.waitFor("the share screen closed", 10, share::isFinishing);
        assertTrue(thingsOf(OTHER_IDENTITY).contains("r650s-0001"));

        // Robolectric does not deliver activity results by itself; returnResult hands the share
        // screen's result back to the relation list, after which the grid is awaited to hold
        // exactly one entry.
        SignInSteps.returnResult(relations, share);
        GridView grid = relations.findViewById(R.id.relation_gv);
        Phone.waitFor("the other account in the list", 10, () -> grid.getChildCount() == 1);
        View cell = grid.getChildAt(0);
        assertEquals(OTHER, ((TextView) cell.findViewById(R.id.relation_txt_name)).getText().toString());

        // The long press exposes the delete control; Phone.idle lets the grid rebuild, so the cell
        // is fetched again from the grid rather than reusing the old reference.
        cell.performLongClick();
        Phone.idle();
        grid.getChildAt(0).findViewById(R.id.relation_img_del).performClick();
        Phone.waitFor("the list empty again", 10, () -> relations.findViewById(R.id.empty_group).getVisibility() == View.VISIBLE);
        assertEquals(0, grid.getChildCount());
        assertTrue(thingsOf(OTHER_IDENTITY).isEmpty());
    }

    /** The thing names the account of that identity sees. */
    private static List<String> thingsOf(String identityId) {
        // Flattens every Room's Thing array into a list of Thing_Name values; an empty Room array
        // gives an empty list, which is what the last assertion relies on after removal.
        JsonObject request = new JsonObject();
        request.addProperty("Identity_Id", identityId);
        List<String> names = new ArrayList<>();
        for (JsonElement room : Cloud.get().invoke("Redmond_User_Query_All_Thing", request).getAsJsonArray("Room")) {
            for (JsonElement thing : room.getAsJsonObject().getAsJsonArray("Thing")) {
                names.add(thing.getAsJsonObject().get("Thing_Name").getAsString());
            }
        }
        return names;
    }
}
