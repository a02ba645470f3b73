package com.selrelor.redmond.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.amazonaws.standin.Cloud;
import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.ChatActivity;
import com.selrelor.redmond.activity.contacts.SearchContactsActivity;
import com.selrelor.redmond.activity.simple.ECRobotActivity;
import com.selrelor.redmond.activity.simple.STBoxActivity;
import com.selrelor.redmond.activity.simple.hanger.ClothesHangerActivity;
import com.selrelor.redmond.activity.simple.visual.DirectionCtrlActivity;
import com.selrelor.redmond.activity.socket.EmptyBespokeActivity;
import com.selrelor.redmond.activity.socket.SetPowerPriceActivity;
import com.selrelor.redmond.jsinterface.DiscoveryDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the program as a phone would, from the launcher activity that the manifest
 * names, inside its Application, then prints the texts on screen and saves a PNG of it.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    @Test
    public void start() throws Exception {
        StandIns.start();
        Activity activity = Phone.launch().get();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (String text : Phone.texts(activity)) {
            System.out.println("  " + text);
        }
        File png = Phone.screenshot(activity, new File("target/start/screen.png"));
        System.out.println("Saved " + png.getPath());
    }

    /**
     * The contact search, which nothing in the program starts: three contacts in, a search that
     * finds none and one that finds one.
     */
    @Test
    public void contacts() throws Exception {
        StandIns.start();
        ArrayList<com.selrelor.redmond.model.Phone> contacts = new ArrayList<>();
        contacts.add(contact("Zhang Wei", "ZHANGWEI", "13800000001", "Z"));
        contacts.add(contact("Li Na", "LINA", "13900000002", "L"));
        contacts.add(contact("Wang Fang", "WANGFANG", "13700000003", "W"));
        Activity activity = Robolectric.buildActivity(SearchContactsActivity.class,
                new Intent().putParcelableArrayListExtra("intent_beans", contacts)).setup().get();
        for (String keyword : new String[] {"xyz", "wang"}) {
            ((EditText) activity.findViewById(R.id.contacts_edit_search)).setText(keyword);
            Phone.screenshot(activity, new File("target/start/contacts.png"));
            System.out.println("Search \"" + keyword + "\": " + Phone.texts(activity));
        }
        System.out.println("Saved target/start/contacts.png");
    }

    private static com.selrelor.redmond.model.Phone contact(String name, String pinyin, String number, String letter) {
        Parcel parcel = Parcel.obtain();
        for (String value : new String[] {name, number, pinyin, letter}) {
            parcel.writeString(value);
        }
        parcel.setDataPosition(0);
        return com.selrelor.redmond.model.Phone.CREATOR.createFromParcel(parcel);
    }

    /**
     * A discovery page, which nothing in the program starts: the page's script (played through
     * the bridge object the screen gave its WebView) asks to share it, and Facebook is picked.
     */
    @Test
    public void discovery() throws Exception {
        StandIns.start();
        PackageInfo facebookApp = new PackageInfo();
        facebookApp.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebookApp);
        Activity activity = Robolectric.buildActivity(DiscoveryDetailActivity.class,
                new Intent().putExtra("intent_str", "https://discovery.example.com/news/1.html")).setup().get();
        DiscoveryDetailActivity.AndroidAndJSInterface page = (DiscoveryDetailActivity.AndroidAndJSInterface)
                shadowOf((WebView) activity.findViewById(R.id.webview_discovery_detail)).getJavascriptInterface("android");
        page.Click_To_Share("{\"Title\":\"Spring cleaning\",\"Text\":\"Tips for a clean home\"}");
        Phone.idle();
        Dialog share = ShadowDialog.getLatestDialog();
        System.out.println("Share dialog shown: " + share.isShowing());
        for (View row : share.findViewById(R.id.share_vp).getTouchables()) {
            TextView name = row.findViewById(R.id.share_txt_name);
            if (name != null && "Facebook".contentEquals(name.getText())) {
                row.performClick();
            }
        }
        Phone.idle();
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
    }

    /**
     * The sign-in jobs, from the launcher on, through the account server's stand-in (see
     * SignInJobs).
     */
    @Test
    public void signIn() throws Exception {
        StandIns.start();
        SignInJobs.run();
    }

    /** A new password on the screen that a code screen would open (see OpenedByExample). */
    @Test
    public void passwordReset() throws Exception {
        StandIns.start();
        OpenedByExample.passwordReset();
    }

    /** A robot contact's logo from a gallery photo and the crop screen (see OpenedByExample). */
    @Test
    @org.robolectric.annotation.Config(shadows = OpenedByExample.PhoneMediaStore.class)
    public void contactLogo() throws Exception {
        StandIns.start();
        OpenedByExample.contactLogo();
    }

    /**
     * Adding a robot: logged in, the robot list's add button, the robot's QR code held to the
     * camera, the Wi-Fi form, the restart step, smart config with the robot stand-in (a new robot
     * in set-up mode), and the robot's card on the list. Saves a PNG of each screen.
     */
    @Test
    public void addRobot() throws Exception {
        StandIns.start();
        HomeWifi.join("HomeNet", "aa:bb:cc:dd:ee:01");
        RobotQr.installCamera();
        com.selrelor.redmond.activity.SignedIn.logIn(com.selrelor.redmond.activity.SignedIn.PHONE);
        Activity main = com.selrelor.redmond.activity.SignedIn.home();
        standin.robot.RobotStandIn.unboxed("r650s-0001", null, true);
        show("robot list", main, "add-robot-1");
        main.findViewById(R.id.robot_txt_addHint).performClick();
        Activity scanner = Phone.next(main).get();
        scanner.onWindowFocusChanged(true);
        Phone.idle();
        show("scanner", scanner, "add-robot-2");
        RobotQr.show(scanner, "{\"id\":\"r650s-0001\"}");
        Phone.waitFor("the Wi-Fi form", 10, () -> shadowOf(scanner).peekNextStartedActivity() != null);
        Activity form = Phone.next(scanner).get();
        ((EditText) form.findViewById(R.id.deploy_edit_pas)).setText("secret123");
        show("Wi-Fi form", form, "add-robot-3");
        form.findViewById(R.id.deploy_btn_ok).performClick();
        Activity restart = Phone.next(form).get();
        restart.findViewById(R.id.confirm_operation_ll).performClick();
        show("restart step", restart, "add-robot-4");
        restart.findViewById(R.id.deploySimple_btn_next).performClick();
        Activity progress = Phone.next(restart).get();
        show("set-up progress", progress, "add-robot-5");
        Phone.waitFor("the set-up to end", 60, () -> shadowOf(progress).peekNextStartedActivity() != null);
        Activity done = Phone.next(progress).get();
        show("set-up result", done, "add-robot-6");
        done.findViewById(R.id.config_success_btn).performClick();
        Phone.waitFor("the robot's card", 20, () -> Phone.texts(main).contains("R650S-0001"));
        show("robot list", main, "add-robot-7");
    }

    /**
     * The newer set-up, which nothing in the program opens: the Wi-Fi form as the robot code
     * scanner would open it, the activation step, then quick set-up and compatibility mode, each
     * ending with the robot on the list (see SetUpScreens).
     */
    @Test
    public void newSetUp() throws Exception {
        StandIns.start();
        SetUpScreens.newSetUp();
    }

    /** The set-up help screens, each opened as its caller would, its buttons tapped. */
    @Test
    public void setUpHelp() throws Exception {
        StandIns.start();
        SetUpScreens.help();
    }

    /**
     * A video call, logged in with a robot. The robot calls (the home screen asks and rings;
     * declining sends a bye), then calls again and the user answers in the dialog: the call screen
     * answers the robot's offer; the overlay's buttons drive the robot and its back button hangs
     * up. Saves a PNG of the call.
     */
    @Test
    public void videoCall() throws Exception {
        StandIns.start();
        String account = com.selrelor.redmond.activity.SignedIn.logIn(com.selrelor.redmond.activity.SignedIn.PHONE);
        standin.robot.Robot robot = com.selrelor.redmond.activity.SignedIn.robot(account, "r650s-0001", "Kitchen");
        Activity main = com.selrelor.redmond.activity.SignedIn.home();
        Phone.waitFor("the robot's card", 20, () -> Phone.texts(main).contains("Kitchen"));
        robot.call().callApp(account);
        Phone.waitFor("the incoming call", 10,
                () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        Intent ring = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        System.out.println("Incoming call: " + ((TextView) dialog.findViewById(R.id.custom_txt_msg)).getText()
                + "; ringing " + (ring != null && ring.getBooleanExtra("playing", false)));
        dialog.findViewById(R.id.custom_txt_btn_left).performClick();
        Phone.waitFor("the robot to hear the bye", 10, () -> robot.call().state().equals("ended"));
        System.out.println("Declined: the robot heard " + robot.call().received());

        Activity screen = com.selrelor.redmond.activity.SignedIn.answerCall(robot, account, null);
        System.out.println("Answered: the call screen is up; the robot's call is " + robot.call().state());
        show("call", screen, "video-call");
        int[] buttons = {R.id.robotClick_btn_clean, R.id.robotClick_btn_electric, R.id.robotClick_btn_mute};
        for (int id : buttons) {
            String before = robot.reported().toString();
            screen.findViewById(id).performClick();
            Phone.waitFor("the robot to take the command", 10, () -> !robot.reported().toString().equals(before));
            System.out.println(((TextView) screen.findViewById(id)).getText() + ": the robot is "
                    + robot.reportedString("working_status") + ", voice " + robot.reportedString("voice_switch"));
        }
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ChatActivity left = (ChatActivity) screen;
        Phone.waitFor("the robot to hear the bye", 10, () -> robot.call().state().equals("ended") && left.closed);
        System.out.println("Back key: the robot heard " + robot.call().received() + "; the phone's connection closed");

        screen = com.selrelor.redmond.activity.SignedIn.answerCall(robot, account, null);
        System.out.println("Next call: rang and answered; the robot's call is " + robot.call().state());
        screen.findViewById(R.id.robotClick_btn_back).performClick();
        Phone.waitFor("the robot to hear the bye", 10, () -> robot.call().state().equals("ended"));
        System.out.println("Hung up: the robot heard " + robot.call().received());
    }

    /**
     * The home screen after a login with an account that owns two robots (one of them off): the
     * robot list with their cards, the profile page and the settings. Saves a PNG of each.
     */
    @Test
    public void home() throws Exception {
        StandIns.start();
        String account = com.selrelor.redmond.activity.SignedIn.logIn(com.selrelor.redmond.activity.SignedIn.PHONE);
        com.selrelor.redmond.activity.SignedIn.robot(account, "r650s-0001", "Kitchen");
        com.selrelor.redmond.activity.SignedIn.robot(account, "r650s-0002", "Hall").powerOff();
        Activity main = com.selrelor.redmond.activity.SignedIn.home();
        Phone.waitFor("the robots' cards", 20, () -> Phone.texts(main).contains("Charging"));
        show("robot list", main, "home-1");
        main.findViewById(R.id.main_radio_mine).performClick();
        Phone.idle();
        show("profile", main, "home-2");
        main.findViewById(R.id.mine_rl_setting).performClick();
        show("settings", Phone.next(main).get(), "home-3");
    }

    /**
     * The settings with a newer release announced: the new-version badge, the message history
     * cleared twice and the app update (see AppSettings).
     */
    @Test
    public void settings() throws Exception {
        StandIns.start();
        AppSettings.run();
    }

    /** Laser robots' maps: listed, one renamed and used, on software 1.3.x and 1.4.x (see CleaningPlans). */
    @Test
    public void maps() throws Exception {
        StandIns.start();
        CleaningPlans.maps();
    }

    /** A robot's history map after one clean, and of a robot that never cleaned (see CleaningPlans). */
    @Test
    public void historyMap() throws Exception {
        StandIns.start();
        CleaningPlans.historyMap();
    }

    /** A laser robot's schedules: a clean and a quiet night, and the switch picker. */
    @Test
    public void schedules() throws Exception {
        StandIns.start();
        CleaningPlans.schedules();
    }

    /** The record of a clean and its map. */
    @Test
    public void records() throws Exception {
        StandIns.start();
        CleaningPlans.records();
    }

    /** A thermostat's weekly schedule: one entry edited, the set point, the copy screen. */
    @Test
    public void thermostat() throws Exception {
        StandIns.start();
        CleaningPlans.thermostat();
    }

    /** The robot code scanner: from a camera frame and from a picked photo (a phone's density). */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "xxhdpi")
    public void scanner() throws Exception {
        StandIns.start();
        CleaningPlans.scanner();
    }

    /** A robot's settings from the gear on its card, with a second account (see RobotSettings). */
    @Test
    public void robotSettings() throws Exception {
        StandIns.start();
        RobotSettings.run();
    }

    /**
     * Driving robots: logged in with a gyro robot and a laser robot, each one's screen opened
     * from its card, cleaning started and stopped there. Saves a PNG of each screen while the
     * robot cleans.
     */
    @Test
    public void driveRobots() throws Exception {
        StandIns.start();
        String account = com.selrelor.redmond.activity.SignedIn.logIn(com.selrelor.redmond.activity.SignedIn.PHONE);
        Object[][] robots = {
                {com.selrelor.redmond.activity.SignedIn.robot(account, "r620s-0001", "Kitchen"), "Kitchen",
                        R.id.gyro_start_clean, R.id.gyro_stop_clean},
                {com.selrelor.redmond.activity.SignedIn.robot(account, "r660s-0002", "Hall"), "Hall",
                        R.id.gyro_txt_clean, R.id.gyro_txt_clean}};
        Activity main = com.selrelor.redmond.activity.SignedIn.home();
        for (Object[] robot : robots) {
            String nick = (String) robot[1];
            Phone.waitFor("the card of " + nick, 20, () -> Phone.texts(main).contains(nick));
            for (View card : main.findViewById(R.id.robot_rv).getTouchables()) {
                TextView name = card.findViewById(R.id.robot_txt_name);
                if (name != null && nick.contentEquals(name.getText())) {
                    card.performClick();
                }
            }
            Activity screen = Phone.next(main).get();
            show(nick + " on its charger", screen, "drive-" + nick);
            screen.findViewById((Integer) robot[2]).performClick();
            standin.robot.Robot stand = (standin.robot.Robot) robot[0];
            Phone.waitFor(nick + " cleaning a while", 20, () -> Phone.texts(screen).contains("Auto clean")
                    && stand.reported().get("clean_area").getAsDouble() > 1);
            show(nick + " cleaning", screen, "drive-" + nick + "-cleaning");
            screen.findViewById((Integer) robot[3]).performClick();
            Phone.waitFor(nick + " stopped", 20, () -> Phone.texts(screen).contains("Standing by"));
            show(nick + " stopped", screen, "drive-" + nick + "-stopped");
            screen.finish();
        }
    }

    /**
     * The other devices' screens, which nothing in the program opens (no device model routes to
     * them): the set-top box remote (opened with the box as the device list would pass it), the
     * smart plug with the power price screen that it would ask for a result, the empty bespoke
     * screen and the clothes hanger.
     */
    @Test
    public void otherDevices() throws Exception {
        StandIns.start();
        String account = com.selrelor.redmond.activity.SignedIn.logIn(com.selrelor.redmond.activity.SignedIn.PHONE);
        standin.robot.Robot box = com.selrelor.redmond.activity.SignedIn.robot(account, "stb-0001", "Living room TV");
        Activity remote = Robolectric.buildActivity(STBoxActivity.class, deviceScreen(STBoxActivity.class, "stb-0001")).setup().get();
        show("set-top box", remote, "device-box");
        for (int key : new int[] {R.id.box_btn_up, R.id.box_btn_ok}) {
            String before = box.reported().toString();
            remote.findViewById(key).performClick();
            Phone.waitFor("the box to take the key", 10, () -> !box.reported().toString().equals(before));
            System.out.println(remote.getResources().getResourceEntryName(key) + ": the box holds ctrl_mode "
                    + box.reportedString("ctrl_mode") + ", ctrl_value " + box.reportedString("ctrl_value"));
        }

        com.google.gson.JsonObject plugState = standin.account.AccountServer.get().store().addRobot("plug-0001", account);
        ECRobotActivity plug = Robolectric.buildActivity(ECRobotActivity.class,
                deviceScreen(ECRobotActivity.class, "plug-0001")).setup().get();
        show("smart plug (on_off " + plugState.get("on_off") + " at the server)", plug, "device-plug");
        plug.startActivityForResult(new Intent(plug, SetPowerPriceActivity.class), 1);
        Activity price = Phone.next(plug).get();
        ((EditText) price.findViewById(R.id.power_price)).setText("0.15");
        show("power price", price, "device-price");
        price.findViewById(R.id.title_right_ll).performClick();
        System.out.println("Saved: result " + shadowOf(price).getResultCode() + ", power_price "
                + shadowOf(price).getResultIntent().getStringExtra("power_price"));

        show("empty bespoke", Robolectric.buildActivity(EmptyBespokeActivity.class).setup().get(), "device-bespoke");
        Activity hanger = Robolectric.buildActivity(ClothesHangerActivity.class).setup().get();
        for (int step : new int[] {R.id.clothes_hanger_up, R.id.clothes_hanger_up, R.id.clothes_hanger_down}) {
            hanger.findViewById(step).performClick();
            Phone.idle();
        }
        int[] levels = {R.id.hanger_indicator1, R.id.hanger_indicator2, R.id.hanger_indicator3};
        StringBuilder shown = new StringBuilder();
        for (int level : levels) {
            shown.append(hanger.findViewById(level).getVisibility() == View.VISIBLE ? "#" : "-");
        }
        show("clothes hanger after up, up, down (height " + shown + ")", hanger, "device-hanger");
    }

    /**
     * The remote control screen, which nothing in the program opens: logged in with a gyro robot,
     * opened with the robot as a robot screen would pass it; a turn held, then let go.
     */
    @Test
    public void directionControl() throws Exception {
        StandIns.start();
        String account = com.selrelor.redmond.activity.SignedIn.logIn(com.selrelor.redmond.activity.SignedIn.PHONE);
        standin.robot.Robot robot = com.selrelor.redmond.activity.SignedIn.robot(account, "r620s-0001", "Kitchen");
        com.selrelor.redmond.activity.SignedIn.home();
        Phone.waitFor("the robot known", 20, () -> app.robot.RobotInfoCache.getInstance().findByName("r620s-0001") != null);
        org.robolectric.android.controller.ActivityController<DirectionCtrlActivity> controller = Robolectric.buildActivity(
                DirectionCtrlActivity.class, new Intent(RuntimeEnvironment.getApplication(), DirectionCtrlActivity.class)
                        .putExtra("intent_bean", app.robot.RobotInfoCache.getInstance().findByName("r620s-0001"))).setup();
        Activity screen = controller.get();
        show("direction control", screen, "direction");
        View pad = screen.findViewById(R.id.gyro_ctrlView);
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP,
                android.view.MotionEvent.ACTION_DOWN}) {
            long now = android.os.SystemClock.uptimeMillis();
            android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, action,
                    pad.getWidth() * 0.1f, pad.getHeight() * 0.5f, 0);
            pad.dispatchTouchEvent(event);
            event.recycle();
            String status = action == android.view.MotionEvent.ACTION_DOWN ? "remote_control" : "standby";
            Phone.waitFor("the robot " + status, 10, () -> robot.reportedString("working_status").equals(status));
            show("direction control, the robot " + status, screen, "direction-" + status);
        }
        // left with the turn still held: the screen's repeats end with it
        controller.pause().stop().destroy();
        Cloud.get().awaitQuiet(5000);
        long version = Cloud.get().getShadow("r620s-0001").get("version").getAsLong();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Cloud.get().awaitQuiet(5000);
        long after = Cloud.get().getShadow("r620s-0001").get("version").getAsLong();
        System.out.println("Left while turning: " + (after - version) + " shadow updates in the second after");
        assertEquals(version, after);
    }

    /** The intent that starts a device's screen, as the device list would. */
    private static Intent deviceScreen(Class<? extends Activity> screen, String thingName) {
        com.selrelor.redmond.model.RobotInfo device = new com.selrelor.redmond.model.RobotInfo(true,
                new com.selrelor.redmond.model.Contact(thingName));
        device.setThing_Name(thingName);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("intent_bean", device);
    }

    private static void show(String what, Activity activity, String png) throws Exception {
        System.out.println(what + " (" + activity.getClass().getSimpleName() + "): " + Phone.texts(activity));
        Phone.screenshot(activity, new File("target/start/" + png + ".png"));
    }
}
