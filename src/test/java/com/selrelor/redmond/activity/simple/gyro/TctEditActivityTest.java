/*
 * Seeds a thermostat's weekly schedule into the cloud shadow and waits until the robot reports it.
 * It then opens the entry editor for Monday's second entry, passing the same week as a parcelable
 * list. The test raises that entry to 22.5 on the wheel and saves. It checks the result code, the
 * robot's reported Monday string, and the set point text that TemperatureScheduleController builds
 * from the cached robot info. The expected set point depends on the current day and hour, so it is
 * chosen at run time.
 */
package com.selrelor.redmond.activity.simple.gyro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.amazonaws.standin.Cloud;
import com.bigkoo.pickerview.lib.WheelView;
import com.google.gson.JsonObject;
import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.SignedIn;
import com.selrelor.redmond.model.TemperDataInfo;
import com.selrelor.redmond.start.Phone;
import com.selrelor.redmond.start.StandIns;
import com.selrelor.redmond.start.Wheel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import app.robot.RobotInfoCache;
import standin.robot.Robot;

/**
 * One entry of a thermostat's weekly schedule. Nothing in the program starts the editor, so
 * the test starts it with what its list screen would pass: the week as the shadow holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class TctEditActivityTest {
    /**
     * Keys of the shadow's week object, one per day; Mon comes first, so it matches index 0 of the
     * list given to the editor.
     */
    private static final String[] DAYS = {"Mon", "Tues", "Wed", "Thur", "Fri", "Sat", "Sun"};

    @Before
    public void setUp() throws Exception {
        StandIns.start();
    }

    /** Monday's 08:00 entry goes from 20.0 to 22.5 degrees; the shadow and the set point follow. */
    @Test
    public void editsMondaysMorningTemperature() throws Exception {
        String account = SignedIn.logIn(SignedIn.PHONE);
        Robot robot = SignedIn.robot(account, "r660s-0001", "Hall");
        JsonObject week = new JsonObject();
        ArrayList<TemperDataInfo> days = new ArrayList<>();
        for (String day : DAYS) {
            // Each day gets the same two entries, once as a comma-joined shadow string and once as
            // a list in TemperDataInfo, so the editor and the shadow start from the same week.
            week.addProperty(day, "00:00_040C,08:00_040C");
            TemperDataInfo info = new TemperDataInfo();
            info.getWeekData().addAll(Arrays.asList("00:00_040C", "08:00_040C"));
            days.add(info);
        }
        JsonObject desired = new JsonObject();
        // Wrapped as state.desired, the shape of a device-shadow update request.
        desired.add("desired", week);
        JsonObject request = new JsonObject();
        request.add("state", desired);
        Cloud.get().updateShadow("r660s-0001", request);
        // Only Sun is checked as the sign that the week reached the robot.
        Phone.waitFor("the week on the thermostat", 10, () -> robot.reportedString("Sun").length() > 0);
        SignedIn.home();

        // groupPosition 0 and childPosition 1 pick the second item of the first day in data_size,
        // which is Monday's 08:00 entry.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TctEditActivity.class)
                .putParcelableArrayListExtra("data_size", days).putExtra("thing_name", "r660s-0001")
                .putExtra("groupPosition", 0).putExtra("childPosition", 1);
        Activity edit = Robolectric.buildActivity(TctEditActivity.class, intent).setup().get();
        assertTrue(Phone.texts(edit).containsAll(Arrays.asList("08:00", "20.0")));
        edit.findViewById(R.id.tct_add_rl2).performClick();
        // Wheel index 35 makes the text show 22.5, as the next assertion checks.
        Wheel.turnTo(edit.<WheelView>findViewById(R.id.bespoke_wheel_HH2), 35);
        assertEquals("22.5", ((TextView) edit.findViewById(R.id.tct_add_tv2)).getText().toString());
        assertTrue(edit.findViewById(R.id.title_right_ll).isEnabled());
        edit.findViewById(R.id.title_right_ll).performClick();
        Phone.waitFor("the entry saved", 20, edit::isFinishing);
        // 8112 is the result code the editor finishes with after saving.
        assertEquals(8112, shadowOf(edit).getResultCode());
        // The Monday string the robot must report after the save, written out in full.
        String monday = "00:00_040C,08:00_045C,08:00_045C,08:00_045C,08:00_045C,08:00_045C";
        Phone.waitFor("Monday on the thermostat", 10, () -> monday.equals(robot.reportedString("Mon")));

        TextView setPoint = new TextView(RuntimeEnvironment.getApplication());
        new TemperatureScheduleController(RuntimeEnvironment.getApplication(),
                RobotInfoCache.getInstance().findByName("r660s-0001")).loadTemperature(setPoint);
        Phone.waitFor("the set point", 10, () -> setPoint.getText().length() > 0);
        Calendar now = Calendar.getInstance();
        // The set point follows the entry in force now. At 09:15 on a Monday it is the edited
        // 22.5. At 09:15 on a Tuesday, or before 08:00 on a Monday, it is 20.0.
        boolean mondayMorning = now.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY && now.get(Calendar.HOUR_OF_DAY) >= 8;
        assertEquals("Set to " + (mondayMorning ? "22.5" : "20.0") + " °C", setPoint.getText().toString());
    }
}
