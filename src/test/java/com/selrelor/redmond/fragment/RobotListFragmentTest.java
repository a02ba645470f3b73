/*
 * Tests the home tab's robot list as the cloud changes. Robots paired to the signed-in account
 * appear as cards with their state. A new pairing adds a card, and binding a robot to another
 * identity removes its card. Clicks on a card open the control, detail or offline screen depending
 * on the robot's state. Other tests cover an account with no robots, the keep-alive published over
 * MQTT on resume, the double back press, and the weather fetched for the phone's place. The
 * package-private helpers cards, card and nextScreen read the RecyclerView's laid-out children and
 * Robolectric's started-activity queue.
 */
package com.selrelor.redmond.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.amazonaws.standin.Cloud;
import com.amazonaws.standin.MqttBroker;
import com.google.gson.JsonObject;
import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.MainActivity;
import com.selrelor.redmond.activity.SignedIn;
import com.selrelor.redmond.activity.mine.DeviceOfflineActivity;
import com.selrelor.redmond.activity.simple.GyroH320Activity;
import com.selrelor.redmond.activity.simple.SRobotDetailActivity;
import com.selrelor.redmond.model.lambda.LambdaWeatherResponse;
import com.selrelor.redmond.start.Phone;
import com.selrelor.redmond.start.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.location.LocationHelper;
import app.robot.RobotInfoCache;
import standin.robot.Robot;

