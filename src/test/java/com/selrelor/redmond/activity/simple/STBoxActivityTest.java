/*
 * Starts three device screens directly with Robolectric rather than from the home list, using
 * screenOf to build the intent the device list would send. For the set-top box, the test checks
 * each key against the box's reported ctrl_mode and ctrl_value. For the plug, it changes the
 * account server's store and checks that the screen's polling picks the change up. The clothes
 * hanger runs with no account, and the test checks only which height indicator shows.
 */
package com.selrelor.redmond.activity.simple;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.SignedIn;
import com.selrelor.redmond.activity.simple.hanger.ClothesHangerActivity;
import com.selrelor.redmond.model.Contact;
import com.selrelor.redmond.model.RobotInfo;
import com.selrelor.redmond.start.Phone;
import com.selrelor.redmond.start.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.account.AccountServer;
import standin.robot.Robot;

/** The set-top box remote, the smart plug and the clothes hanger. */
@RunWith(RobolectricTestRunner.class)
public class STBoxActivityTest {
    @Before
    public void setUp() throws Exception {
        StandIns.start();
    }

    /** Each key goes to the box's shadow as a control mode and value. */
    @Test
    public void setTopBoxKeysReachTheBox() throws Exception {
        String account = SignedIn.logIn(SignedIn.PHONE);
        Robot box = SignedIn.robot(account, "stb-0001", "Living room TV");
        // setup takes the activity through create, start and resume, so it is ready for taps.
        Activity screen = Robolectric.buildActivity(STBoxActivity.class, screenOf(STBoxActivity.class, "stb-0001")).setup().get();
        RobotScreens.see(screen, "Set-top box");

        RobotScreens.tap(screen, R.id.box_btn_up);
        // Key codes are compared exactly as strings from the reported state, and ctrl_mode is read
        // once the value has arrived.
        Phone.waitFor("the up key", 10, () -> box.reportedString("ctrl_value").equals("19"));
        assertEquals("0", box.reportedString("ctrl_mode"));
        RobotScreens.tap(screen, R.id.box_btn_numb);
        // The number pad toggle hides the menu area, so the digit keys are what shows when 5 is
        // tapped.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.box_rl_menu).getVisibility());
        RobotScreens.tap(screen, R.id.box_btn_arabic_5);
        Phone.waitFor("the 5 key", 10, () -> box.reportedString("ctrl_value").equals("12"));
        // The menu key brings back the menu area so its settings key can be reached.
        RobotScreens.tap(screen, R.id.box_btn_menu);
        RobotScreens.tap(screen, R.id.box_btn_setting);
        Phone.waitFor("its settings", 10, () -> box.reportedString("ctrl_mode").equals("2002"));
    }

    /** The plug screen asks the data-post API (funcId 14) for the plug's state every 5 s. */
    @Test
    public void smartPlugStateIsPolled() throws Exception {
        String account = SignedIn.logIn(SignedIn.PHONE);
        // The plug goes into the account server's store, not the cloud, and the returned object is
        // kept so its state can be changed later.
        JsonObject plug = AccountServer.get().store().addRobot("plug-0001", account);
        ECRobotActivity screen = Robolectric.buildActivity(ECRobotActivity.class,
                screenOf(ECRobotActivity.class, "plug-0001")).setup().get();
        Phone.waitFor("the plug on", 10, () -> screen.robotInfo.getmRobotStatus() != null
                && screen.robotInfo.getmRobotStatus().isOn_off());
        // Turning the plug off is done under the store's lock; the 15 s wait leaves room for at
        // least one 5 s poll to see it.
        synchronized (AccountServer.get().store()) {
            plug.addProperty("on_off", 0);
        }
        Phone.waitFor("the plug off at the next poll", 15, () -> !screen.robotInfo.getmRobotStatus().isOn_off());
        RobotScreens.see(screen, "Socket 1");
    }

    /** Up and down move the hanger's height one step, within its six. */
    @Test
    public void clothesHangerStepsUpAndDown() throws Exception {
        // No account or intent is needed; the hanger screen is driven only by its buttons.
        Activity screen = Robolectric.buildActivity(ClothesHangerActivity.class).setup().get();
        RobotScreens.see(screen, "Clothes hanger");
        RobotScreens.tap(screen, R.id.clothes_hanger_up);
        // One step up shows indicator 1; two steps down then hide it and show indicator 3, so each
        // tap moves exactly one step.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.hanger_indicator1).getVisibility());
        RobotScreens.tap(screen, R.id.clothes_hanger_down);
        RobotScreens.tap(screen, R.id.clothes_hanger_down);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.hanger_indicator1).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.hanger_indicator3).getVisibility());
    }

    /** The intent that starts the screen for a device, as the device list would. */
    private static Intent screenOf(Class<? extends Activity> screen, String thingName) {
        // The thing name is given both to the Contact and through setThing_Name, and the RobotInfo
        // travels in the intent_bean extra.
        RobotInfo device = new RobotInfo(true, new Contact(thingName));
        device.setThing_Name(thingName);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("intent_bean", device);
    }
}
