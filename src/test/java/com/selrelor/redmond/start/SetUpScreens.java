package com.selrelor.redmond.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.SignedIn;
import com.selrelor.redmond.activity.deploy.BarcodeSelectActivity;
import com.selrelor.redmond.activity.deploy.BootActivity;
import com.selrelor.redmond.activity.deploy.DeployInstructActivity;
import com.selrelor.redmond.activity.deploy.DeployNewActivity;
import com.selrelor.redmond.activity.deploy.DeployOverActivity;
import com.selrelor.redmond.activity.deploy.DeploySimpleEnd2Activity;
import com.selrelor.redmond.activity.deploy.DeploySimpleEndActivity;
import com.selrelor.redmond.activity.deploy.DeploySimpleEndOld2Activity;
import com.selrelor.redmond.activity.deploy.DeploySimpleEndOldActivity;
import com.selrelor.redmond.activity.deploy.OldUseActivity;
import com.selrelor.redmond.model.DeployBean;
import com.selrelor.redmond.model.SmarkDeployBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

import standin.robot.Robot;
import standin.robot.RobotStandIn;

/**
 * The start example's run of the set-up screens that nothing in the program opens:
 * the newer set-up (DeployNewActivity, opened as the robot code scanner opens the Wi-Fi form,
 * then ActivateRobotActivity) in quick set-up and in compatibility mode, and the set-up help
 * screens, each opened with what its caller would pass. Prints the texts on each screen, where
 * its buttons lead and what the robot stand-in holds, and saves PNGs to target/start.
 */
final class SetUpScreens {
    private static final String HOME_SSID = "HomeNet";
    private static final String HOME_BSSID = "aa:bb:cc:dd:ee:01";
    private static final String WIFI_PASSWORD = "secret123";
    private static int shots;

    private SetUpScreens() {
    }

    /** Quick set-up (smart config) and compatibility mode (the robot's access point). */
    static void newSetUp() throws Exception {
        shots = 0;
        Activity main = signIn();
        Robot quick = RobotStandIn.unboxed("r650s-00d1", null, true);
        Activity activate = activation("r650s-00d1", true);
        activate.findViewById(R.id.quick_config_mode).performClick();
        Activity deploy = Phone.next(activate).get();
        show("quick set-up", deploy, "new-setup");
        Phone.waitFor("the result", 120, () -> deploy.findViewById(R.id.deploySimple_btn_over).isShown());
        show("quick set-up result", deploy, "new-setup");
        robot(quick);
        deploy.findViewById(R.id.deploySimple_btn_over).performClick();
        System.out.println("its button asks for " + asked(deploy));
        Phone.waitFor("the robot's card", 20, () -> Phone.texts(main).contains("R650S-00D1"));
        show("robot list", main, "new-setup");

        Robot ap = RobotStandIn.unboxed("r650s-00d2", null, false);
        HomeWifi.inRange(ap.apSsid(), "02:00:00:00:00:d2", "[ESS]");
        Activity compatible = activation("r650s-00d2", false);
        compatible.findViewById(R.id.compatibility_mode).performClick();
        // Its button counts down 60 s (a gyro robot), then asks for the next step. The robot's
        // animation keeps playing, so Robolectric's frame clock runs the 60 s by quickly.
        Phone.waitFor("the countdown", 90, () -> shadowOf(compatible).peekNextStartedActivity() != null);
        System.out.println("compatibility mode: after its countdown the button reads \""
                + ((TextView) compatible.findViewById(R.id.compatibility_mode)).getText() + "\" again");
        Activity join = Phone.next(compatible).get();
        show("join the robot's Wi-Fi", join, "new-setup-ap");
        join.findViewById(R.id.deploySimple_manual_btn).performClick();
        Intent settings = shadowOf(join).getNextStartedActivity();
        System.out.println("its button asks for " + settings.getAction() + "; there the user joins " + ap.apSsid());
        HomeWifi.connect(ap.apSsid(), "02:00:00:00:00:d2");
        shadowOf(join).receiveResult(settings, Activity.RESULT_CANCELED, null);
        Phone.idle();
        Activity config = Phone.next(join).get();
        show("set-up on the robot's access point", config, "new-setup-ap");
        Phone.waitFor("the set-up to end", 120, () -> shadowOf(config).peekNextStartedActivity() != null);
        robot(ap);
        // The app handed the phone back to the home network; the phone joins it.
        HomeWifi.connect(HOME_SSID, HOME_BSSID);
        Activity done = Phone.next(config).get();
        show("set-up result", done, "new-setup-ap");
        done.findViewById(R.id.config_success_btn).performClick();
        System.out.println("its button asks for " + asked(done));
        Phone.waitFor("the robot's card", 20, () -> Phone.texts(main).contains("R650S-00D2"));
        show("robot list", main, "new-setup-ap");
    }

