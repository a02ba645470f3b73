/*
 * Checks the history map screen for a robot driven through its cloud shadow. One test makes the
 * robot clean, then opens the screen with the cached robot in the intent_bean extra and counts the
 * pixels the mark view paints in the outline colour. The other opens the screen for a robot that
 * never cleaned and watches standard error for mark-view failures. Both tests need the robot in
 * RobotInfoCache before the screen is built, because the extra is read from that cache.
 */
package com.selrelor.redmond.activity.simple.visual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.amazonaws.standin.Cloud;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.SignedIn;
import com.selrelor.redmond.start.Phone;
import com.selrelor.redmond.start.StandIns;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.robot.RobotInfoCache;
import standin.robot.Robot;

/** The map of the robot's last clean, which the screen asks the robot for. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoricalMapActivityTest {
    @Before
    public void setUp() throws Exception {
        StandIns.start();
    }

    @Test
    public void showsTheCleanedPartAskedOfTheRobot() throws Exception {
        String account = SignedIn.logIn(SignedIn.PHONE);
        Robot robot = SignedIn.robot(account, "r650s-0001", "Kitchen");
        SignedIn.home();
        // The intent below takes the robot from RobotInfoCache, so the test waits up to 20 seconds
        // until the home screen has put it there; until then findByName gives null.
        Phone.waitFor("the robot known", 20, () -> RobotInfoCache.getInstance().findByName("r650s-0001") != null);
        // it cleans for a while, then stops
        command("auto_clean");
        // Waits on the shadow's reported clean_area rather than on a fixed time. Standby is sent
        // only once some area above zero is reported, so the history has a cleaned part to draw.
        Phone.waitFor("some cleaning", 15, () -> robot.reported().get("clean_area").getAsDouble() > 0);
        command("standby");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoricalMapActivity.class)
                .putExtra("intent_bean", RobotInfoCache.getInstance().findByName("r650s-0001"));
        // setup() takes the activity through create, start and resume. The title and the drawing
        // are then polled, not checked at once.
        HistoricalMapActivity screen = Robolectric.buildActivity(HistoricalMapActivity.class, intent).setup().get();
        Phone.waitFor("the title", 5, () -> Phone.texts(screen).contains("Map history"));
        View map = screen.findViewById(R.id.visual_markView);
        // Renders the view repeatedly for up to 15 seconds until at least one pixel has exactly
        // the outline colour, which shows that the history reached the view and was painted.
        Phone.waitFor("the cleaned part drawn", 15, () -> drawn(map) > 0);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_research_warning).getVisibility());
    }

    /** A robot that never cleaned answers with an empty history: an empty map, and no error. */
    @Test
    public void showsAnEmptyMapForARobotThatNeverCleaned() throws Exception {
        String account = SignedIn.logIn(SignedIn.PHONE);
        SignedIn.robot(account, "r650s-0001", "Kitchen");
        SignedIn.home();
        Phone.waitFor("the robot known", 20, () -> RobotInfoCache.getInstance().findByName("r650s-0001") != null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoricalMapActivity.class)
                .putExtra("intent_bean", RobotInfoCache.getInstance().findByName("r650s-0001"));
        // Standard error is captured while the screen is built and the cloud settles, so any line
        // naming EvMarkView printed in that time fails the test. The finally block puts the
        // original stream back even when building the screen throws.
        PrintStream stderr = System.err;
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        System.setErr(new PrintStream(errors, true));
        HistoricalMapActivity screen;
        try {
            screen = Robolectric.buildActivity(HistoricalMapActivity.class, intent).setup().get();
            // awaitQuiet waits up to 5000 ms for the cloud to settle and Phone.idle follows it, so
            // the empty history has been answered before anything is checked.
            Cloud.get().awaitQuiet(5000);
            Phone.idle();
        } finally {
            System.setErr(stderr);
        }
        // The captured text is also the assertion's message, so a failure prints what was logged.
        assertFalse(errors.toString(), errors.toString().contains("EvMarkView"));
        // Zero pixels in the outline colour: the empty history leaves the mark view with nothing
        // drawn.
        assertEquals(0, drawn(screen.findViewById(R.id.visual_markView)));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_research_warning).getVisibility());
    }

    /**
     * Sets working_status in the desired state of r650s-0001's shadow. For example, "standby"
     * gives {"state":{"desired":{"working_status":"standby"}}}. The value is pasted into the JSON
     * as it is, so it must hold no quote or backslash.
     */
    private static void command(String workingStatus) {
        JsonObject request = JsonParser.parseString(
                "{\"state\":{\"desired\":{\"working_status\":\"" + workingStatus + "\"}}}").getAsJsonObject();
        Cloud.get().updateShadow("r650s-0001", request);
    }

    /** The colour of the cleaned part's outline. */
    private static final int CLEANED = 0xB2FFFFFF;

    /** How many pixels of the view show the cleaned part. */
    private static int drawn(View view) {
        // Draws the view into a new ARGB_8888 bitmap of the view's current size and counts exact
        // matches with CLEANED; a blended edge pixel of any other value is not counted. The view
        // must already be laid out with a nonzero size, since createBitmap rejects a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int count = 0;
        for (int pixel : pixels) {
            if (pixel == CLEANED) {
                count++;
            }
        }
        return count;
    }
}
