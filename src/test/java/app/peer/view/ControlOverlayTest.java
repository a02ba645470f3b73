/*
 * Answers two calls, one with each control overlay, and checks that the controls change what the
 * robot reports. The first call opens the control overlay in extended mode and tries clean, stop,
 * the rocker, charge, mute, a camera swipe and the clean-mode picker, then ends with the back
 * button. The second call opens the click overlay and checks the speed button and a downward
 * swipe. The touch and swipe helpers build raw MotionEvents and dispatch them straight to the
 * views. Progress is read from the robot's reported working_status and its call state.
 */
package app.peer.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.ChatActivity;
import com.selrelor.redmond.activity.SignedIn;
import com.selrelor.redmond.start.Phone;
import com.selrelor.redmond.start.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.robot.Robot;

/** The control overlays of a video call drive the robot. */
@RunWith(RobolectricTestRunner.class)
public class ControlOverlayTest {
    /**
     * Set by the test and read by call and waitForStatus, so those helpers work only after the
     * test has logged in and added the robot.
     */
    private Robot robot;
    private String account;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
    }

    /**
     * In a call, each button, the rocker, a swipe on the video and the clean-mode picker of the
     * two overlays reach the robot; the mute icon turns on the first tap, the speed button shows
     * the slow mode it turns to.
     */
    @Test
    public void eachControlReachesTheRobot() throws Exception {
        account = SignedIn.logIn(SignedIn.PHONE);
        robot = SignedIn.robot(account, "r650s-0001", "Kitchen");
        SignedIn.home();

        ChatActivity screen = call(false);
        screen.findViewById(R.id.robotClick_btn_clean).performClick();
        waitForStatus("auto_clean");
        screen.findViewById(R.id.aws_robotClick_btn_stop).performClick();
        waitForStatus("standby");
        View rocker = screen.findViewById(R.id.robotClick_btn_control);
        // Presses at the rocker's horizontal center, one sixth of its height down from the top,
        // which starts remote control. The matching release below returns the robot to standby.
        touch(rocker, MotionEvent.ACTION_DOWN, rocker.getWidth() / 2f, rocker.getHeight() / 6f);
        waitForStatus("remote_control");
        touch(rocker, MotionEvent.ACTION_UP, rocker.getWidth() / 2f, rocker.getHeight() / 6f);
        waitForStatus("standby");
        screen.findViewById(R.id.robotClick_btn_electric).performClick();
        waitForStatus("back_to_charge");
        Button mute = screen.findViewById(R.id.robotClick_btn_mute);
        // Index 1 of getCompoundDrawables is the top drawable. Its source resource shows which
        // mute icon is displayed, before the tap and again after it.
        assertEquals(R.drawable.select_robot_mute_on, shadowOf(mute.getCompoundDrawables()[1]).getCreatedFromResId());
        mute.performClick();
        Phone.waitFor("the robot muted", 10, () -> robot.reportedString("voice_switch").equals("off"));
        assertEquals(R.drawable.select_robot_mute_off, shadowOf(mute.getCompoundDrawables()[1]).getCreatedFromResId());
        // Direction -1 swipes upward, and the robot's camera tilt must then read 1.
        swipe(screen.findViewById(R.id.robotClick_control_gesture), -1);
        Phone.waitFor("the camera up", 10, () -> robot.call().cameraTilt() == 1);
        ViewGroup picker = screen.findViewById(R.id.robotClick_view_cleanMode);
        picker.getChildAt(0).performClick();
        ((ViewGroup) picker.getChildAt(1)).getChildAt(1).performClick();
        waitForStatus("edge_clean");
        // The back button ends this call, so the next call starts with no call open.
        screen.findViewById(R.id.robotClick_btn_back).performClick();
        Phone.waitFor("the call to end", 10, () -> robot.call().state().equals("ended"));

        screen = call(true);
        Button speed = screen.findViewById(R.id.robotClick_btn_speed);
        speed.performClick();
        Phone.waitFor("the robot slower", 10, () -> robot.call().driveSpeed().equals("low"));
        // After one tap the button shows the mode it switched to, both as its text and as its top
        // icon.
        assertEquals("Slow", speed.getText().toString());
        assertEquals(R.drawable.select_speed_low, shadowOf(speed.getCompoundDrawables()[1]).getCreatedFromResId());
        swipe(screen.findViewById(R.id.robotClick_control_gesture), 1);
        Phone.waitFor("the camera down", 10, () -> robot.call().cameraTilt() == 0);
        assertEquals(null, screen.error);
    }

    /** The call answered; RobotClickFragment (click) or RobotControlFragment in extended mode. */
    private ChatActivity call(boolean click) throws Exception {
        // The two extras are always opposite: click selects the click overlay with extended mode
        // off, and otherwise extended mode is on.
        return SignedIn.answerCall(robot, account, new Intent()
                .putExtra(ChatActivity.EXTRA_CLICK_OVERLAY, click)
                .putExtra(ChatActivity.EXTRA_EXTENDED, !click));
    }

    private void waitForStatus(String status) throws Exception {
        Phone.waitFor("the robot " + status, 10, () -> robot.reportedString("working_status").equals(status));
    }

    /**
     * Down time and event time are the same instant, and the last argument is a meta state of
     * zero, meaning no modifier keys. The event is recycled after dispatch because obtain takes it
     * from a shared pool.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A quick vertical swipe down (1) or up (-1) across the view. */
    private static void swipe(View view, int direction) {
        float x = view.getWidth() / 2f;
        // Example for a view 400 high. Direction 1 starts at 100 and steps by 100, so the down,
        // move and up events land at 100, 200 and 300. Direction -1 lands at 300, 200 and 100.
        float from = view.getHeight() / 2f - direction * view.getHeight() / 4f;
        float step = direction * view.getHeight() / 4f;
        long down = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // All three events share the down time and are 40 ms apart.
            MotionEvent event = MotionEvent.obtain(down, down + i * 40, actions[i], x, from + i * step, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        Phone.idle();
    }
}