/** The robots of the account on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class RobotListFragmentTest {
    @Before
    public void setUp() throws Exception {
        StandIns.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void showsTheAccountsRobotsAndFollowsPairings() throws Exception {
        String account = SignedIn.logIn("5550100");
        Robot kitchen = SignedIn.robot(account, "r650s-0001", "Kitchen");
        // The Kitchen robot is set to battery 20 and the Bedroom robot is powered off; the wait
        // below expects the texts Charging and Offline on their cards.
        kitchen.setBattery(20);
        SignedIn.robot(account, "r660s-0002", "Bedroom").powerOff();
        MainActivity main = SignedIn.home();
        // Phone.texts gathers the texts on the screen; all four strings must be there at once, so
        // both cards and both states have loaded.
        Phone.waitFor("both cards with their state", 20,
                () -> Phone.texts(main).containsAll(Arrays.asList("Kitchen", "Charging", "Bedroom", "Offline")));
        // Compares the shadow's reported battery_level with the power the cache holds for the
        // robot, so the check follows whatever the robot reports rather than a fixed number.
        Phone.waitFor("the battery level of the shadow", 10, () -> kitchen.reported().get("battery_level").getAsInt()
                == RobotInfoCache.getInstance().findByName("r650s-0001").getmRobotStatus().getRobotPower());

        SignedIn.robot(account, "r650s-0003", "Hall");
        Phone.waitFor("the card of the robot just paired", 20, () -> cards(main).contains("Hall"));
        // A second identity is registered and the Bedroom robot bound to it; the card must then
        // leave this account's list.
        Cloud.get().registerIdentity("001-5550199", "us-east-1:0000-other", "token-other");
        Cloud.get().bindThing("r660s-0002", "001-5550199");
        Phone.waitFor("the card of the robot paired elsewhere gone", 20, () -> !cards(main).contains("Bedroom"));

        // Each nextScreen call takes one started intent off the queue. A click on the whole card
        // opens the control screen, and a click on its detail icon opens the detail screen.
        card(main, "Kitchen").performClick();
        assertEquals(GyroH320Activity.class.getName(), nextScreen(main));
        card(main, "Kitchen").findViewById(R.id.robot_img_detail).performClick();
        assertEquals(SRobotDetailActivity.class.getName(), nextScreen(main));
    }

    @Test
    public void anOfflineRobotOpensNoControlScreenButTheOfflineHelp() throws Exception {
        String account = SignedIn.logIn("5550100");
        SignedIn.robot(account, "r650s-0001", "Kitchen").powerOff();
        MainActivity main = SignedIn.home();
        Phone.waitFor("the offline card", 20, () -> Phone.texts(main).contains("Offline"));

        card(main, "Kitchen").performClick();
        // For an offline robot a card click starts no activity at all, so the queue stays empty.
        assertNull(shadowOf(main).getNextStartedActivity());
        card(main, "Kitchen").findViewById(R.id.robot_img_search).performClick();
        assertEquals(DeviceOfflineActivity.class.getName(), nextScreen(main));
    }

    @Test
    public void anAccountWithoutRobotsIsAskedToAddOne() throws Exception {
        SignedIn.logIn("5550111");
        MainActivity main = SignedIn.home();
        // The no-robots layout is visible and the loading view is gone, so loading has finished
        // with an empty list.
        Phone.waitFor("the empty list", 20, () -> main.findViewById(R.id.robot_rl_zero).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.all_view_loading).getVisibility());

        main.findViewById(R.id.robot_txt_addHint).performClick();
        // The scanner screen is compared by its full class name as a string.
        assertEquals("com.selrelor.redmond.activity.deploy.BarcodeScan2Activity", nextScreen(main));
    }

    @Test
    public void comingBackSendsAKeepAliveAndBackTwiceExits() throws Exception {
        String account = SignedIn.logIn("5550100");
        MainActivity main = SignedIn.home();
        List<String> heard = new ArrayList<>();
        // A separate MQTT connection subscribes to the account's keep-alive topic before the pause
        // and resume, so the message sent on resume is caught. Payload bytes are turned into a
        // String with the platform charset.
        MqttBroker.Connection listener = Cloud.get().connectMqtt("test-listener");
        listener.subscribe("Redmond/keep/alive/notify/" + account, (topic, payload) -> heard.add(new String(payload)));

        // Pausing and resuming the home screen's controller is what makes the app publish the
        // keep-alive.
        SignedIn.homeScreen.pause().resume();
        Phone.waitFor("the keep-alive", 10, () -> !heard.isEmpty());
        assertEquals("{\"keepAlive\":\"true\"}", heard.get(0));

        // The first back press only shows a toast and keeps the activity; the immediate second
        // press finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void theWeatherOfThePhonesPlaceComesFromTheCloud() throws Exception {
        JsonObject reading = new JsonObject();
        reading.addProperty("Temperature", 18);
        reading.addProperty("Humidity", 60);
        reading.addProperty("PM25", 12);
        // The cloud's reading is stored at 51.50, -0.12, while the phone reports 51.51, -0.13. The
        // weather arrives only if the lookup accepts a place near the stored one rather than an
        // exact match.
        Cloud.get().addWeather(51.50, -0.12, reading);
        // lastResponse is a static field; it is cleared so a value left by an earlier test cannot
        // end the wait.
        LocationHelper.lastResponse = null;
        ShadowLocationManager location = shadowOf(
                (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        SignedIn.logIn("5550100");
        SignedIn.home();

        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(51.51);
        here.setLongitude(-0.13);
        location.simulateLocation(here);
        Phone.waitFor("the weather", 10, () -> LocationHelper.lastResponse != null);
        LambdaWeatherResponse weather = (LambdaWeatherResponse) LocationHelper.lastResponse;
        // The stored 18 comes back as 64 with unit f: 18 * 9 / 5 + 32 = 64.4, held as the integer
        // 64.
        assertEquals(64, weather.getTemperature());
        assertEquals("f", weather.getTemperature_Unit());
        assertEquals(60, weather.getHumidity());
    }

    /** The names on the robot cards. */
    static List<String> cards(MainActivity main) {
        List<String> names = new ArrayList<>();
        RecyclerView list = main.findViewById(R.id.robot_rv);
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.robot_txt_name)).getText().toString());
        }
        return names;
    }

    /**
     * Returns the first laid-out card whose name matches exactly. With no match it fails and lists
     * the names present, e.g. "no card Hall in [Kitchen]".
     */
    static View card(MainActivity main, String name) {
        RecyclerView list = main.findViewById(R.id.robot_rv);
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            if (name.contentEquals(((TextView) card.findViewById(R.id.robot_txt_name)).getText())) {
                return card;
            }
        }
        throw new AssertionError("no card " + name + " in " + cards(main));
    }

    /**
     * Takes the next started intent off the queue; if nothing was started, getComponent is called
     * on null and the calling test fails with a NullPointerException.
     */
    static String nextScreen(MainActivity main) {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }
}
