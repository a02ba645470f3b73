package app.peer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.MainActivity;
import com.selrelor.redmond.activity.SignedIn;
import com.selrelor.redmond.start.Phone;
import com.selrelor.redmond.start.RobotCallScreen;
import com.selrelor.redmond.start.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.robot.Robot;

/** G1: video calls with a robot, over the call signaling on MQTT. */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {
    @Before
    public void setUp() throws Exception {
        StandIns.start();
    }

    /**
     * Logged in with a robot: the robot calls, the home screen asks and rings, declining sends a
     * bye; then the phone calls the robot, the robot answers, its video reaches the remote view
     * and hanging up sends a bye.
     */
    @Test
    public void aCallWithTheRobot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String account = SignedIn.logIn(SignedIn.PHONE);
        Robot robot = SignedIn.robot(account, "r650s-0001", "Kitchen");
        MainActivity main = SignedIn.home();
        Phone.waitFor("the robot's card", 20, () -> Phone.texts(main).contains("Kitchen"));

        robot.call().callApp(account);
        Phone.waitFor("the incoming-call dialog", 10,
                () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Kitchen is calling you (video)",
                ((TextView) dialog.findViewById(R.id.custom_txt_msg)).getText().toString());
        Intent ring = shadowOf(app).getNextStartedService();
        assertTrue(ring.getBooleanExtra("playing", false));
        assertEquals(R.raw.telephone_ring, ring.getIntExtra("ringTone", 0));
        dialog.findViewById(R.id.custom_txt_btn_left).performClick();
        Phone.waitFor("the robot to hear the bye", 10, () -> robot.call().state().equals("ended"));
        assertFalse(shadowOf(app).getNextStartedService().getBooleanExtra("playing", true));
        assertFalse(dialog.isShowing());

        RobotCallScreen screen = Robolectric.buildActivity(RobotCallScreen.class,
                new Intent(app, RobotCallScreen.class).putExtra(RobotCallScreen.EXTRA_THING, "r650s-0001"))
                .setup().get();
        Phone.waitFor("the call to connect", 10,
                () -> screen.connected && robot.call().state().equals("connected"));
        assertNotNull(screen.peer().remoteVideoTrack);
        assertEquals(null, screen.error);
        screen.findViewById(R.id.robotClick_btn_back).performClick();
        Phone.waitFor("the robot to hear the bye", 10, () -> robot.call().state().equals("ended") && screen.closed);
        assertTrue(screen.isFinishing());
        assertEquals(Arrays.asList("bye", "offer", "candidate", "bye"), robot.call().received());
    }

    /** A caller that hangs up before the call is taken takes the dialog and the ringing away. */
    @Test
    public void aCallerHangingUpStopsTheRinging() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String account = SignedIn.logIn(SignedIn.PHONE);
        Robot robot = SignedIn.robot(account, "r650s-0001", "Kitchen");
        SignedIn.home();
        robot.call().callApp(account);
        Phone.waitFor("the incoming-call dialog", 10,
                () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(app).getNextStartedService().getBooleanExtra("playing", false));

        robot.call().hangUp();
        Phone.waitFor("the dialog to go", 10, () -> !dialog.isShowing());
        assertFalse(shadowOf(app).getNextStartedService().getBooleanExtra("playing", true));
    }
}