    /** The help screens: each opened as its caller would, its buttons tapped. */
    static void help() throws Exception {
        shots = 0;
        Activity main = signIn();
        Activity select = open(BarcodeSelectActivity.class, new Intent());
        show("device kind", select, "setup-help");
        for (int row : new int[] {R.id.deploy_ll_robot, R.id.deploy_ll_pb, R.id.deploy_ll_lamp}) {
            select.findViewById(row).performClick();
            Activity barcode = Phone.next(select).get();
            show("code entry for intent_type " + barcode.getIntent().getIntExtra("intent_type", -1), barcode, "setup-help");
            barcode.findViewById(R.id.barcode_btn_scan).performClick();
            System.out.println("  scan asks for " + asked(barcode));
            barcode.findViewById(R.id.barcode_btn_write).performClick();
            System.out.println("  write asks for " + asked(barcode));
        }

        // As the scanner hands a robot code on: its id and the deploy type.
        Activity boot = open(BootActivity.class, new Intent().putExtra("intent_str", "r650s-00e1").putExtra("intent_str3", ""));
        show("boot", boot, "setup-help");
        boot.findViewById(R.id.boot_btn_write).performClick();
        System.out.println("  its button asks for " + asked(boot));

        Activity over = open(DeployOverActivity.class, new Intent().putExtra("intent_bean", details("r650s-00e1")));
        show("set-up by QR code", over, "setup-help");
        System.out.println("  its QR code holds " + qr((ImageView) over.findViewById(R.id.deployOver_img_qr)));
        over.findViewById(R.id.deployOver_btn_next).performClick();
        Phone.idle();
        show("  after next", over, "setup-help");
        over.findViewById(R.id.deployOver_btn_next).performClick();
        System.out.println("  after close its hint shows: " + over.findViewById(R.id.deployDcrp_ll_hint).isShown());
        over.findViewById(R.id.title_right_ll).performClick();
        Activity lights = Phone.next(over).get();
        show("  its help button opens the lights", lights, "setup-help");
        lights.findViewById(R.id.title_left_txt).performClick();
        System.out.println("  back closes it: " + lights.isFinishing());
        // As DeployInstructClickListener opens it: intent_type 1, a close button.
        Activity lightsToClose = open(DeployInstructActivity.class, new Intent().putExtra("intent_type", 1));
        show("lights (intent_type 1)", lightsToClose, "setup-help");
        lightsToClose.findViewById(R.id.title_left_img).performClick();
        System.out.println("  close closes it: " + lightsToClose.isFinishing());

        Activity explain = open(OldUseActivity.class, new Intent());
        show("explanation", explain, "setup-help");
        System.out.println("  its page: " + shadowOf((WebView) explain.findViewById(R.id.web_view)).getLastLoadedUrl());
        explain.findViewById(R.id.title_right_ll).performClick();
        System.out.println("  its help button asks for " + asked(explain));

        // The set-up ends of the older path, each with a robot of its own on its access point.
        Robot first = unboxed("r650s-00e2");
        Activity end = open(DeploySimpleEndActivity.class, new Intent().putExtra("intent_bean", deployBean(details("r650s-00e2"))));
        result("sending the Wi-Fi", end, first, main);
        Robot second = unboxed("r650s-00e3");
        Activity end2 = open(DeploySimpleEnd2Activity.class, new Intent().putExtra("intent_bean", deployBean(details("r650s-00e3"))));
        result("sending the Wi-Fi and waiting for the robot", end2, second, main);
        for (Class<? extends Activity> screen : Arrays.asList(DeploySimpleEndOldActivity.class, DeploySimpleEndOld2Activity.class)) {
            String id = screen == DeploySimpleEndOldActivity.class ? "r650s-00e4" : "r650s-00e5";
            Robot robot = unboxed(id);
            String body = details(id).postBody;
            // On the robot's own Wi-Fi, joined by hand: the body to send and the robot's id.
            HomeWifi.connect(robot.apSsid(), "02:00:00:00:00:" + id.substring(8));
            Activity old = open(screen, new Intent().putExtra("intent_str", body).putExtra("intent_str2", id));
            result("sending the Wi-Fi (older)", old, robot, main);
            HomeWifi.connect(HOME_SSID, HOME_BSSID);
        }
    }

