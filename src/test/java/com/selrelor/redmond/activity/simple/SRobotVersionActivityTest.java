/*
 * Covers firmware checks from a robot's settings. When a newer release is offered, the version
 * screen shows the current and new versions. The upgrade state screen then reports percentage
 * progress and success, and the settings screen takes the new version. With no release offered,
 * the check reports the latest version and opens nothing. Leaving during an upgrade posts exactly
 * one notification. offerNewFirmware is called before openSettings in the tests that use it, so
 * the update mark can be awaited on the settings screen.
 */
package com.selrelor.redmond.activity.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.amazonaws.standin.Cloud;
import com.google.gson.JsonArray;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.robot.RobotStandIn;

/** Checking a robot's firmware from its settings and upgrading it. */
@RunWith(RobolectricTestRunner.class)
public class SRobotVersionActivityTest {
    @Before
    public void setUp() throws Exception {
        StandIns.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The cloud offers firmware 1.1.0 to the r650s robots. */
    private static void offerNewFirmware() {
        // Registers one release for the r650s model with a version, a list of description lines
        // and a download URL; the robot reports 1.0.0 before it, so 1.1.0 is an upgrade.
        JsonObject release = new JsonObject();
        release.addProperty("Upgrade_Version", "1.1.0");
        JsonArray notes = new JsonArray();
        notes.add("Quieter cleaning");
        release.add("Upgrade_Description", notes);
        release.addProperty("Upgrade_URL", "https://firmware.example.com/r650s-1.1.0.bin");
        Cloud.get().setFirmware("r650s", release);
    }

    @Test
    public void upgradesToTheNewVersionShowingItsProgress() throws Exception {
        offerNewFirmware();
        SRobotDetailActivity detail = SRobotDetailActivityTest.openSettings("5550100", "r650s-0001", "Kitchen");
        // The hint point on the settings screen is the sign that the newer release was found.
        Phone.waitFor("the update mark", 10, () -> detail.findViewById(R.id.robotDetail_hint_point).getVisibility() == View.VISIBLE);

        detail.findViewById(R.id.robotDetail_rl_check).performClick();
        Activity version = Phone.next(detail).get();
        // Read straight away, so the version screen's texts must be set as it is created.
        assertEquals("Current version: 1.0.0", text(version, R.id.checkVersion_txt_info));
        assertEquals("New version: 1.1.0", text(version, R.id.checkVersion_txt_version));

        version.findViewById(R.id.checkVersion_txt_check).performClick();
        Activity state = Phone.next(version).get();
        // The regex accepts 1% through 100% and rejects 0% or empty text, so the wait ends only
        // once the robot has reported real progress.
        Phone.waitFor("progress from the robot", 10, () -> text(state, R.id.txt_time_remaining).matches("[1-9][0-9]*%"));
        assertEquals("Downloading the firmware…", text(state, R.id.checkVersion_txt_update));
        // Longer timeout because success is reported only after the whole upgrade; the robot's
        // firmware_version then confirms 1.1.0.
        Phone.waitFor("the robot's answer", 20, () -> "Update succeeded".equals(text(state, R.id.checkVersion_txt_update)));
        assertEquals("1.1.0", RobotStandIn.robot("r650s-0001").reportedString("firmware_version"));

        // The tap finishes the state screen, and returnResult passes its result to the version
        // screen, which then finishes too. The settings screen must then show 1.1.0 and hide the
        // update mark.
        state.findViewById(R.id.checkVersion_txt_check).performClick();
        SignInSteps.returnResult(version, state);
        assertEquals(true, version.isFinishing());
        Phone.waitFor("the new version in the settings", 10, () -> "1.1.0".equals(text(detail, R.id.robotDetail_txt_num))
                && detail.findViewById(R.id.robotDetail_hint_point).getVisibility() == View.GONE);
    }

    @Test
    public void aRobotOnTheNewestVersionIsNotSentToTheUpgrade() throws Exception {
        // No release is offered here, so the robot is already on the newest version, 1.0.0.
        SRobotDetailActivity detail = SRobotDetailActivityTest.openSettings("5550100", "r650s-0001", "Kitchen");
        Phone.waitFor("the checked version", 10, () -> "1.0.0".equals(text(detail, R.id.robotDetail_txt_num)));
        detail.findViewById(R.id.robotDetail_rl_check).performClick();
        Activity version = Phone.next(detail).get();
        Phone.waitFor("the version check", 10, () -> "You have the latest version (1.0.0)".equals(text(version, R.id.checkVersion_txt_info)));

        version.findViewById(R.id.checkVersion_txt_check).performClick();
        // The tap shows a dialog instead of starting the upgrade screen.
        assertNull(shadowOf(version).getNextStartedActivity());
        assertEquals("The robot runs the newest version (1.0.0).",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_txt_msg)).getText().toString());
    }

    @Test
    public void leavingWhileTheRobotUpgradesLeavesANotification() throws Exception {
        offerNewFirmware();
        SRobotDetailActivity detail = SRobotDetailActivityTest.openSettings("5550100", "r650s-0001", "Kitchen");
        Phone.waitFor("the update mark", 10, () -> detail.findViewById(R.id.robotDetail_hint_point).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.robotDetail_rl_check).performClick();
        Activity version = Phone.next(detail).get();
        version.findViewById(R.id.checkVersion_txt_check).performClick();
        // The controller is kept, not just the activity, so the screen can be taken through pause,
        // stop and destroy.
        ActivityController<? extends Activity> state = Phone.next(version);
        Phone.waitFor("progress from the robot", 10, () -> text(state.get(), R.id.txt_time_remaining).matches("[1-9][0-9]*%"));

        // Back and a full teardown while progress is still arriving are the case checked: one
        // notification must be left.
        state.get().onBackPressed();
        state.pause().stop().destroy();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("The robot is updating its firmware",
                posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /**
     * The id must belong to a TextView on that screen, or the cast fails.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
