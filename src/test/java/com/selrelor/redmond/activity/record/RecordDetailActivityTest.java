/*
 * Runs a clean on a robot and follows its record through the app: the cloud's History_Maps entry,
 * the list with count, rounded area and start date, the detail map, and deletion by swipe. desire
 * drives the robot by writing a desired working_status into its cloud shadow, then waits for the
 * cloud to go quiet. swipeLeft and find act out the swipe on a row and locate the Delete text it
 * reveals.
 */
package com.selrelor.redmond.activity.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amazonaws.standin.Cloud;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.MainActivity;
import com.selrelor.redmond.activity.SignedIn;
import com.selrelor.redmond.start.Phone;
import com.selrelor.redmond.start.StandIns;
import com.yg.mapfactory.view.WholeMapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.robot.Robot;

/** The cleaning records of a laser robot, from its settings screen. */
@RunWith(RobolectricTestRunner.class)
public class RecordDetailActivityTest {
    @Before
    public void setUp() throws Exception {
        StandIns.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** After a clean: its record in the list and the totals, its map, then swiped away. */
    @Test
    public void showsAndDeletesTheRecordOfAClean() throws Exception {
        String account = SignedIn.logIn(SignedIn.PHONE);
        Robot robot = SignedIn.robot(account, "r660s-0001", "Living room");
        // Sets the robot's two version strings before it cleans.
        robot.setVersions("1.3.9", "3.04.01");
        desire(robot, "auto_clean");
        // Polls until some area is reported; standby then ends the clean, after which exactly one
        // record must exist.
        Phone.waitFor("some cleaning", 20, () -> robot.reported().get("clean_area").getAsDouble() > 0);
        desire(robot, "standby");
        JsonArray records = Cloud.get().thing("r660s-0001").getAsJsonArray("History_Maps");
        assertEquals(1, records.size());
        JsonObject record = records.get(0).getAsJsonObject();
        double area = record.get("Clean_Area").getAsDouble();

        MainActivity main = SignedIn.home();
        Phone.waitFor("the robot's card", 20, () -> Phone.texts(main).contains("Living room"));
        main.<RecyclerView>findViewById(R.id.robot_rv).getChildAt(0).findViewById(R.id.robot_img_detail).performClick();
        Activity settings = Phone.next(main).get();
        settings.findViewById(R.id.rl_cleaning_record).performClick();
        Activity list = Phone.next(settings).get();
        assertTrue(list instanceof RecordDetailActivity);
        ListView rows = list.findViewById(R.id.record_listView);
        Phone.waitFor("the record", 20, () -> rows.getChildCount() == 1);
        assertEquals("1", ((TextView) list.findViewById(R.id.tv_clean_times)).getText().toString());
        // The list rounds the area to one decimal: 12.345 gives round(123.45) = 123, then 123 /
        // 10F = 12.3, shown as "12.3"; a whole 12 shows as "12.0".
        assertEquals(String.valueOf(Math.round(area * 10) / 10F), ((TextView) list.findViewById(R.id.tv_clean_area)).getText().toString());
        // Start_Timestamp is in seconds, so it is multiplied by 1000 for milliseconds before
        // formatting.
        String date = RecordDetailActivity.formatDate(record.get("Start_Timestamp").getAsLong() * 1000, "yyyy-MM-dd HH:mm");
        assertTrue(Phone.texts(list).contains(date));

        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Activity detail = Phone.next(list).get();
        Phone.waitFor("the map drawn", 20, () -> detail.<WholeMapView>findViewById(R.id.map_view).isMapReady());
        // The detail screen shows the area unrounded, as String.valueOf of the double.
        assertEquals(String.valueOf(area),
                ((TextView) detail.findViewById(R.id.tv_clean_area)).getText().toString());

        swipeLeft(rows, rows.getChildAt(0));
        find(rows.getChildAt(0), "Delete").performClick();
        Phone.waitFor("the record gone", 20, () -> rows.getChildCount() == 0);
        assertEquals(0, Cloud.get().thing("r660s-0001").getAsJsonArray("History_Maps").size());
    }

    /** Another phone (or the robot's own button) sets what the robot does. */
    private static void desire(Robot robot, String workingStatus) throws InterruptedException {
        // The JSON sets only state.desired.working_status, leaving other desired fields to the
        // shadow.
        Cloud.get().updateShadow(robot.thingName(), JsonParser.parseString(
                "{\"state\":{\"desired\":{\"working_status\":\"" + workingStatus + "\"}}}").getAsJsonObject());
        // Waits, with a limit of 5000, until the cloud is quiet, so the robot has acted on the
        // desired state before the test goes on.
        Cloud.get().awaitQuiet(5000);
    }

    private static void swipeLeft(View list, View row) {
        long down = SystemClock.uptimeMillis();
        // The swipe starts 20 pixels inside the row's right edge at its vertical middle, moves 40
        // pixels left every 10 ms for ten steps, and lifts 400 pixels left at 120 ms.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = row.getWidth() - 20;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x - i * 40, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x - 400, y, 0));
        Phone.idle();
    }

    private static View find(View view, String text) {
        // Depth-first: returns the first TextView whose text equals the given one, searching
        // children in order, or null when none matches.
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
        return null;
    }
}
