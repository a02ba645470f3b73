/*
 * Tests the settings screen: notifications and logout, clearing message history, downloading an
 * announced release, and sending feedback. setUp grants storage and location permissions, has the
 * account server announce a release with the RELEASE bytes, signs in, adds one robot and opens the
 * home screen. Every test opens settings through openSettings. tearDown resets
 * IntentKeys.NOTIFY_ACCEPT, which the first test turns off; it is static, so otherwise it would
 * carry into later tests.
 */
package com.selrelor.redmond.activity.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.amazonaws.standin.Cloud;
import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.MainActivity;
import com.selrelor.redmond.activity.SignedIn;
import com.selrelor.redmond.activity.login.LoginRecordActivity;
import com.selrelor.redmond.configs.IntentKeys;
import com.selrelor.redmond.service.UpdateService;
import com.selrelor.redmond.start.AppSettings;
import com.selrelor.redmond.start.Phone;
import com.selrelor.redmond.start.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.util.AccountManager;
import app.util.FileDirectories;
import app.util.LoadingDialog;
import standin.account.AccountServer;

/** The settings screen, reached from the profile page. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /** The newer release that the account server announces. */
    private static final byte[] RELEASE = AppSettings.releaseFile(100_000);
    private String account;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // The update test expects the version badge and the downloaded file to come from this
        // announcement, with public beta "on".
        AccountServer.get().store().setAppRelease(2, RELEASE, "on", "2.0-beta");
        account = SignedIn.logIn("5550100");
        SignedIn.robot(account, "r650s-0001", "Kitchen");
        main = SignedIn.home();
    }

    @After
    public void tearDown() {
        // the switch is kept in a static, as the app keeps it for its process
        IntentKeys.NOTIFY_ACCEPT = true;
    }

    private SettingActivity openSettings() throws Exception {
        main.findViewById(R.id.main_radio_mine).performClick();
        main.findViewById(R.id.mine_rl_setting).performClick();
        // Opens the mine page, taps its settings row and returns the SettingActivity that starts.
        return (SettingActivity) Phone.next(main).get();
    }

    @Test
    public void turnsNotificationsOffAndLogsOut() throws Exception {
        SettingActivity settings = openSettings();

        settings.findViewById(R.id.setting_rl_notify).performClick();
        Activity notify = Phone.next(settings).get();
        notify.findViewById(R.id.notify_switch_accept).performClick();
        // One tap on the switch stores notify_accept as false.
        assertFalse(AccountManager.getInstance().getBoolean("notify_accept", true));

        settings.findViewById(R.id.setting_view_logout).performClick();
        Phone.idle();
        // The default passed is null, so "" means identity_Info is stored as empty rather than
        // removed.
        assertEquals("", AccountManager.getInstance().getString("identity_Info", null));
        // Logout starts LoginRecordActivity from the main screen and finishes both the main and
        // settings screens.
        assertEquals(LoginRecordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing() && settings.isFinishing());
    }

    /** Once with a message in the cloud, then with none left. */
    @Test
    public void clearsTheMessageHistory() throws Exception {
        Cloud.get().addDeviceMessage("r650s-0001", "error_2");
        SettingActivity settings = openSettings();
        // Two passes: the first removes the one message, the second finds none and must still
        // toast success.
        for (int i = 0; i < 2; i++) {
            // Toasts are reset each pass so the wait sees only this pass's toast.
            ShadowToast.reset();
            settings.findViewById(R.id.setting_rl_history).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.commDel_txt_select2).performClick();
            // Keeps the loading dialog shown by the clear, to check it is dismissed once the toast
            // appears.
            Dialog loading = LoadingDialog.dialog;
            Phone.waitFor("the clear's toast", 10, () -> ShadowToast.shownToastCount() > 0);
            assertEquals(settings.getString(R.string.toast_delete_success), ShadowToast.getTextOfLatestToast());
            assertFalse(loading.isShowing());
            // The account's Messages array in the cloud is empty after each pass.
            assertEquals(0, Cloud.get().user(account).getAsJsonArray("Messages").size());
        }
    }

    /** The release announced at login (public beta on) is badged, downloaded and installed. */
    @Test
    public void downloadsAndInstallsTheNewRelease() throws Exception {
        SettingActivity settings = openSettings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_view_version).getVisibility());
        // The update service runs before the update tap, is started with startUpdate, and
        // awaitInstaller returns the install intent it leads to.
        ServiceController<UpdateService> service = AppSettings.runUpdateService();
        settings.findViewById(R.id.setting_rl_check).performClick();
        Phone.next(settings).get().findViewById(R.id.checkApp_txt_update).performClick();
        AppSettings.startUpdate(service);
        Intent install = AppSettings.awaitInstaller();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file at the app's APK path must hold exactly the announced bytes.
        assertArrayEquals(RELEASE, Files.readAllBytes(new File(FileDirectories.getInstance().getApkPath()).toPath()));
    }

    @Test
    public void sendsFeedbackAndShowsTheAppVersion() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.setting_rl_idea).performClick();
        // The feedback screen is only requested, so it is built from the captured intent and its
        // result handed back by hand with receiveResult.
        Intent ask = shadowOf(settings).getNextStartedActivity();
        Activity idea = Robolectric.buildActivity(IdeaSubmitActivity.class, ask).setup().get();
        ((TextView) idea.findViewById(R.id.idea_edit_content)).setText("The map is great");
        idea.findViewById(R.id.idea_txt_submit).performClick();
        Phone.waitFor("the feedback sent", 10, idea::isFinishing);
        shadowOf(settings).receiveResult(ask, shadowOf(idea).getResultCode(), shadowOf(idea).getResultIntent());
        assertEquals("Thank you for your feedback",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        List<String[]> feedback = AccountServer.get().store().feedback();
        // Each feedback entry is an array of the account, then the text.
        assertEquals(account, feedback.get(0)[0]);
        assertEquals("The map is great", feedback.get(0)[1]);

        settings.findViewById(R.id.setting_rl_check).performClick();
        Activity check = Phone.next(settings).get();
        // The check screen shows the installed version, v1.0.
        assertTrue(Phone.texts(check).contains("Current version: v1.0"));
    }
}
