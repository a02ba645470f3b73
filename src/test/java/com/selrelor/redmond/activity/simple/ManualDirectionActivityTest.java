package com.selrelor.redmond.activity.simple;


import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.amazonaws.standin.Cloud;
import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.SignedIn;
import com.selrelor.redmond.activity.login.SignInSteps;
import com.selrelor.redmond.activity.simple.visual.DirectionCtrlActivity;
import com.selrelor.redmond.start.Phone;
import com.selrelor.redmond.start.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import app.robot.RobotInfoCache;
import standin.robot.Robot;

/** Driving a robot by hand with the direction pads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ManualDirectionActivityTest {
    @Before
    public void setUp() throws Exception {
        StandIns.start();
    }

    /** From the robot's settings (the gear on its screen): forward while held, stop when let go. */
    @Test
    public void manualControlDrivesWhileHeld() throws Exception {
        Activity laser = RobotScreens.open("r660s-0002", "Hall");
        Robot robot = RobotScreens.robot;
        // The gear in the title bar leads to the robot's settings, where manual control is
        // started.
        RobotScreens.tap(laser, R.id.title_right_ll);
        Activity detail = SignInSteps.waitForScreen(SRobotDetailActivity.class);
        RobotScreens.tap(detail, R.id.manual_ctrl_view);
        ManualDirectionActivity manual = SignInSteps.waitForScreen(ManualDirectionActivity.class);
        RobotScreens.see(manual, "Remote control");

        List<String> sent = new ArrayList<>();
        // Subscribes before the press, so every delta sent while the pad is held is captured as
        // text.
        Cloud.get().connectMqtt("test-listener").subscribe("$aws/things/r660s-0002/shadow/update/delta",
                (topic, payload) -> sent.add(new String(payload)));
        View pad = manual.findViewById(R.id.gyro_ctrlView);
        // The top centre of the pad drives forward, and the captured messages are counted by
        // ctrl_forward.
        RobotScreens.press(pad, 0.5f, 0.1f);
        Phone.waitFor("driving", 10, () -> robot.reportedString("working_status").equals("remote_control"));
        // held: the command goes out again every 250 ms
        Phone.waitFor("the command sent again and again", 10,
                () -> sent.stream().filter(m -> m.contains("ctrl_forward")).count() >= 4);
        // Lifting the finger must stop the robot, which then reports standby.
        RobotScreens.release(pad, 0.5f, 0.1f);
        Phone.waitFor("stopped", 10, () -> robot.reportedString("working_status").equals("standby"));
    }

    /** The remote control screen: a turn while held, its title says so, stop when let go. */
    @Test
    public void remoteControlTurnsWhileHeld() throws Exception {
        Robot robot = RobotScreens.add("r620s-0001", "Kitchen");
        SignedIn.home();
        // The screen needs the robot's cached info as an extra, so the test waits until the home
        // screen has filled the cache; before that, findByName returns null.
        Phone.waitFor("the robot known", 20, () -> RobotInfoCache.getInstance().findByName("r620s-0001") != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DirectionCtrlActivity.class)
                .putExtra("intent_bean", RobotInfoCache.getInstance().findByName("r620s-0001"));
        // Built directly with Robolectric instead of being opened from a card; setup() takes it
        // through to resumed.
        Activity screen = Robolectric.buildActivity(DirectionCtrlActivity.class, intent).setup().get();
        RobotScreens.see(screen, "Direction control");

        View pad = screen.findViewById(R.id.gyro_ctrlView);
        // The left middle of the pad is a turn, and pressing it changes the title from Direction
        // control to Remote control.
        RobotScreens.press(pad, 0.1f, 0.5f);
        RobotScreens.see(screen, "Remote control");
        Phone.waitFor("turning", 10, () -> robot.reportedString("working_status").equals("remote_control"));
        RobotScreens.release(pad, 0.1f, 0.5f);
        Phone.waitFor("stopped", 10, () -> robot.reportedString("working_status").equals("standby"));
    }
}
