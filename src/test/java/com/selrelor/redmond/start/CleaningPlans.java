/*
 * Scripted walk-throughs, each a static method, that sign in, pair robots in the cloud and drive
 * screens as a user would. Each prints screen texts and cloud state and saves screenshots under
 * target/start. Screens are reached from the one that leads to them through Phone.next; where
 * nothing starts a screen, it is built with Robolectric and the extras a caller would pass. The
 * static account field is set by signIn or historyMap, and maps reads it when it pairs its second
 * robot, so signIn must run first. The helpers find views by their exact shown text or collect
 * wheels from the view tree.
 */
package com.selrelor.redmond.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amazonaws.standin.Cloud;
import com.bigkoo.pickerview.lib.WheelView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.SignedIn;
import com.selrelor.redmond.activity.robot.RobotAddDeviceActivity;
import com.selrelor.redmond.activity.robot.SwitchBespokeAddActivity;
import com.selrelor.redmond.activity.simple.gyro.TctCopyActivity;
import com.selrelor.redmond.activity.simple.gyro.TctEditActivity;
import com.selrelor.redmond.activity.simple.gyro.TemperatureScheduleController;
import com.selrelor.redmond.activity.simple.visual.HistoricalMapActivity;
import com.selrelor.redmond.model.TemperDataInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import app.robot.RobotInfoCache;
import standin.robot.Robot;

/**
 * The start example's tour of a laser robot's maps, schedules and cleaning records, the
 * thermostat schedule and the robot code scanner, each from the screen that
 * leads to it, or, where nothing in the program starts a screen, with what its caller would pass.
 * Prints the texts on each screen and saves PNGs to target/start.
 */
final class CleaningPlans {
    /**
     * The thing name of the robot signIn pairs; schedules, records and thermostat read its cloud
     * record by this name.
     */
    private static final String THING = "r660s-0001";
    /**
     * Written by signIn and historyMap; maps needs it when it pairs the second robot.
     */
    private static String account;

    private CleaningPlans() {
    }

    /** Logged in, with a laser robot "Living room" whose software knows reuse maps. */
    static Robot signIn() throws Exception {
        // Storage, location and camera permissions are granted up front, before any screen asks
        // for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        account = SignedIn.logIn(SignedIn.PHONE);
        Robot robot = SignedIn.robot(account, THING, "Living room");
        // This robot gets versions 1.3.9 and 3.04.01; maps pairs a second robot on 1.4.2 and uses
        // a map on each.
        robot.setVersions("1.3.9", "3.04.01");
        return robot;
    }

    private static Activity home() throws Exception {
        Activity main = SignedIn.home();
        Phone.waitFor("the robot's card", 20, () -> Phone.texts(main).contains("Living room"));
        return main;
    }

    private static Activity settings() throws Exception {
        Activity main = home();
        // Clicks the detail icon of the first card, which is this robot's card since signIn pairs
        // only one.
        main.<RecyclerView>findViewById(R.id.robot_rv).getChildAt(0).findViewById(R.id.robot_img_detail).performClick();
        return Phone.next(main).get();
    }

