/*
 * Plays incoming video calls from the robot's side and checks how the phone reacts: the
 * incoming-call dialog and its text, the ring service's start and stop intents, and the signaling
 * the robot receives. Each test logs in, adds a robot named Kitchen and opens the home screen
 * before the robot calls. The first test declines one call, answers a second and hangs it up with
 * Back, then answers a third. The second test checks that the robot hanging up before an answer
 * removes the dialog and stops the ringing.
 */
package app.peer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.ChatActivity;
import com.selrelor.redmond.activity.MainActivity;
import com.selrelor.redmond.activity.SignedIn;
import com.selrelor.redmond.start.Phone;
import com.selrelor.redmond.start.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import standin.robot.Robot;

/** Video calls with a robot, over the call signaling on MQTT. */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {
    @Before
    public void setUp() throws Exception {
        // Starts the test environment the tests depend on, before anything logs in.
        StandIns.start();
    }

    /**
     * Logged in with a robot: the robot calls, the home screen asks and rings, declining sends a
     * bye; it calls again, answering stops the ringing and opens the call screen, which answers
     * the robot's offer; its video reaches the remote view and the Back key hangs up (a bye); the
     * next call connects.
     */
    @Test
    public void aCallWithTheRobot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String account = SignedIn.logIn(SignedIn.PHONE);
        Robot robot = SignedIn.robot(account, "r650s-0001", "Kitchen");
        MainActivity main = SignedIn.home();
        // Waits until the home screen shows the robot's name, so the call is not placed before the
        // robot's card is there.
        Phone.waitFor("the robot's card", 20, () -> Phone.texts(main).contains("Kitchen"));

        robot.call().callApp(account);
        Phone.waitFor("the incoming-call dialog", 10,
                () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Kitchen is calling you (video)",
                ((TextView) dialog.findViewById(R.id.custom_txt_msg)).getText().toString());
        // The ringing is a started service. Its intent carries a playing flag and the tone
        // resource. The next started service, after the decline, must carry playing set to false.
        Intent ring = shadowOf(app).getNextStartedService();
        assertTrue(ring.getBooleanExtra("playing", false));
        assertEquals(R.raw.telephone_ring, ring.getIntExtra("ringTone", 0));
        // The left button declines the call. The robot must then see the call as ended and the
        // dialog must close.
        dialog.findViewById(R.id.custom_txt_btn_left).performClick();
        Phone.waitFor("the robot to hear the bye", 10, () -> robot.call().state().equals("ended"));
        assertFalse(shadowOf(app).getNextStartedService().getBooleanExtra("playing", true));
        assertFalse(dialog.isShowing());

        // The declined call left no call open, so this one can be answered. The last started
        // service must then carry playing set to false, which means the ringing stopped.
        ChatActivity screen = SignedIn.answerCall(robot, account, null);
        List<Intent> services = shadowOf(app).getAllStartedServices();
        assertFalse(services.get(services.size() - 1).getBooleanExtra("playing", true));
        Phone.waitFor("the robot's side to connect", 10, () -> robot.call().state().equals("connected"));
        assertNotNull(screen.peer().remoteVideoTrack);
        assertEquals(null, screen.error);
        // Back is sent as a down event and then an up event, as a real key press would be.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Phone.waitFor("the robot to hear the bye", 10, () -> robot.call().state().equals("ended") && screen.closed);
        assertTrue(screen.isFinishing());
        // The robot's received messages in order: the bye from the decline, the answer and a
        // candidate from the connected call, then the bye from Back.
        assertEquals(Arrays.asList("bye", "answer", "candidate", "bye"), robot.call().received());
        // A third call is answered after the hang-up, which shows the ended call leaves nothing
        // behind that blocks the next one.
        SignedIn.answerCall(robot, account, null);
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

        // The robot ends the call before the phone answers it.
        robot.call().hangUp();
        Phone.waitFor("the dialog to go", 10, () -> !dialog.isShowing());
        assertFalse(shadowOf(app).getNextStartedService().getBooleanExtra("playing", true));
    }
}
