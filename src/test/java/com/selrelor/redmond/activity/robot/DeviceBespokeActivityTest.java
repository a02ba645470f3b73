package com.selrelor.redmond.activity.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazonaws.standin.Cloud;
import com.bigkoo.pickerview.lib.WheelView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.MainActivity;
import com.selrelor.redmond.activity.SignedIn;
import com.selrelor.redmond.start.Phone;
import com.selrelor.redmond.start.StandIns;
import com.selrelor.redmond.start.Wheel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import standin.robot.Robot;

/** A laser robot's schedules, from its settings screen, on a phone in Tokyo (UTC+9). */
@RunWith(RobolectricTestRunner.class)
public class DeviceBespokeActivityTest {
    /**
     * Used both as the JVM default during the test and to build the robot's clock times in
     * tokyo(), so the app's conversion and the expected times rest on the same zone.
     */
    private static final TimeZone TOKYO = TimeZone.getTimeZone("Asia/Tokyo");
    /**
     * The default zone found before the test, kept so tearDown can restore it; without it the
     * Tokyo default would carry over into later tests in the same JVM.
     */
    private TimeZone phoneZone;

    @Before
    public void setUp() throws Exception {
        // Read before it is replaced; reading it after setDefault would store Tokyo and tearDown
        // would restore nothing.
        phoneZone = TimeZone.getDefault();
        TimeZone.setDefault(TOKYO);
        StandIns.start();
        // Granted through the Robolectric shadow of the application, so permission checks in the
        // screens see these as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(phoneZone);
    }

    /**
     * A clean at 07:00 on weekdays and a quiet night 22:00-07:00: both on the list, stored in UTC
     * (07:00 in Tokyo is 22:00 the day before), and the robot acts on them at those times.
     */
    @Test
    public void addsACleanAndAQuietNight() throws Exception {
        String account = SignedIn.logIn(SignedIn.PHONE);
        Robot robot = SignedIn.robot(account, "r660s-0001", "Living room");
        MainActivity main = SignedIn.home();
        // The card appears only once the home list has loaded the robot, so the test polls for its
        // nickname before touching the list.
        Phone.waitFor("the robot's card", 20, () -> Phone.texts(main).contains("Living room"));
        // The first row of the robot list is the only robot on this account; its detail image
        // opens the settings screen.
        main.<RecyclerView>findViewById(R.id.robot_rv).getChildAt(0).findViewById(R.id.robot_img_detail).performClick();
        Activity settings = Phone.next(main).get();
        settings.findViewById(R.id.robotDetail_rl_bespoke).performClick();
        Activity list = Phone.next(settings).get();
        // With no schedules the list shows its empty-state group, which is the state both adds
        // start from.
        Phone.waitFor("the empty list", 20, () -> list.findViewById(R.id.errorRobot_group).getVisibility() == View.VISIBLE);
        assertTrue(Phone.texts(list).contains("No schedules yet. Tap Add to make one."));

        Activity add = openAdd(list);
        add.findViewById(R.id.bespoke_rl_open).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        // The first wheel in layout order is turned to 7 with the other wheels untouched, which
        // gives the 07:00 asserted below.
        Wheel.turnTo(wheels(time.getWindow().getDecorView()).get(0), 7);
        click(time, "OK");
        add.findViewById(R.id.bespoke_rl_repeat).performClick();
        Dialog days = ShadowDialog.getLatestDialog();
        // Saturday and Sunday are toggled, leaving the day set that the screen labels Weekdays.
        click(days, "Saturday");
        click(days, "Sunday");
        click(days, "OK");
        assertEquals(Arrays.asList("07:00", "Weekdays"), Arrays.asList(text(add, R.id.bespoke_txt_openTime),
                text(add, R.id.bespoke_txt_repeatTime)));
        save(add, list);

        add = openAdd(list);
        add.findViewById(R.id.rl_disturb).performClick();
        Dialog quiet = ShadowDialog.getLatestDialog();
        // The quiet-night dialog has a start and an end hour wheel: 22 and 7 give a window that
        // wraps past midnight, shown as 22:00-07:00.
        Wheel.turnTo(quiet.findViewById(R.id.bespoke_wheel_HH), 22);
        Wheel.turnTo(quiet.findViewById(R.id.bespoke_wheel_HH2), 7);
        quiet.findViewById(R.id.tv_ok).performClick();
        assertEquals("22:00-07:00", text(add, R.id.tv_disturb_time));
        save(add, list);
        Phone.waitFor("both schedules", 20, () -> Phone.texts(list).contains("22:00-07:00"));
        List<String> texts = Phone.texts(list);
        // Each row also holds a Delete text from its swipe menu; left in, those texts would sit
        // between the schedule texts and break the four-item subList check.
        texts.removeIf("Delete"::equals); // the rows' swipe menus
        assertEquals(Arrays.asList("07:00", "Weekdays", "22:00-07:00", "Every day"),
                texts.subList(texts.indexOf("07:00"), texts.indexOf("07:00") + 4));

        JsonArray autos = Cloud.get().thing("r660s-0001").getAsJsonArray("Autos");
        assertEquals(3, autos.size());
        JsonObject clean = autos.get(0).getAsJsonObject();
        // 07:00 in Tokyo (UTC+9) minus nine hours is 22:00 UTC the previous day, so the clean is
        // stored as hour 22, minute 0, with repeat days 1 to 5.
        assertEquals(Arrays.asList(22, 0, "1,2,3,4,5"), Arrays.asList(clean.get("Auto_Hour").getAsInt(),
                clean.get("Auto_Minute").getAsInt(), clean.get("Repeat_Flag").getAsString()));

        // Saturday 07:00 falls outside the weekday repeat, so the robot must stay on its charger;
        // only the prefix of its status is compared.
        robot.runSchedules(tokyo(Calendar.SATURDAY, 7, 0));
        assertTrue(robot.reportedString("working_status").startsWith("charg")); // still on its charger
        robot.runSchedules(tokyo(Calendar.TUESDAY, 7, 0));
        assertEquals("auto_clean", robot.reportedString("working_status"));
        // Tuesday 22:00 opens the quiet night and Wednesday 07:00 closes it, which checks both
        // ends of a window that crosses midnight.
        robot.runSchedules(tokyo(Calendar.TUESDAY, 22, 0));
        assertEquals("on", robot.reportedString("undisturb_mode"));
        robot.runSchedules(tokyo(Calendar.WEDNESDAY, 7, 0));
        assertEquals("off", robot.reportedString("undisturb_mode"));
    }