    /**
     * Two maps; the kept one renamed on the edit screen, then used; then a map used on a robot
     * on newer software (1.4.x), whose control screen follows its map over the web socket.
     */
    static void maps() throws Exception {
        Robot robot = signIn();
        robot.saveMap("Ground floor", true);
        robot.saveMap("Upstairs", false);
        Robot newer = SignedIn.robot(account, "r660s-0002", "Hall");
        newer.setVersions("1.4.2", "3.04.01");
        newer.saveMap("Hallway", true);
        newer.saveMap("Cellar", false);
        Activity main = home();
        Activity maps = mapsOf(main, "Living room");
        // Waits for Upstairs, the second map, so that row is bound before it is picked.
        Phone.waitFor("the maps", 20, () -> Phone.texts(maps).contains("Upstairs"));
        show("map management", maps, "maps-1");
        row(maps, "Upstairs").findViewById(R.id.ll_edit).performClick();
        Activity edit = Phone.next(maps).get();
        ((TextView) edit.findViewById(R.id.et_rename)).setText("Bedroom");
        show("map edit", edit, "maps-2");
        edit.findViewById(R.id.title_right_ll).performClick();
        Phone.waitFor("the rename", 20, edit::isFinishing);
        // The maps screen started the edit screen for a result. That intent and the edit screen's
        // result are handed back with receiveResult, after which the list must show Bedroom.
        shadowOf(maps).receiveResult(shadowOf(maps).getNextStartedActivityForResult().intent,
                shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        Phone.waitFor("the new name", 20, () -> Phone.texts(maps).contains("Bedroom"));
        // The renamed map is used on the 1.3.9 robot, then Cellar on the 1.4.2 one, so the printed
        // output shows both software versions.
        use(maps, "Bedroom", robot);
        Activity newerMaps = mapsOf(main, "Hall");
        Phone.waitFor("the maps of Hall", 20, () -> Phone.texts(newerMaps).contains("Cellar"));
        show("map management of Hall", newerMaps, "maps-3");
        use(newerMaps, "Cellar", newer);
    }

    /** The maps screen of a robot, from the map button of its control screen. */
    private static Activity mapsOf(Activity main, String nick) throws Exception {
        // Waits until a view with the nickname is found among the cards, then clicks each card
        // that holds it.
        Phone.waitFor("the card of " + nick, 20, () -> find(main.findViewById(R.id.robot_rv), nick) != null);
        RecyclerView cards = main.findViewById(R.id.robot_rv);
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (find(cards.getChildAt(i), nick) != null) {
                cards.getChildAt(i).performClick();
            }
        }
        Activity control = Phone.next(main).get();
        // The map button on the control screen leads to the maps screen, which Phone.next returns.
        control.findViewById(R.id.tv_map_manager).performClick();
        return Phone.next(control).get();
    }

    /**
     * Presses the row's use button, prints the confirmation text and confirms with the right
     * button. It then waits up to 20 seconds for the maps screen to finish. Finally it prints the
     * robot's software version, the last toast, the hismap_id it reports and the cloud's map names
     * with their status.
     */
    private static void use(Activity maps, String name, Robot robot) throws Exception {
        row(maps, name).findViewById(R.id.btn_use).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        System.out.println("asked: " + ((TextView) confirm.findViewById(R.id.custom_txt_msg)).getText());
        confirm.findViewById(R.id.custom_txt_btn_right).performClick();
        Phone.waitFor("the robot to load the map", 20, maps::isFinishing);
        System.out.println("software " + robot.reportedString("yugong_software_version") + ": toast: "
                + ShadowToast.getTextOfLatestToast() + "; the robot reports hismap_id "
                + robot.reportedString("hismap_id") + "; maps in the cloud: " + names(robot.thingName()));
    }

    /**
     * A clean at 07:00 on weekdays and a quiet night 22:00-07:00, their lamp colour, and the
     * robot acting on them. Then the switch picker, which nothing in the program starts.
     */
    static void schedules() throws Exception {
        Robot robot = signIn();
        Activity settings = settings();
        settings.findViewById(R.id.robotDetail_rl_bespoke).performClick();
        Activity list = Phone.next(settings).get();
        // The list counts as loaded once errorRobot_group is visible.
        Phone.waitFor("the list", 20, () -> list.findViewById(R.id.errorRobot_group).getVisibility() == View.VISIBLE);
        show("schedules", list, "schedules-1");

        list.findViewById(R.id.title_right_ll).performClick();
        Activity add = Phone.next(list).get();
        add.findViewById(R.id.bespoke_rl_open).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        // The first WheelView found depth-first in the time dialog is turned to 7 before OK.
        Wheel.turnTo(wheels(time.getWindow().getDecorView()).get(0), 7);
        click(time.getWindow().getDecorView(), "OK");
        add.findViewById(R.id.bespoke_rl_repeat).performClick();
        Dialog days = ShadowDialog.getLatestDialog();
        click(days.getWindow().getDecorView(), "Saturday");
        click(days.getWindow().getDecorView(), "Sunday");
        click(days.getWindow().getDecorView(), "OK");
        add.findViewById(R.id.bespoke_rl_color).performClick();
        Activity color = Phone.next(add).get();
        // Only the red lamp view is clicked; the colors array printed next is in the order white,
        // red, green, blue.
        color.findViewById(R.id.lamp_view_r).performClick();
        show("lamp colour", color, "schedules-2");
        color.findViewById(R.id.title_right_ll).performClick();
        // The colour screen's result is handed to the add screen by hand, from the intent the add
        // screen started for a result.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent,
                shadowOf(color).getResultCode(), shadowOf(color).getResultIntent());
        System.out.println("lamp colour picked (white, red, green, blue): "
                + Arrays.toString(shadowOf(color).getResultIntent().getIntArrayExtra("colors")));
        show("new schedule", add, "schedules-3");
        add.findViewById(R.id.title_right_ll).performClick();
        Phone.waitFor("the schedule saved", 20, add::isFinishing);

