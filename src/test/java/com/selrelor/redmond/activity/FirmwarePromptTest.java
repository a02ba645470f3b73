/*
 * Publishes a firmware release for the robot's model, logs in with a robot, and opens the robot's
 * page from the first card. It expects an upgrade dialog that names the robot. Accepting the
 * dialog must start SRobotVersionStateActivity, which the test builds from that intent. The test
 * ends when that screen reports success and the robot reports the new version.
 */
package com.selrelor.redmond.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.amazonaws.standin.Cloud;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.simple.SRobotVersionStateActivity;
import com.selrelor.redmond.start.Phone;
import com.selrelor.redmond.view.dialog.VersionUpgradeDialog;
import com.selrelor.redmond.start.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.robot.RobotStandIn;

/** Opening a robot whose model has newer firmware offers the upgrade. */
@RunWith(RobolectricTestRunner.class)
public class FirmwarePromptTest {
    @Before
    public void setUp() throws Exception {
        StandIns.start();
        // Both permissions are granted before any screen opens, so no permission check stands in
        // the way of the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void openingTheRobotOffersItsNewFirmwareAndLeadsToTheUpgrade() throws Exception {
        JsonObject release = new JsonObject();
        release.addProperty("Upgrade_Version", "1.1.0");
        JsonArray notes = new JsonArray();
        notes.add("Quieter cleaning");
        release.add("Upgrade_Description", notes);
        release.addProperty("Upgrade_URL", "https://firmware.example.com/r650s-1.1.0.bin");
        // Set before login, so the release is already published when the robot's page checks for
        // it.
        Cloud.get().setFirmware("r650s", release);
        String account = SignedIn.logIn("5550100");
        SignedIn.robot(account, "r650s-0001", "Kitchen").setBattery(20);
        MainActivity main = SignedIn.home();
        RecyclerView cards = main.findViewById(R.id.robot_rv);
        // The card's Charging text is taken as the sign that the robot is online before its card
        // is tapped.
        Phone.waitFor("the robot online", 20, () -> Phone.texts(main).contains("Charging"));

        // The first card is the only robot. Tapping it starts the robot screen, which is taken
        // from the next activity started by the home screen.
        cards.getChildAt(0).performClick();
        Activity robot = Phone.next(main).get();
        Phone.waitFor("the upgrade offer", 20, () -> ShadowDialog.getLatestDialog() instanceof VersionUpgradeDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("A new firmware version is ready for r650s-0001. Update it now?",
                ((TextView) offer.findViewById(R.id.custom_txt_msg)).getText().toString());

        // The right button accepts. The started intent is read from the robot screen, because that
        // is where the dialog is shown.
        offer.findViewById(R.id.custom_txt_btn_right).performClick();
        Intent upgrade = shadowOf(robot).getNextStartedActivity();
        assertEquals(SRobotVersionStateActivity.class.getName(), upgrade.getComponent().getClassName());
        // Robolectric does not launch started activities by itself, so the screen is built here
        // from the captured intent.
        Activity state = Robolectric.buildActivity(SRobotVersionStateActivity.class, upgrade).setup().get();
        Phone.waitFor("the robot's answer", 20, () -> Phone.texts(state).contains("Update succeeded"));
        // The robot's own report of the version confirms the upgrade reached the robot, not only
        // the screen.
        assertEquals("1.1.0", RobotStandIn.robot("r650s-0001").reportedString("firmware_version"));
    }
}
