package com.selrelor.redmond.activity.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.login.SignInSteps;
import com.selrelor.redmond.start.Phone;
import com.selrelor.redmond.start.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.AccountManager;
import standin.robot.Robot;
import standin.robot.RobotStandIn;

/**
 * The sub-screens of a robot's settings: the area unit, voice and volume, the map settings,
 * and the device and network information.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaUnitActivityTest {
    @Before
    public void setUp() throws Exception {
        StandIns.start();
        // Storage and location permissions are granted through the Robolectric application shadow
        // before any screen asks for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void eachSubScreenActsOnTheRobotAndShowsWhatItReports() throws Exception {
        SRobotDetailActivity detail = SRobotDetailActivityTest.openSettings("5550100", "r650s-0001", "Kitchen");
        Robot robot = RobotStandIn.robot("r650s-0001");
        // The account starts with square feet; the unit change below is checked against this
        // starting value.
        assertEquals("ft²", text(detail, R.id.robotDetail_txt_area_unit));

        detail.findViewById(R.id.robotDetail_ll_area_unit).performClick();
        Activity unit = Phone.next(detail).get();
        unit.findViewById(R.id.rl_square_meters).performClick();
        // Leaving the unit screen with back and then handing its result to the settings screen is
        // what updates the label there, since Robolectric does not pass the result back by itself.
        unit.onBackPressed();
        SignInSteps.returnResult(detail, unit);
        assertEquals("m²", text(detail, R.id.robotDetail_txt_area_unit));
        // The account keeps the chosen unit as a number, and square metres must read back as 2.
        assertEquals(2, AccountManager.getInstance().getAreaUnit());

        detail.findViewById(R.id.robot_function_setting).performClick();
        Activity voice = Phone.next(detail).get();
        // A touch at 0.3 of the bar's track is expected to set the robot's volume to 30.
        drag(voice.findViewById(R.id.seek_bar_progress), 0.3f);
        Phone.waitFor("the new volume", 10, () -> robot.reported().get("volume").getAsInt() == 30);
        voice.findViewById(R.id.voice_try).performClick();
        Phone.waitFor("the test sound", 10, () -> "test".equals(robot.reportedString("audition_sound")));
        voice.findViewById(R.id.robot_voice_switch).performClick();
        Phone.waitFor("the voice off", 10, () -> "off".equals(robot.reportedString("voice_switch")));
        // No toast may have appeared during the voice steps.
        assertNull(ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.rl_map_setting).performClick();
        Activity map = Phone.next(detail).get();
        map.findViewById(R.id.sb_save_map).performClick();
        Phone.waitFor("the map kept", 10, () -> "on".equals(robot.reportedString("save_map")));
        map.findViewById(R.id.rl_clear_map).performClick();
        // Clearing asks for confirmation; the dialog's right button confirms, and the screen then
        // shows the toast polled below.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_txt_btn_right).performClick();
        Phone.waitFor("the map cleared", 10, () -> "The map was cleared".equals(ShadowToast.getTextOfLatestToast()));

        detail.findViewById(R.id.robot_network_info).performClick();
        Activity device = Phone.next(detail).get();
        assertEquals("r650s", text(device, R.id.tv_platform_version));
        device.findViewById(R.id.robot_network_info).performClick();
        Activity network = Phone.next(device).get();
        // The network screen fills in its fields later, so the IP is polled before the other
        // fields are read.
        Phone.waitFor("the robot's network", 10, () -> "127.0.0.1".equals(text(network, R.id.wifi_ip)));
        assertEquals("Good", text(network, R.id.wifi_strength));
        // The MAC must start with 02:1a and be followed by four more lowercase hex pairs.
        assertTrue(text(network, R.id.wifi_mac).matches("02:1a(:[0-9a-f]{2}){4}"));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A finger down and up at that fraction of the bar. */
    private static void drag(SeekBar bar, float fraction) {
        // The x position is the left padding plus the fraction of the track between the paddings:
        // a 600 px bar with 20 px padding on each side at 0.3 gives 20 + 560 × 0.3 = 188.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * fraction;
        // The touch is at mid-height, inside the bar.
        float y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event keeps the down event's start time and is stamped 50 ms later, so the bar
        // sees a single gesture from press to lift.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
