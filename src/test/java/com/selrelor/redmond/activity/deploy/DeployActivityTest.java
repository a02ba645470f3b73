/*
 * Drives the older set-up flow from the Wi-Fi form the scanner opens, through the confirmation
 * screen, to the configuration screen, and checks its three outcomes. A robot that answers the
 * broadcast gets the home Wi-Fi and the account, and the success screen leads back to the robot
 * list. One that misses the broadcast but whose access point is in range is set up there. With no
 * robot at all, the flow opens DeploySimpleConnActivity. startSetUp holds the steps shared by all
 * three.
 */
package com.selrelor.redmond.activity.deploy;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.MainActivity;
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
import static org.robolectric.Shadows.shadowOf;

/**
 * The Wi-Fi form that the scanner opens for a robot id, through the set-up progress, to the
 * robot's card on the robot list.
 */
@RunWith(RobolectricTestRunner.class)
public class DeployActivityTest {
    private String account;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        HomeWifi.join("HomeNet", "aa:bb:cc:dd:ee:01");
        account = SignedIn.logIn(SignedIn.PHONE);
        // The home screen is started before each set-up, so it is already running to show the new
        // robot's card at the end.
        main = SignedIn.home();
    }

    @Test
    public void smartConfigHandsTheRobotTheWifiAndItsCardShows() throws Exception {
        Robot robot = RobotStandIn.unboxed("r650s-00a1", null, true);
        Activity config = startSetUp("r650s-00a1", "secret123");
        // The configuration screen starts the next screen only when set-up ends, so a queued
        // intent marks the end.
        Phone.waitFor("the set-up to end", 60, () -> shadowOf(config).peekNextStartedActivity() != null);
        Activity success = Phone.next(config).get();
        assertEquals(ConfigSuccessActivity.class, success.getClass());
        assertEquals("HomeNet", robot.wifiSsid());
        assertEquals("secret123", robot.wifiPassword());
        assertEquals(account, robot.account());
        success.findViewById(R.id.config_success_btn).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(success).getNextStartedActivity().getComponent().getClassName());
        // The card shows the id in capitals, although the robot was unboxed under "r650s-00a1".
        Phone.waitFor("the robot's card", 20, () -> Phone.texts(main).contains("R650S-00A1"));
    }

    @Test
    public void aRobotThatMissesTheBroadcastIsSetUpOnItsAccessPoint() throws Exception {
        Robot robot = RobotStandIn.unboxed("r650s-00a2", null, false);
        // The robot's access point is put in range with the capability string "[ESS]", which marks
        // an open network with no WPA.
        HomeWifi.inRange(robot.apSsid(), "02:00:00:00:00:a2", "[ESS]");
        Activity config = startSetUp("r650s-00a2", "secret123");
        // The limit is twice the first test's, since this path continues after the broadcast gets
        // no answer.
        Phone.waitFor("the set-up to end", 120, () -> shadowOf(config).peekNextStartedActivity() != null);
        Activity next = Phone.next(config).get();
        assertEquals(ConfigSuccessActivity.class, next.getClass());
        assertEquals("HomeNet", robot.wifiSsid());
        assertEquals(account, robot.account());
    }

    @Test
    public void withNoRobotAnsweringAndNoneInRangeItAsksToJoinTheRobotByHand() throws Exception {
        Activity config = startSetUp("r650s-00a3", "secret123");
        Phone.waitFor("the set-up to give up", 120, () -> shadowOf(config).peekNextStartedActivity() != null);
        Activity next = Phone.next(config).get();
        assertEquals(DeploySimpleConnActivity.class, next.getClass());
    }

    /** The Wi-Fi form as the scanner opens it, filled in, through the restart step. */
    private Activity startSetUp(String robotId, String password) throws Exception {
        // The id goes in "intent_str" as the scanner sends it; "intent_str3" is given empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeployActivity.class)
                .putExtra("intent_str", robotId).putExtra("intent_str3", "");
        Activity deploy = Robolectric.buildActivity(DeployActivity.class, intent).setup().get();
        Phone.idle();
        ((EditText) deploy.findViewById(R.id.deploy_edit_pas)).setText(password);
        deploy.findViewById(R.id.deploy_btn_ok).performClick();
        Activity begin = Phone.next(deploy).get();
        // The confirmation row is tapped before the next button, the order a user follows on that
        // screen.
        begin.findViewById(R.id.confirm_operation_ll).performClick();
        begin.findViewById(R.id.deploySimple_btn_next).performClick();
        Activity config = Phone.next(begin).get();
        return config;
    }
}
