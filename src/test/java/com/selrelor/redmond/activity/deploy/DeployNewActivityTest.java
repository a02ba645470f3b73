/*
 * Covers the newer set-up path for a robot that answers the broadcast. The form is started with
 * the id in "intent_str", the password typed, and both confirmation rows tapped before OK. On the
 * activation screen, the reboot and config confirmations are tapped before quick config. The test
 * waits for the finish button, then checks the success hint, the robot's account and SSID, the
 * return to MainActivity, and the robot's card.
 */
package com.selrelor.redmond.activity.deploy;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.MainActivity;
import com.selrelor.redmond.activity.SignedIn;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The newer set-up: home Wi-Fi with its three confirmations, the activation step, then the
 * combined smart-config / access-point screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DeployNewActivityTest {
    @Before
    public void setUp() throws Exception {
        StandIns.start();
        // HomeNet is the network the form is expected to hand to the robot, as the SSID check
        // later confirms.
        HomeWifi.join("HomeNet", "aa:bb:cc:dd:ee:01");
    }

    @Test
    public void quickConfigAddsTheRobot() throws Exception {
        String account = SignedIn.logIn(SignedIn.PHONE);
        // The home screen is started before set-up, so it is running to show the card at the end.
        MainActivity main = SignedIn.home();
        Robot robot = RobotStandIn.unboxed("r650s-00b1", null, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeployNewActivity.class)
                .putExtra("intent_str", "r650s-00b1");
        Activity form = Robolectric.buildActivity(DeployNewActivity.class, intent).setup().get();
        Phone.idle();
        ((EditText) form.findViewById(R.id.deploy_edit_pas)).setText("secret123");
        form.findViewById(R.id.tv_confirm_24G_wifi).performClick();
        form.findViewById(R.id.tv_confirm_router_mode).performClick();
        // Both confirmations are tapped before OK, the order a user follows on the form.
        form.findViewById(R.id.deploy_btn_ok).performClick();
        Activity activate = Phone.next(form).get();
        activate.findViewById(R.id.tv_reboot_device).performClick();
        activate.findViewById(R.id.tv_confirm_into_config).performClick();
        activate.findViewById(R.id.quick_config_mode).performClick();
        Activity deploy = Phone.next(activate).get();
        // isShown is true only when the button and every parent are visible, so the wait ends when
        // the result layout is on screen.
        Phone.waitFor("the result", 120, () -> deploy.findViewById(R.id.deploySimple_btn_over).isShown());

        assertTrue(Phone.texts(deploy).contains(deploy.getString(R.string.swConfig_hint7)));
        assertEquals(account, robot.account());
        assertEquals("HomeNet", robot.wifiSsid());
        deploy.findViewById(R.id.deploySimple_btn_over).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(deploy).getNextStartedActivity().getComponent().getClassName());
        // The card shows the id in capitals, although the robot was unboxed under "r650s-00b1".
        Phone.waitFor("the robot's card", 20, () -> Phone.texts(main).contains("R650S-00B1"));
    }
}