    /**
     * The title bar's right button opens the add screen from the list; on the add screen the same
     * id is the save button.
     */
    private static Activity openAdd(Activity list) throws Exception {
        list.findViewById(R.id.title_right_ll).performClick();
        return Phone.next(list).get();
    }

    private static void save(Activity add, Activity list) throws Exception {
        View save = add.findViewById(R.id.title_right_ll);
        // A disabled save means the form is incomplete, so the test fails here instead of clicking
        // a button that does nothing.
        assertTrue(save.isEnabled());
        save.performClick();
        // The add screen finishes once saving is done; waiting for that keeps the next openAdd
        // from running before the previous save.
        Phone.waitFor("the schedule saved", 20, add::isFinishing);
    }

    /** A time next week in Tokyo, as the robot's clock in UTC millis. */
    private static long tokyo(int dayOfWeek, int hour, int minute) {
        Calendar at = Calendar.getInstance(TOKYO);
        // Setting the base day makes the result independent of the day the test runs; DAY_OF_WEEK
        // is then set on top of it to reach the wanted weekday, and the seconds are zeroed.
        at.set(2026, Calendar.JANUARY, 4, hour, minute, 0);
        at.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        return at.getTimeInMillis();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Dialog dialog, String text) {
        View view = find(dialog.getWindow().getDecorView(), text);
        view.performClick();
        Phone.idle();
    }

    private static View find(View view, String text) {
        // Depth-first search: a TextView whose text equals the wanted string exactly is returned
        // before its later siblings or branches are looked at.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no view carries the text; click() uses the result directly, so a missing label
        // fails there.
        return null;
    }

    private static List<WheelView> wheels(View view) {
        List<WheelView> out = new ArrayList<>();
        // WheelViews are collected in depth-first layout order, so index 0 in the time dialog is
        // its first wheel; a WheelView's own children are not searched.
        if (view instanceof WheelView) {
            out.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(wheels(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
