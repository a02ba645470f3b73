/*
 * Drives two robot set-up flows end to end under Robolectric: moving a robot onto another Wi-Fi,
 * and making this phone the admin of a robot shared from another account. setUp puts the phone on
 * HomeNet with OfficeNet in range, signs in and opens the home screen, so both tests start from a
 * signed-in phone. Each test opens its form with open, passes the confirmation screen with
 * throughRestartStep, then polls until the config screen starts its next screen. It then checks
 * that screen and the robot's resulting account and Wi-Fi.
 */
package com.selrelor.redmond.activity.deploy;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.amazonaws.standin.Cloud;
import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.SignedIn;
import com.selrelor.redmond.activity.config.ConfigSuccessActivity;
import com.selrelor.redmond.start.HomeWifi;
import com.selrelor.redmond.start.Phone;
import com.selrelor.redmond.start.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.robot.Robot;
import standin.robot.RobotStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A robot's details screen changes its Wi-Fi, or makes this phone its admin.
 */
@RunWith(RobolectricTestRunner.class)
public class DeployWifiActivityTest {
    /**
     * Set by setUp; the Wi-Fi test adds its robot under it, and the admin test expects the shared
     * robot to end up belonging to it.
     */
    private String account;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        HomeWifi.join("HomeNet", "aa:bb:cc:dd:ee:01");
        // OfficeNet is only in range, not joined, so it is the network the first test moves the
        // robot to.
        HomeWifi.inRange("OfficeNet", "aa:bb:cc:dd:ee:02", "[WPA2-PSK-CCMP][ESS]");
        account = SignedIn.logIn(SignedIn.PHONE);
        SignedIn.home();
    }

    @Test
    public void theRobotMovesToAnotherWifiWithAPasswordOfEightOrMore() throws Exception {
        // The robot starts on HomeNet under this phone's account; its id is what open hands to the
        // form.
        Robot robot = RobotStandIn.addRobot(account, "r650s-00d1", null, "HomeNet");
        Activity form = open(DeployWifiActivity.class, "r650s-00d1");
        // Tapping the chooser starts the Wi-Fi list screen, which Phone.next returns; picking a
        // row there must bring the SSID back onto the form.
        form.findViewById(R.id.deploy_rl_choose_wifi).performClick();
        Activity list = Phone.next(form).get();
        tap(list.findViewById(R.id.deploySelect_lv_wifi), "OfficeNet");
        assertTrue(Phone.texts(form).contains("OfficeNet"));

        EditText password = form.findViewById(R.id.deploy_edit_pas);
        // "short" has five characters, under eight, so OK stays disabled; "office-pass" has
        // eleven.
        password.setText("short");
        assertFalse(form.findViewById(R.id.deploy_btn_ok).isEnabled());
        password.setText("office-pass");
        form.findViewById(R.id.deploy_btn_ok).performClick();
        // The robot enters setup after OK and before the confirmation step; the admin test passes
        // false here instead.
        robot.enterSetup(true);
        Activity config = throughRestartStep(form);
        // Polls with a limit of 60 until the config screen has started another screen; the admin
        // flow allows 120.
        Phone.waitFor("the set-up to end", 60, () -> shadowOf(config).peekNextStartedActivity() != null);

        assertEquals(ConfigSuccessActivity.class, Phone.next(config).get().getClass());
        // The robot holds the chosen SSID and the accepted password, not the rejected one.
        assertEquals("OfficeNet", robot.wifiSsid());
        assertEquals("office-pass", robot.wifiPassword());
    }

    @Test
    public void aSharedRobotMakesThisPhoneItsAdminOnItsOwnWifi() throws Exception {
        // The robot is registered to a separate owner with its own identity, so this phone's
        // account does not own it until the share and set-up.
        String owner = "001-5550199";
        Cloud.get().registerIdentity(owner, "us-east-1:0000-0199", "token-0199");
        Robot robot = RobotStandIn.addRobot(owner, "r650s-00d2", null, "HomeNet");
        // The share names the owner's identity, the robot's thing name and this phone's account as
        // target.
        com.google.gson.JsonObject share = new com.google.gson.JsonObject();
        share.addProperty("Identity_Id", "us-east-1:0000-0199");
        share.addProperty("Thing_Name", "r650s-00d2");
        share.addProperty("Target_User_Account", account);
        Cloud.get().invoke("Redmond_Admin_Share_Thing", share);
        robot.enterSetup(false);
        // The robot's own access point is put in range with only "[ESS]" capabilities, no WPA
        // flag.
        HomeWifi.inRange(robot.apSsid(), "02:00:00:00:00:d2", "[ESS]");

        Activity form = open(DeployAdminActivity.class, "r650s-00d2");
        // The admin form must show this phone's sign-in number before OK.
        assertTrue(Phone.texts(form).contains(SignedIn.PHONE));
        form.findViewById(R.id.deploy_btn_ok).performClick();
        Activity config = throughRestartStep(form);
        Phone.waitFor("the set-up to end", 120, () -> shadowOf(config).peekNextStartedActivity() != null);

        assertEquals(ConfigSuccessActivity.class, Phone.next(config).get().getClass());
        // After set-up the robot belongs to this phone's account and stays on the Wi-Fi it was
        // added with.
        assertEquals(account, robot.account());
        assertEquals("HomeNet", robot.wifiSsid());
    }

    /** Taps the row of the list that shows the text. */
    private static void tap(ListView list, String text) {
        // Only rows laid out as children are searched, so a row scrolled out of view is not found
        // and the helper throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView name = list.getChildAt(i).findViewById(R.id.deployWifi_txt_wifiName);
            if (name != null && text.contentEquals(name.getText())) {
                list.getChildAt(i).performClick();
                // Idling after the click lets the work it posts run before the caller reads the
                // form.
                Phone.idle();
                return;
            }
        }
        throw new AssertionError(text + " is not on the list");
    }

    /** The screen as the robot's details screen opens it. */
    private static Activity open(Class<? extends Activity> screen, String robotId) {
        // The robot id goes under the "intent_str" extra, as the details screen passes it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("intent_str", robotId);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        Phone.idle();
        return activity;
    }

    /**
     * Takes the screen the form started, ticks its confirm area, taps next and returns the screen
     * that starts after it, which the tests poll as the config screen.
     */
    private static Activity throughRestartStep(Activity form) throws Exception {
        Activity begin = Phone.next(form).get();
        begin.findViewById(R.id.confirm_operation_ll).performClick();
        begin.findViewById(R.id.deploySimple_btn_next).performClick();
        return Phone.next(begin).get();
    }
}
