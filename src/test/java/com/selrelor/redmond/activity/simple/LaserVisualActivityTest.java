package com.selrelor.redmond.activity.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;

import com.google.gson.JsonObject;
import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.login.SignInSteps;
import com.selrelor.redmond.start.Phone;
import com.selrelor.redmond.start.StandIns;
import com.yg.mapfactory.view.WholeMapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.robot.Robot;

/** Driving a laser robot from its card. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaserVisualActivityTest {
    @Before
    public void setUp() throws Exception {
        StandIns.start();
    }

    @Test
    public void commandsMapToolsAndTheWayOn() throws Exception {
        // Only adds the robot; the versions must be set before the card is opened, so the screen
        // sees them from the start.
        Robot robot = RobotScreens.add("r660s-0002", "Hall");
        robot.setVersions("1.4.0", "3.04.01"); // past the versions that offer reset and the map manager
        Activity screen = RobotScreens.openCard("Hall");
        WholeMapView map = screen.findViewById(R.id.whole_map_view);
        // Drawing needs a ready map, so nothing is drawn until this wait succeeds.
        Phone.waitFor("the map", 15, map::isMapReady);
        RobotScreens.see(screen, "Charging on the dock");

        // a virtual wall and a no-go zone, drawn on the map, reach the shadow and stay on the map
        RobotScreens.tap(screen, R.id.visual_line);
        // A horizontal stroke from 0.3 to 0.6 of the width at 0.4 of the height, sent as a down,
        // five moves and an up.
        RobotScreens.drag(map, 0.3f, 0.4f, 0.6f, 0.4f);
        RobotScreens.tap(screen, R.id.wall_start);
        RobotScreens.tap(screen, R.id.visual_inaccessible);
        // The zone is placed with the add-area button instead of being drawn.
        RobotScreens.tap(screen, R.id.ib_add_ib_area);
        RobotScreens.tap(screen, R.id.ib_start);
        Phone.waitFor("the wall and the zone in the shadow", 10, () -> robot.reported().has("laser_wall_line_x")
                && robot.reported().has("forbidden_zone_x"));
        JsonObject state = robot.reported();
        // The wall is sent as two points and the zone as four.
        assertEquals(2, state.get("laser_wall_line_point_num").getAsInt());
        assertEquals(4, state.get("forbidden_zone_point_num").getAsInt());
        // The shapes also stay on the map view after they are sent.
        assertEquals(1, map.getLineList().size());
        assertEquals(1, map.getForbiddenList().size());

        RobotScreens.tap(screen, R.id.gyro_txt_water);
        RobotScreens.tap(screen, R.id.gyro_txt_water_tank_three);
        Phone.waitFor("water high", 10, () -> robot.reportedString("water_level").equals("high"));
        RobotScreens.tap(screen, R.id.gyro_txt_fan);
        RobotScreens.tap(screen, R.id.visual_fan_strong);
        Phone.waitFor("fan strong", 10, () -> robot.reportedString("fan_status").equals("strong"));

        RobotScreens.tap(screen, R.id.gyro_txt_clean);
        RobotScreens.see(screen, "Auto clean");
        RobotScreens.see(screen, "Stop");
        // The same button starts and stops cleaning, and its label follows the state.
        RobotScreens.tap(screen, R.id.gyro_txt_clean);
        RobotScreens.see(screen, "Standing by");
        RobotScreens.see(screen, "Start");

        RobotScreens.tap(screen, R.id.gyro_txt_more);
        RobotScreens.tap(screen, R.id.tv_spot_clean);
        RobotScreens.see(screen, "Spot clean");
        RobotScreens.tap(screen, R.id.gyro_txt_clean);
        RobotScreens.see(screen, "Standing by");
        RobotScreens.tap(screen, R.id.gyro_txt_more);
        RobotScreens.tap(screen, R.id.tv_reset);
        // Reset drops the map at once, so the map must not be ready right after the tap.
        assertTrue(!map.isMapReady());
        RobotScreens.see(screen, "Finding its position");
        // Read right after the searching text shows, while the robot is still locating itself.
        assertEquals("find_robot", robot.reportedString("working_status"));
        RobotScreens.see(screen, "Standing by");
        Phone.waitFor("the map again", 15, map::isMapReady);

        // go to a point chosen on the map
        RobotScreens.tap(screen, R.id.gyro_txt_pointing);
        RobotScreens.touch(map, MotionEvent.ACTION_DOWN, 0.45f, 0.45f);
        // A down and an up at the same spot mark the target point.
        RobotScreens.touch(map, MotionEvent.ACTION_UP, 0.45f, 0.45f);
        RobotScreens.tap(screen, R.id.ib_point_start);
        // The planning status must come together with a goto_point array of two entries.
        Phone.waitFor("going to the point", 10, () -> robot.reportedString("working_status").equals("planning_location")
                && robot.reported().getAsJsonArray("goto_point").size() == 2);
        // paused from the dialog, the trip waits; Start takes it up again
        RobotScreens.tap(screen, R.id.gyro_txt_clean);
        // Tapping clean during the trip opens a dialog instead of acting at once, and the dialog
        // may show only after a delay, so it is polled.
        Phone.waitFor("the pause dialog", 5, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The dialog's left button pauses the trip.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_txt_btn_left).performClick();
        Phone.waitFor("paused", 10, () -> robot.reportedString("working_status").equals("pause"));
        // Start then resumes the same trip.
        RobotScreens.tap(screen, R.id.gyro_txt_clean);
        Phone.waitFor("going to the point again", 10, () -> robot.reportedString("working_status").equals("planning_location"));

        RobotScreens.tap(screen, R.id.gyro_txt_back);
        RobotScreens.see(screen, "Going back to charge");

        RobotScreens.tap(screen, R.id.gyro_txt_more);
        RobotScreens.tap(screen, R.id.tv_map_manager);
        // Waits until the map manager screen has been started.
        SignInSteps.waitForStarted(MapManagementActivity.class);
        // The title bar's right button on the map screen opens the robot's settings.
        RobotScreens.tap(screen, R.id.title_right_ll);
        SignInSteps.waitForStarted(SRobotDetailActivity.class);
    }
}
