/*
 * Tests the scanner screen reached from the robot list's add button. setUp logs in, opens the home
 * screen, taps the add hint, gives the scanner window focus and lets it idle. Each test then feeds
 * the scanner either a QR payload through the RobotQr camera or a typed number. A robot id leads
 * to DeployActivity with the id in "intent_str"; an id that is no robot's shows the scan error
 * dialog and starts nothing.
 */
package com.selrelor.redmond.activity.deploy;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.MainActivity;
import com.selrelor.redmond.activity.SignedIn;
import com.selrelor.redmond.start.HomeWifi;
import com.selrelor.redmond.start.Phone;
import com.selrelor.redmond.start.RobotQr;
import com.selrelor.redmond.start.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import db.store.DatabaseManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The robot list's add button opens the scanner; the robot's QR code (shown to the camera) or
 * its typed number opens the Wi-Fi form for that robot.
 */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScan2ActivityTest {
    private Activity scanner;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        HomeWifi.join("HomeNet", "aa:bb:cc:dd:ee:01");
        // The camera is installed before the scanner screen is opened, so it is in place when the
        // scanner starts.
        RobotQr.installCamera();
        SignedIn.logIn(SignedIn.PHONE);
        MainActivity main = SignedIn.home();
        main.findViewById(R.id.robot_txt_addHint).performClick();
        scanner = Phone.next(main).get();
        // Robolectric does not deliver window focus itself, so it is given by hand; Phone.idle
        // then runs whatever the scanner posted in reply.
        scanner.onWindowFocusChanged(true);
        Phone.idle();
    }

    @Test
    public void theRobotsQrCodeOpensItsWifiFormAndIsRemembered() throws Exception {
        // The payload is JSON with an "id" field; "r650s-00a1" has the robot-id form the other
        // set-up tests use.
        RobotQr.show(scanner, "{\"id\":\"r650s-00a1\"}");
        // Peeked, not taken, so the started intent stays queued for Phone.next.
        Phone.waitFor("the Wi-Fi form", 10, () -> shadowOf(scanner).peekNextStartedActivity() != null);
        Activity form = Phone.next(scanner).get();

        assertEquals(DeployActivity.class, form.getClass());
        assertEquals("r650s-00a1", form.getIntent().getStringExtra("intent_str"));
        assertTrue(Phone.texts(form).contains("HomeNet"));
        // The number is saved apart from opening the form, so it is waited for, up to 5 seconds.
        Phone.waitFor("the number kept", 5, () -> DatabaseManager.getInstance(form).getNumberStore()
                .getAll(-1).contains("r650s-00a1"));
    }

    @Test
    public void aCodeThatIsNoRobotsShowsTheErrorAndStays() throws Exception {
        // "kettle-0001" has the same JSON form but an id that is no robot's.
        RobotQr.show(scanner, "{\"id\":\"kettle-0001\"}");
        Phone.waitFor("the error", 10, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());

        assertEquals(scanner.getString(R.string.barcodeScan_error), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.custom_txt_msg)).getText().toString());
        // A null next intent shows the scanner asked for no screen.
        assertEquals(null, shadowOf(scanner).getNextStartedActivity());
    }

    @Test
    public void aTypedNumberOpensTheWifiFormAndShowsInTheHistory() throws Exception {
        scanner.findViewById(R.id.barcodeWrite_num).performClick();
        Activity write = Phone.next(scanner).get();
        ((EditText) write.findViewById(R.id.barcodeWrite_edit_num)).setText("R660S-00C1");
        write.findViewById(R.id.title_right_ll).performClick();
        Activity form = Phone.next(write).get();

        assertEquals(DeployActivity.class, form.getClass());
        assertEquals("R660S-00C1", form.getIntent().getStringExtra("intent_str"));
        // The history list belongs to the typed-number screen, which stays behind the form; one
        // entry is expected for the one number typed.
        Phone.waitFor("the history", 5, () -> ((ListView) write.findViewById(R.id.history_list))
                .getAdapter().getCount() == 1);
    }
}
