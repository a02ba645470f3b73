package com.selrelor.redmond.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.amazonaws.standin.Cloud;
import com.selrelor.redmond.R;
import com.selrelor.redmond.configs.TApplication;
import com.selrelor.redmond.model.IdentityInfo;
import com.selrelor.redmond.start.Phone;
import com.selrelor.redmond.view.dialog.NewChatDialogManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.robot.cloud.IotClientManager;
import app.util.AccountManager;
import standin.account.AccountServer;
import standin.robot.Robot;
import standin.robot.RobotStandIn;

/**
 * A user who signs in on the login screen (place left at the default, +1), and the robots their
 * account owns in the cloud; then the home screen that the login screen asked for.
 */
public final class SignedIn {
    public static final String PASSWORD = "secret1";
    public static final String PHONE = "5550100";
    public static final String IDENTITY_ID = "us-east-1:0000-aaaa";

    private SignedIn() {
    }

    /**
     * Logs in with a phone number the account server knows; returns the account ("001-phone")
     * once the login screen has asked for the home screen.
     */
    public static String logIn(String phone) throws Exception {
        String account = "001-" + phone;
        AccountServer.get().store().addAccount(account, PASSWORD);
        Activity splash = Phone.launch().get();
        splash.findViewById(R.id.first_btn_login).performClick();
        Activity login = Phone.next(splash).get();
        ((TextView) login.findViewById(R.id.login_edit_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.login_edit_password)).setText(PASSWORD);
        login.findViewById(R.id.login_txt_login).performClick();
        Phone.waitFor("the home screen to be asked for", 20, () -> {
            for (Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    next != null; next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
                if (MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                    return true;
                }
            }
            return false;
        });
        return account;
    }

    /** A robot of the account, set up, online and on its charger (see the robot stand-in). */
    public static Robot robot(String account, String thingName, String nickName) {
        Robot robot = RobotStandIn.addRobot(account, thingName, null);
        Cloud.get().addThing(thingName, null, nickName);
        try {
            // its first report (online, on the charger) reaches the shadow before anything else
            Cloud.get().awaitQuiet(5000);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return robot;
    }

    /**
     * The state a login leaves, without the login screens: the identity and account stored as
     * LoginIdentityCallback2 stores them (place +44), the identity known to the cloud; returns the
     * account ("0044-phone").
     */
    public static String as(String phone, String identityId) {
        IdentityInfo info = new IdentityInfo();
        info.setIdentityPoolId("us-east-1:pool");
        info.setIdentityId(identityId);
        info.setToken("token-" + identityId);
        info.setRegion("us-east-1");
        info.setEndPoin("iot.127.0.0.1");
        info.setDeveloper_provider_name("login.redmond.standin");
        AccountManager.getInstance().saveIdentity(info);
        AccountManager.getInstance().saveAccount(phone, PASSWORD, "United Kingdom", "+44");
        String account = TApplication.getAccountKey();
        Cloud.get().registerIdentity(account, identityId, "token-" + identityId);
        return account;
    }

    /** The home screen after as(): the cloud clients made as the login screen makes them. */
    public static MainActivity openMain() {
        IotClientManager.getInstance();
        return home();
    }

    /** Starts the home screen as the login screen asked. */
    public static MainActivity home() {
        homeScreen = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        Phone.idle();
        return homeScreen.get();
    }

    /**
     * The robot calls the account and the user answers in the dialog of the screen in front;
     * starts the call screen that the answer asked for (with extras, if any, added to its
     * intent) and returns it once the call is connected.
     */
    public static ChatActivity answerCall(Robot robot, String account, Intent extras) throws Exception {
        robot.call().callApp(account);
        Phone.waitFor("the incoming-call dialog", 10,
                () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Activity front = (Activity) NewChatDialogManager.getInstance().getListener();
        shadowOf(front).clearNextStartedActivities();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_txt_btn_right).performClick();
        Intent intent = shadowOf(front).getNextStartedActivity();
        if (extras != null) {
            intent.putExtras(extras);
        }
        ChatActivity screen = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        Phone.waitFor("the call to connect", 10, () -> screen.connected);
        return screen;
    }

    /** The home screen home() started, to pause and resume it as the system does. */
    public static ActivityController<MainActivity> homeScreen;
}