        // The title button of the list starts another add screen; this one is used for the quiet
        // night.
        list.findViewById(R.id.title_right_ll).performClick();
        Activity quiet = Phone.next(list).get();
        quiet.findViewById(R.id.rl_disturb).performClick();
        Dialog window = ShadowDialog.getLatestDialog();
        // Start hour 22 on the first hour wheel and end hour 7 on the second give the 22:00-07:00
        // row that the list is then awaited for.
        Wheel.turnTo(window.findViewById(R.id.bespoke_wheel_HH), 22);
        Wheel.turnTo(window.findViewById(R.id.bespoke_wheel_HH2), 7);
        window.findViewById(R.id.tv_ok).performClick();
        show("quiet night", quiet, "schedules-4");
        quiet.findViewById(R.id.title_right_ll).performClick();
        Phone.waitFor("the quiet night saved", 20, quiet::isFinishing);
        Phone.waitFor("both on the list", 20, () -> Phone.texts(list).contains("22:00-07:00"));
        show("schedules", list, "schedules-5");
        // The swipe-menu list wraps a ListView, reached with getRefreshableView, whose children
        // are the bound rows.
        ListView rows = list.<com.selrelor.redmond.view.pullview.PullToRefreshSwipeMenuListView>findViewById(
                R.id.bespoke_listView).getRefreshableView();
        rows.getChildAt(0).findViewById(R.id.item_bespoke_switch).performClick();
        // The switch must reach the cloud: the wait reads Auto_OnOff of the first entry of the
        // thing's Autos array until it is off.
        Phone.waitFor("the switch sent", 10, () -> "off".equals(Cloud.get().thing(THING).getAsJsonArray("Autos")
                .get(0).getAsJsonObject().get("Auto_OnOff").getAsString()));
        System.out.println("first schedule switched off in the cloud");
        // performItemClick on row 1, with position and id 1, opens the quiet night again.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        show("quiet night opened again", Phone.next(list).get(), "schedules-7");
        System.out.println("schedules in the cloud: " + Cloud.get().thing(THING).get("Autos"));
        // Builds the instant the quiet night starts. It takes a fixed day in UTC at the entry's
        // Auto_Hour and Auto_Minute, then moves it to the weekday named by the first number of
        // Repeat_Flag; e.g. "2,3" uses 2, which Calendar takes as MONDAY. runSchedules then runs
        // the robot's schedules at that instant.
        JsonObject quietStart = Cloud.get().thing(THING).getAsJsonArray("Autos").get(1).getAsJsonObject();
        java.util.Calendar due = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        due.set(2026, java.util.Calendar.JANUARY, 4, quietStart.get("Auto_Hour").getAsInt(), quietStart.get("Auto_Minute").getAsInt(), 0);
        due.set(java.util.Calendar.DAY_OF_WEEK, Integer.parseInt(quietStart.get("Repeat_Flag").getAsString().split(",")[0]));
        robot.runSchedules(due.getTimeInMillis());
        System.out.println("at the quiet night's start the robot reports undisturb_mode "
                + robot.reportedString("undisturb_mode"));

