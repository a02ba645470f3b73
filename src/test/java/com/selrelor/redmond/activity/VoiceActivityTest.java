/*
 * Walks the voice-package screen end to end. A package is offered for the r660s model, a user logs
 * in and owns one robot, and the test goes from the robot's card through the detail screen to the
 * voice list. Tapping the row's image must play the package's hello.mp3 from the voice directory.
 * Tapping Use must turn the row to "In use" and make the robot report the package id. Playback is
 * seen through the played list, which RobotSettings fills.
 */
package com.selrelor.redmond.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amazonaws.standin.Cloud;
import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.simple.SRobotDetailActivity;
import com.selrelor.redmond.activity.simple.SRobotDetailActivityTest;
import com.selrelor.redmond.start.Phone;
import com.selrelor.redmond.start.RobotSettings;
import com.selrelor.redmond.start.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import app.util.FileDirectories;
import standin.robot.Robot;
import standin.robot.RobotStandIn;

/** A robot's voice packages: hearing one, then having the robot use it. */
@RunWith(RobolectricTestRunner.class)
public class VoiceActivityTest {
    /**
     * Every data source the player is asked to play lands here; setUp hands this list to
     * letDownloadsAndPlaybackRun, and the preview check reads its first entry.
     */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        RobotSettings.letDownloadsAndPlaybackRun(played);
    }

    @Test
    public void previewsAPackageFromItsArchiveAndTheRobotTakesIt() throws Exception {
        RobotSettings.offerVoicePackage("r660s", "en-calm", "Calm");
        String account = SignedIn.logIn(SignedIn.PHONE);
        // SignedIn.robot is not used, because the software version is set here before
        // Cloud.addThing; awaitQuiet then lets the robot's first report settle, as it does there.
        Robot robot = RobotStandIn.addRobot(account, "r660s-0001", null);
        robot.setSoftwareVersion("1.3.0");
        Cloud.get().addThing("r660s-0001", null, "Kitchen");
        Cloud.get().awaitQuiet(5000);
        MainActivity main = SignedIn.home();
        // The card appears only once the home screen has the robot list, so the test waits for it
        // by the nickname "Kitchen" given to addThing.
        Phone.waitFor("the robot's card", 20, () -> SRobotDetailActivityTest.card(main, "Kitchen") != null);
        SRobotDetailActivityTest.card(main, "Kitchen").findViewById(R.id.robot_img_detail).performClick();
        SRobotDetailActivity detail = (SRobotDetailActivity) Phone.next(main).get();
        detail.findViewById(R.id.voice_package).performClick();
        VoiceActivity screen = (VoiceActivity) Phone.next(detail).get();
        RecyclerView list = screen.findViewById(R.id.voice_recycler_view);
        // One row is expected because offerVoicePackage offered exactly one package, "en-calm".
        Phone.waitFor("the robot's voice packages", 10, () -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Calm", ((TextView) row.findViewById(R.id.txt_country)).getText().toString());
        assertEquals("Use", ((TextView) row.findViewById(R.id.use_voice_package)).getText().toString());

        row.findViewById(R.id.imageView).performClick();
        Phone.waitFor("the sound played", 20, () -> !played.isEmpty());
        // The expected source joins the voice directory, the package id "en-calm" and hello.mp3,
        // so the preview plays a file unpacked on the phone.
        assertEquals(DataSource.toDataSource(FileDirectories.getInstance().getVoicePath() + "en-calm/hello.mp3"),
                played.get(0));

        row.findViewById(R.id.use_voice_package).performClick();
        // The row is looked up again inside the wait, since a RecyclerView may rebind its children
        // when the data changes.
        Phone.waitFor("the package in use", 10, () -> "In use".contentEquals(
                ((TextView) list.getChildAt(0).findViewById(R.id.use_voice_package)).getText()));
        // The robot's reported voicepack_id shows that the choice reached the robot, not only the
        // screen.
        assertEquals("en-calm", robot.reportedString("voicepack_id"));
    }
}
