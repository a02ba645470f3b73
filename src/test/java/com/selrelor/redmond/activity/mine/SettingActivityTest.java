package com.selrelor.redmond.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.amazonaws.standin.Cloud;
import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.MainActivity;
import com.selrelor.redmond.activity.SignedIn;
import com.selrelor.redmond.activity.login.LoginRecordActivity;
import com.selrelor.redmond.configs.IntentKeys;
import com.selrelor.redmond.start.Phone;
import com.selrelor.redmond.start.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.util.AccountManager;
import standin.account.AccountServer;

/** B3: the settings screen, reached from the profile page. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private String account;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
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
        return (SettingActivity) Phone.next(main).get();
    }

    @Test
    public void turnsNotificationsOffClearsTheMessagesAndLogsOut() throws Exception {
        Cloud.get().addDeviceMessage("r650s-0001", "error_2");
        SettingActivity settings = openSettings();

        settings.findViewById(R.id.setting_rl_notify).performClick();
        Activity notify = Phone.next(settings).get();
        notify.findViewById(R.id.notify_switch_accept).performClick();
        assertFalse(AccountManager.getInstance().getBoolean("notify_accept", true));

        settings.findViewById(R.id.setting_rl_history).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.commDel_txt_select2).performClick();
        Phone.waitFor("the messages gone from the cloud", 10,
                () -> Cloud.get().user(account).getAsJsonArray("Messages").size() == 0);

        settings.findViewById(R.id.setting_view_logout).performClick();
        Phone.idle();
        assertEquals("", AccountManager.getInstance().getString("identity_Info", null));
        assertEquals(LoginRecordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing() && settings.isFinishing());
    }

    @Test
    public void sendsFeedbackAndShowsTheAppVersion() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.setting_rl_idea).performClick();
        Intent ask = shadowOf(settings).getNextStartedActivity();
        Activity idea = Robolectric.buildActivity(IdeaSubmitActivity.class, ask).setup().get();
        ((TextView) idea.findViewById(R.id.idea_edit_content)).setText("The map is great");
        idea.findViewById(R.id.idea_txt_submit).performClick();
        Phone.waitFor("the feedback sent", 10, idea::isFinishing);
        shadowOf(settings).receiveResult(ask, shadowOf(idea).getResultCode(), shadowOf(idea).getResultIntent());
        assertEquals("Thank you for your feedback",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        List<String[]> feedback = AccountServer.get().store().feedback();
        assertEquals(account, feedback.get(0)[0]);
        assertEquals("The map is great", feedback.get(0)[1]);

        settings.findViewById(R.id.setting_rl_check).performClick();
        Activity check = Phone.next(settings).get();
        assertTrue(Phone.texts(check).contains("Current version: v1.0"));
    }
}
