package com.selrelor.redmond.activity.simple;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.simple.gyro.FlowMarkView;
import com.selrelor.redmond.start.Phone;
import com.selrelor.redmond.start.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.robot.Robot;

/** Driving a gyro robot from its card. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GyroH320ActivityTest {
    @Before
    public void setUp() throws Exception {
        StandIns.start();
    }

    @Test
    public void eachCommandChangesTheRobotAndTheScreenShowsIt() throws Exception {
        // RobotScreens.open also stores the robot in its static field, which is read on the next
        // line.
        Activity screen = RobotScreens.open("r620s-0001", "Kitchen");
        Robot robot = RobotScreens.robot;
        // The card is opened only once the robot shows as charging, so this is the screen's
        // starting state.
        RobotScreens.see(screen, "Charging on the dock");

        RobotScreens.tap(screen, R.id.gyro_start_clean);
        RobotScreens.see(screen, "Auto clean");
        Phone.waitFor("auto clean", 10, () -> robot.reportedString("working_status").equals("auto_clean"));
        // Once cleaning starts, the stop button takes the start button's place.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.gyro_stop_clean).getVisibility());
        FlowMarkView map = screen.findViewById(R.id.gyro_markView);
        // The map bitmap stays null until map data for the clean reaches the view.
        Phone.waitFor("the cleaned map", 15, () -> map.getMapBitmap() != null);

        RobotScreens.tap(screen, R.id.gyro_txt_more);
        // The water levels are reached through the More panel and then the mopping option, so both
        // taps must come first.
        RobotScreens.tap(screen, R.id.gyro_txt_yun_mopping);
        RobotScreens.tap(screen, R.id.gyro_txt_water_tank_three);
        Phone.waitFor("water high", 10, () -> robot.reportedString("water_level").equals("high"));
        // The highlight on the screen is polled separately, after the robot has reported high
        // water.
        Phone.waitFor("the high water shown", 10, () -> chosen(screen, R.id.gyro_txt_water_tank_three));

        RobotScreens.tap(screen, R.id.clean_mode);
        RobotScreens.tap(screen, R.id.gyro_txt_edge);
        RobotScreens.see(screen, "Edge clean");
        Phone.waitFor("edge clean", 10, () -> robot.reportedString("working_status").equals("edge_clean"));

        RobotScreens.tap(screen, R.id.gyro_stop_clean);
        RobotScreens.see(screen, "Standing by");
        // Stopping brings the start button back in place of the stop button.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.gyro_start_clean).getVisibility());

        RobotScreens.tap(screen, R.id.sw_txt_fen_mode);
        RobotScreens.tap(screen, R.id.view_fan_strong);
        Phone.waitFor("fan strong", 10, () -> robot.reportedString("fan_status").equals("strong"));
        // As with the water level, the robot's report and the highlighted option are checked
        // separately.
        Phone.waitFor("the strong fan shown", 10, () -> chosen(screen, R.id.view_fan_strong));

        RobotScreens.tap(screen, R.id.gyro_txt_more);
        // with the fan strong, the boost toggle turns it back to normal
        RobotScreens.tap(screen, R.id.sw_txt_strong);
        Phone.waitFor("fan normal", 10, () -> robot.reportedString("fan_status").equals("normal"));
        RobotScreens.tap(screen, R.id.gyro_txt_voice_switch);
        RobotScreens.tap(screen, R.id.gyro_txt_close_voice);
        Phone.waitFor("voice off", 10, () -> robot.reportedString("voice_switch").equals("off"));
        Phone.waitFor("voice off shown", 10, () -> ((RadioButton) screen.findViewById(R.id.gyro_txt_close_voice)).isChecked());

        RobotScreens.tap(screen, R.id.gyro_showCtrl);
        View pad = screen.findViewById(R.id.gyro_ctrlView);
        // 0.5, 0.1 is the top centre of the pad; holding it there makes the robot report
        // remote_control.
        RobotScreens.press(pad, 0.5f, 0.1f);
        Phone.waitFor("driving", 10, () -> robot.reportedString("working_status").equals("remote_control"));
        // Lifting at the same point ends the drive, and the robot returns to standby.
        RobotScreens.release(pad, 0.5f, 0.1f);
        Phone.waitFor("stopped", 10, () -> robot.reportedString("working_status").equals("standby"));
        // a touch that the system cancels stops the robot too
        RobotScreens.press(pad, 0.5f, 0.1f);
        Phone.waitFor("driving again", 10, () -> robot.reportedString("working_status").equals("remote_control"));
        // ACTION_CANCEL is sent instead of an up event, and it must stop the robot just as a
        // release does.
        RobotScreens.touch(pad, MotionEvent.ACTION_CANCEL, 0.5f, 0.1f);
        Phone.waitFor("stopped after the cancel", 10, () -> robot.reportedString("working_status").equals("standby"));

        RobotScreens.tap(screen, R.id.gyro_closeCtrl);
        // The back button sends the robot to its dock, and the screen says so.
        RobotScreens.tap(screen, R.id.gyro_txt_back);
        RobotScreens.see(screen, "Going back to charge");
    }

    /** The option is marked as the one chosen (its text in the screen's highlight colour). */
    private static boolean chosen(Activity screen, int id) {
        // Compares the text colour as an exact ARGB int, so any change to the highlight colour
        // makes this return false.
        return ((TextView) screen.findViewById(id)).getCurrentTextColor() == 0xFFEA1E30;
    }
}
