/*
 * Tests the robot settings screen and holds two helpers the other settings tests call.
 * openSettings logs in, attaches a robot to the account, opens home and taps the gear on that
 * robot's card; card finds a card by its shown nick name. The test flips three switches and checks
 * each one in the robot's reported state. It sends the error log once normally and once with the
 * MQTT channel cut. It then deletes the robot and checks both the cloud's user list and the home
 * card.
 */
package com.selrelor.redmond.activity.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amazonaws.standin.Cloud;
import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.MainActivity;
import com.selrelor.redmond.activity.SignedIn;
import com.selrelor.redmond.configs.TApplication;
import com.selrelor.redmond.start.Phone;
import com.selrelor.redmond.start.StandIns;

import app.robot.cloud.IotClientManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.robot.Robot;
import standin.robot.RobotStandIn;

/** A robot's settings screen, from the gear on its card. */
@RunWith(RobolectricTestRunner.class)
public class SRobotDetailActivityTest {
    @Before
    public void setUp() throws Exception {
        StandIns.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Logs in with a robot on the account and opens its settings from the gear on its card. */
    public static SRobotDetailActivity openSettings(String phone, String thingName, String nickName) throws Exception {
        // The account must exist before the robot is attached to it, and both before home opens,
        // so the home list is built with the robot already on the account.
        String account = SignedIn.logIn(phone);
        SignedIn.robot(account, thingName, nickName);
        MainActivity main = SignedIn.home();
        // The wait is on the nick name text appearing anywhere on home, since the card only exists
        // after home has loaded the account's robots.
        Phone.waitFor("the robot's card", 20, () -> Phone.texts(main).contains(nickName));
        card(main, nickName).findViewById(R.id.robot_img_detail).performClick();
        return (SRobotDetailActivity) Phone.next(main).get();
    }

    /**
     * Scans only the RecyclerView's attached children and compares with contentEquals, so the
     * CharSequence needs no conversion; null means no visible card has that name, which callers
     * use both for not yet shown and for removed.
     */
    public static View card(MainActivity main, String nickName) {
        RecyclerView list = main.findViewById(R.id.robot_rv);
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            if (nickName.contentEquals(((TextView) card.findViewById(R.id.robot_txt_name)).getText())) {
                return card;
            }
        }
        return null;
    }

    @Test
    public void switchesReachTheRobotItsLogIsSentAndDeletingDropsIt() throws Exception {
        SRobotDetailActivity detail = openSettings("5550100", "r660s-0001", "Kitchen");
        // Taken before deleting so the card can still be checked after the settings screen
        // finishes.
        MainActivity main = (MainActivity) TApplication.mainActivity;
        Robot robot = RobotStandIn.robot("r660s-0001");

        // Each switch is awaited in the robot's reported state, so the test proves the change
        // reached the robot, not just that the switch flipped; do not disturb is reported as the
        // string on rather than a boolean.
        detail.findViewById(R.id.sb_continue_clean).performClick();
        Phone.waitFor("resume after charging on", 10, () -> robot.reported().get("continue_clean").getAsBoolean());
        detail.findViewById(R.id.sb_over_ridge).performClick();
        Phone.waitFor("thresholds on", 10, () -> robot.reported().get("over_ridge").getAsBoolean());
        detail.findViewById(R.id.sb_un_disturb).performClick();
        Phone.waitFor("do not disturb on", 10, () -> "on".equals(robot.reportedString("undisturb_mode")));
        // No toast may have been shown by the three switch changes.
        assertNull(ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.push_error_log).performClick();
        // Sending the log asks for confirmation first; the right button of the latest dialog
        // confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_txt_btn_right).performClick();
        Phone.waitFor("the log request at the robot", 10, () -> robot.errorLogRequest() != null);
        assertEquals("The error log was sent", ShadowToast.getTextOfLatestToast());
        // Only the chassis log type is requested, serialised as a one-element JSON array.
        assertEquals("[\"chassis\"]", robot.errorLogRequest().get("log_type").toString());
        // with the phone cut off from the robot's channel, the failure is told and the spinner goes
        IotClientManager.getInstance().getMqttManager().disconnect();
        detail.findViewById(R.id.push_error_log).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_txt_btn_right).performClick();
        Phone.waitFor("the failure told", 10, () -> "The error log could not be sent".equals(ShadowToast.getTextOfLatestToast()));
        // By now the latest dialog is the one shown for the second send, and it must already be
        // closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        detail.findViewById(R.id.robotDetail_txt_del).performClick();
        // The second choice of the delete dialog confirms. Success is seen three ways: the screen
        // finishing, the cloud thing's Users object emptying, and the card leaving home.
        ShadowDialog.getLatestDialog().findViewById(R.id.commDel_txt_select2).performClick();
        Phone.waitFor("the screen closed", 10, detail::isFinishing);
        assertEquals(0, Cloud.get().thing("r660s-0001").getAsJsonObject("Users").size());
        Phone.waitFor("the card gone", 10, () -> card(main, "Kitchen") == null);
    }
}