        // Built directly, with the cached robot in intent_bean. The first switch row then starts a
        // screen for a result; its short class name and intent_type are printed, with 0 printed if
        // the extra is absent.
        Activity pick = Robolectric.buildActivity(SwitchBespokeAddActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SwitchBespokeAddActivity.class)
                        .putExtra("intent_bean", RobotInfoCache.getInstance().findByName(THING))).setup().get();
        show("switch picker", pick, "schedules-6");
        pick.findViewById(R.id.bespoke_rl_sw1).performClick();
        Intent next = shadowOf(pick).getNextStartedActivityForResult().intent;
        System.out.println("switch 1 opens " + next.getComponent().getShortClassName() + " with intent_type "
                + next.getIntExtra("intent_type", 0));
    }

    /** The record of a clean, its map, then deleted from its swipe menu. */
    static void records() throws Exception {
        Robot robot = signIn();
        // desire lets the cloud settle after each command, and the clean_area wait between the two
        // makes sure the robot has cleaned some area before it stops.
        desire(robot, "auto_clean");
        Phone.waitFor("some cleaning", 20, () -> robot.reported().get("clean_area").getAsDouble() > 0);
        desire(robot, "standby");
        Activity settings = settings();
        settings.findViewById(R.id.rl_cleaning_record).performClick();
        Activity list = Phone.next(settings).get();
        ListView rows = list.findViewById(R.id.record_listView);
        // Exactly one row means the single clean produced one record.
        Phone.waitFor("the record", 20, () -> rows.getChildCount() == 1);
        show("cleaning records", list, "records-1");
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Activity detail = Phone.next(list).get();
        // The record's map view is polled with isMapReady, as it is not ready when the detail
        // screen opens.
        Phone.waitFor("the map", 20, () -> detail.<com.yg.mapfactory.view.WholeMapView>findViewById(R.id.map_view).isMapReady());
        show("record map", detail, "records-2");
        // Delete is looked up inside the first row; find matches only views that are shown.
        find(rows.getChildAt(0), "Delete").performClick();
        Phone.waitFor("the record deleted", 20, () -> rows.getChildCount() == 0);
        System.out.println("records left in the cloud: " + Cloud.get().thing(THING).getAsJsonArray("History_Maps").size());
    }

    /**
     * Nothing in the program starts the history map; started here as its caller would (the
     * robot in intent_bean), for a gyro robot after one clean and for one that never cleaned.
     */
    static void historyMap() throws Exception {
        account = SignedIn.logIn(SignedIn.PHONE);
        Robot cleaned = SignedIn.robot(account, "r650s-0001", "Kitchen");
        Robot never = SignedIn.robot(account, "r650s-0002", "Hall");
        SignedIn.home();
        // Waits for the second robot in the cache, since both intents take their robot from there.
        Phone.waitFor("the robots known", 20, () -> RobotInfoCache.getInstance().findByName("r650s-0002") != null);
        desire(cleaned, "auto_clean");
        Phone.waitFor("some cleaning", 20, () -> cleaned.reported().get("clean_area").getAsDouble() > 0);
        desire(cleaned, "standby");
        for (Robot robot : new Robot[] {cleaned, never}) {
            Activity map = Robolectric.buildActivity(HistoricalMapActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), HistoricalMapActivity.class).putExtra(
                            "intent_bean", RobotInfoCache.getInstance().findByName(robot.thingName()))).setup().get();
            // awaitQuiet and Phone.idle run after each screen is built, so its history request is
            // answered before the screenshot and the pixel count.
            Cloud.get().awaitQuiet(5000);
            Phone.idle();
            show("history map of " + (robot == cleaned ? "Kitchen, after one clean" : "Hall, never cleaned"), map,
                    "history-" + robot.thingName());
            System.out.println("cleaned part drawn: " + outline(map.findViewById(R.id.visual_markView)) + " pixels");
        }
    }

    /** How many pixels of the view are in the colour of the cleaned part's outline. */
    private static int outline(View view) {
        // Draws the laid-out view into an ARGB_8888 bitmap of its size and counts the pixels
        // exactly equal to the outline colour.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int count = 0;
        for (int pixel : pixels) {
            count += pixel == 0xB2FFFFFF ? 1 : 0;
        }
        return count;
    }

    /**
     * Nothing in the program starts the thermostat's entry editor or its copy screen, nor makes
     * a TemperatureScheduleController; they are started here with what a week list would pass.
     */
    static void thermostat() throws Exception {
        Robot robot = signIn();
        JsonObject week = new JsonObject();
        ArrayList<TemperDataInfo> days = new ArrayList<>();
        // Each of the seven days gets the same four time_value entries, once in the shadow's JSON
        // and once as the TemperDataInfo list the editor receives.
        for (String day : new String[] {"Mon", "Tues", "Wed", "Thur", "Fri", "Sat", "Sun"}) {
            week.addProperty(day, "06:00_042C,08:00_036C,17:00_044C,22:00_034C");
            TemperDataInfo info = new TemperDataInfo();
            info.getWeekData().addAll(Arrays.asList("06:00_042C", "08:00_036C", "17:00_044C", "22:00_034C"));
            days.add(info);
        }
        // The week goes into the shadow's desired state; the wait on Sun's reported value makes
        // sure the robot took it before the editor opens.
        Cloud.get().updateShadow(THING, JsonParser.parseString("{\"state\":{\"desired\":" + week + "}}").getAsJsonObject());
        Phone.waitFor("the week", 10, () -> robot.reportedString("Sun").length() > 0);
        home();
        // The editor gets the whole week as data_size, the thing name, and groupPosition 0 with
        // childPosition 2 as positions into that week.
        Activity edit = Robolectric.buildActivity(TctEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TctEditActivity.class)
                        .putParcelableArrayListExtra("data_size", days).putExtra("thing_name", THING)
                        .putExtra("groupPosition", 0).putExtra("childPosition", 2)).setup().get();
        // tct_add_rl2 is clicked, then the second hour wheel is turned to 36; the Monday value
        // printed after the save shows what reached the robot.
        edit.findViewById(R.id.tct_add_rl2).performClick();
        Wheel.turnTo(edit.<WheelView>findViewById(R.id.bespoke_wheel_HH2), 36);
        show("schedule entry", edit, "thermostat-1");
        edit.findViewById(R.id.title_right_ll).performClick();
        Phone.waitFor("the entry saved", 20, edit::isFinishing);
        System.out.println("result " + shadowOf(edit).getResultCode() + "; Monday on the thermostat: "
                + robot.reportedString("Mon"));
        TextView setPoint = new TextView(RuntimeEnvironment.getApplication());
        // The controller is built with the cached robot. loadTemperature fills the TextView, and
        // the wait ends once it has any text.
        new TemperatureScheduleController(RuntimeEnvironment.getApplication(),
                RobotInfoCache.getInstance().findByName(THING)).loadTemperature(setPoint);
        Phone.waitFor("the set point", 10, () -> setPoint.getText().length() > 0);
        System.out.println("set point now: " + setPoint.getText());
        show("copy", Robolectric.buildActivity(TctCopyActivity.class).setup().get(), "thermostat-2");
    }

    /**
     * Nothing in the program starts the robot code scanner; started here, it reads the code
     * from a camera frame, and again from a picked photo.
     */
    static void scanner() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // installCamera runs before the scanner is built, because the screen's camera field is
        // read right after setup.
        RobotQr.installCamera();
        RobotAddDeviceActivity scan = Robolectric.buildActivity(RobotAddDeviceActivity.class).setup().get();
        Phone.idle();
        show("scanner", scan, "scanner-1");
        // The private camera and cropRect fields are read, and updateCropRect is called, by
        // reflection, so the frame can place the code where the screen crops.
        Camera camera = ReflectionHelpers.getField(scan, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code held inside the scan window (the screen's crop area, as the frame's pixels).
        ReflectionHelpers.callInstanceMethod(scan, "updateCropRect");
        android.graphics.Rect crop = ReflectionHelpers.getField(scan, "cropRect");
        // invokePreviewCallback hands the frame to the screen's preview callback as if the camera
        // had delivered it; the printed result extra is the text the screen read.
        shadowOf(camera).invokePreviewCallback(frame("r660s-0002", size.width, size.height, crop));
        System.out.println("camera: finished " + scan.isFinishing() + ", result "
                + shadowOf(scan).getResultIntent().getStringExtra("result"));

        RobotAddDeviceActivity album = Robolectric.buildActivity(RobotAddDeviceActivity.class).setup().get();
        // The title button starts a pick for a result, which is answered with a file URI of a
        // 400-pixel QR code PNG.
        album.findViewById(R.id.title_right_ll).performClick();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "label.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            qr("r660s-0003", 400).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(album).receiveResult(shadowOf(album).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        Phone.waitFor("the photo read", 20, album::isFinishing);
        System.out.println("photo: result " + shadowOf(album).getResultIntent().getStringExtra("result"));
    }

    /** A QR code of the thing name, as a picture. */
    private static Bitmap qr(String text, int side) throws Exception {
        // Copies the zxing matrix pixel by pixel into a side-by-side bitmap, set bits black and
        // the rest white.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /**
     * A camera frame (NV21, the sensor's landscape picture) with a QR code of the text where the
     * screen's crop area lies in the frame turned upright, as the screen turns it.
     */
    private static byte[] frame(String text, int width, int height, android.graphics.Rect crop) throws Exception {
        // The code is square, its side the smaller side of the crop rectangle. The NV21 buffer
        // holds width*height luma bytes followed by half as many chroma bytes; for example,
        // 640x480 gives 460800 bytes. All chroma bytes stay 0x80, so only luma carries the
        // picture: 0x10 where a module is dark, 0xEB elsewhere.
        int side = Math.min(crop.width(), crop.height());
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] nv21 = new byte[width * height * 3 / 2];
        Arrays.fill(nv21, (byte) 0x80);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Upright, the sensor's pixel (x, y) is at column height-1-y, row x.
                int column = height - 1 - y - crop.left;
                int row = x - crop.top;
                boolean dark = column >= 0 && column < side && row >= 0 && row < side && matrix.get(column, row);
                nv21[y * width + x] = (byte) (dark ? 0x10 : 0xEB);
            }
        }
        return nv21;
    }

    /**
     * Returns the first bound row that contains a shown view with the text, or null if none does.
     */
    private static View row(Activity maps, String name) {
        RecyclerView list = maps.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), name) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Writes the same desired working_status JSON as the history map test, then waits up to 5000
     * ms with awaitQuiet before the caller goes on.
     */
    private static void desire(Robot robot, String workingStatus) throws InterruptedException {
        Cloud.get().updateShadow(robot.thingName(), JsonParser.parseString(
                "{\"state\":{\"desired\":{\"working_status\":\"" + workingStatus + "\"}}}").getAsJsonObject());
        Cloud.get().awaitQuiet(5000);
    }

    private static String names(String thing) {
        StringBuilder out = new StringBuilder();
        // Each Reuse_Maps entry is appended as its Map_Name and its Map_Status in parentheses,
        // e.g. "A (s) B (t)" for two maps; trim removes the trailing space.
        for (com.google.gson.JsonElement e : Cloud.get().thing(thing).getAsJsonArray("Reuse_Maps")) {
            JsonObject map = e.getAsJsonObject();
            out.append(map.get("Map_Name").getAsString()).append(" (").append(map.get("Map_Status").getAsString()).append(") ");
        }
        return out.toString().trim();
    }

    private static void show(String what, Activity activity, String png) throws Exception {
        // Prints the screen's class and texts, then saves its screenshot as
        // target/start/<png>.png.
        System.out.println(what + " (" + activity.getClass().getSimpleName() + "): " + Phone.texts(activity));
        Phone.screenshot(activity, new File("target/start/" + png + ".png"));
    }

    private static void click(View root, String text) {
        // Clicks the shown view with that text and calls Phone.idle before the next step; a
        // missing text throws a NullPointerException.
        find(root, text).performClick();
        Phone.idle();
    }

    private static View find(View view, String text) {
        // Depth-first, checking a view before its children. A TextView must match the text exactly
        // and be shown, so hidden views with the same text are skipped.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ArrayList<WheelView> wheels(View view) {
        ArrayList<WheelView> out = new ArrayList<>();
        // Collects every WheelView in tree order and does not search inside a WheelView it has
        // found.
        if (view instanceof WheelView) {
            out.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(wheels(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