    /** Logged in on the home Wi-Fi, on the robot list. */
    private static Activity signIn() throws Exception {
        HomeWifi.join(HOME_SSID, HOME_BSSID);
        SignedIn.logIn(SignedIn.PHONE);
        return SignedIn.home();
    }

    /**
     * The Wi-Fi form for a robot code, opened as the scanner opens the set-up form (the robot's
     * id as "intent_str"), filled in, and the activation step it leads to with both boxes ticked.
     */
    private static Activity activation(String robotId, boolean print) throws Exception {
        Activity form = form(robotId);
        if (print) {
            show("Wi-Fi form", form, "new-setup");
        }
        form.findViewById(R.id.deploy_btn_ok).performClick();
        Activity activate = Phone.next(form).get();
        if (print) {
            show("activation", activate, "new-setup");
        }
        activate.findViewById(R.id.tv_reboot_device).performClick();
        activate.findViewById(R.id.tv_confirm_into_config).performClick();
        show("activation, both steps done", activate, print ? "new-setup" : "new-setup-ap");
        return activate;
    }

    private static Activity form(String robotId) throws Exception {
        Activity form = open(DeployNewActivity.class, new Intent().putExtra("intent_str", robotId));
        ((EditText) form.findViewById(R.id.deploy_edit_pas)).setText(WIFI_PASSWORD);
        form.findViewById(R.id.tv_confirm_24G_wifi).performClick();
        form.findViewById(R.id.tv_confirm_router_mode).performClick();
        return form;
    }

    /** The set-up details that the Wi-Fi form hands on for a robot (its post body among them). */
    private static SmarkDeployBean details(String robotId) throws Exception {
        Activity form = form(robotId);
        form.findViewById(R.id.deploy_btn_ok).performClick();
        SmarkDeployBean bean = shadowOf(form).getNextStartedActivity().getParcelableExtra("intent_bean");
        form.finish();
        return bean;
    }

    /** The same details as the older screens read them. */
    private static DeployBean deployBean(SmarkDeployBean details) {
        DeployBean bean = new DeployBean();
        bean.deployType = details.deployType;
        bean.robotJid = details.robotJid;
        bean.userJid = details.userJid;
        bean.wifiType = details.wifiType;
        bean.ssid = details.ssid;
        bean.pas = details.pas;
        bean.postBody = details.postBody;
        return bean;
    }

    /** A new robot in set-up mode whose open access point the phone sees. */
    private static Robot unboxed(String id) {
        Robot robot = RobotStandIn.unboxed(id, null, false);
        HomeWifi.inRange(robot.apSsid(), "02:00:00:00:00:" + id.substring(8), "[ESS]");
        return robot;
    }

    /** A set-up end screen: its progress, its result, the robot, its button, the robot list. */
    private static void result(String what, Activity screen, Robot robot, Activity main) throws Exception {
        show(what, screen, "setup-help");
        Phone.waitFor("the result", 120, () -> screen.findViewById(R.id.deploySimple_btn_over).isShown());
        show("  result", screen, "setup-help");
        Phone.waitFor("the robot to register", 10, () -> robot.account() != null);
        robot(robot);
        screen.findViewById(R.id.deploySimple_btn_over).performClick();
        System.out.println("  its button asks for " + asked(screen));
        String card = robot.thingName().toUpperCase();
        Phone.waitFor("the robot's card", 20, () -> Phone.texts(main).contains(card));
        System.out.println("  the robot list shows " + card);
    }

    private static Activity open(Class<? extends Activity> screen, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        Phone.idle();
        return activity;
    }

    /** What the screen asked the system to start last (and with what), or "nothing". */
    private static String asked(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            return activity.isFinishing() ? "nothing (it closes)" : "nothing";
        }
        String target = next.getComponent() != null ? next.getComponent().getShortClassName() : next.getAction();
        return target + (next.getExtras() != null ? " " + next.getExtras() : "");
    }

    private static void robot(Robot robot) {
        System.out.println("the robot " + robot.thingName() + " holds: account " + robot.account() + ", Wi-Fi "
                + robot.wifiSsid() + " / " + robot.wifiPassword() + ", online " + robot.isOnline()
                + ", in set-up " + robot.isInSetup());
    }

    private static String qr(ImageView image) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
    }

    private static void show(String what, Activity activity, String png) throws Exception {
        System.out.println(what + " (" + activity.getClass().getSimpleName() + "): " + Phone.texts(activity));
        Phone.screenshot(activity, new File("target/start/" + png + "-" + (++shots) + ".png"));
    }
}
