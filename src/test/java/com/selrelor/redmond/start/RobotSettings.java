/*
 * Drives a signed-in phone through one robot's settings screens, checking each step against what
 * the cloud and the robot objects report rather than only against the screen. Setup comes first:
 * run wires FileDownloader's service and the media player through letDownloadsAndPlaybackRun,
 * registers the second identity, sets a firmware release and offers a voice package, and only then
 * signs in and opens the robot list. Each screen is reached with the local next helper, and
 * Phone.waitFor polls until the effect shows. The static shots counter numbers the screenshots in
 * the order show is called.
 */
package com.selrelor.redmond.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.amazonaws.standin.Cloud;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.activity.MainActivity;
import com.selrelor.redmond.activity.SignedIn;
import com.selrelor.redmond.activity.mine.WebViewActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import standin.robot.Robot;
import standin.robot.RobotStandIn;

/**
 * The start example's tour of a robot's settings, from the gear on its card:
 * switches, renaming, sharing with a second account and taking it back, the firmware upgrade,
 * the sub-screens, a voice package heard and used, the voice assistant pages, the error log and
 * deleting the robot. Prints the texts on each screen and what the stand-ins hold, and saves PNGs
 * to target/start. Also the phone's parts that the voice packages need (used by the tests too).
 */
public final class RobotSettings {
    /**
     * The robot's thing name; the cloud entry added in run uses the same name, so both describe
     * one robot.
     */
    private static final String THING = "r660s-0001";
    /**
     * The second account's sign-in name, registered with the cloud before the share step so that
     * the share can find it.
     */
    private static final String OTHER = "001-5550199";
    /**
     * The identity id under which the shared robot is looked up through things.
     */
    private static final String OTHER_IDENTITY = "us-east-1:0000-bbbb";
    /**
     * Incremented before each use in show, so files run settings-1.png, settings-2.png and so on;
     * it is not reset here, so a second run in one process keeps counting.
     */
    private static int shots;

    private RobotSettings() {
    }

    /**
     * The phone runs the download service that FileDownloader binds (the library's own service,
     * in this process) and plays what it is given; each data source played is added to played.
     */
    public static void letDownloadsAndPlaybackRun(final List<DataSource> played) {
        // Permissions are granted first because the downloader writes voice packages to external
        // storage.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent service = new Intent(app, FileDownloadService.SeparateProcessService.class);
        // The service is created in this process and its binder taken straight from onBind, so no
        // real binding happens.
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, service)
                .create().get().onBind(service);
        // One process plays both sides here: the service's messages go straight to FileDownloader's
        // gate, not to the service that made itself their receiver (an earlier run's may not be bound).
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        // Later bindService calls for this component get that same binder back.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), binder);
        // Every source the app asks the media player to play lands in played; the voice package
        // step waits for it to become non-empty.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            // Each source is reported as 1000 ms long.
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
    }

    /**
     * Offers a voice package (one short sound in a .tar.gz on S3's public endpoint) to the robots
     * of the model, as the back end lists them.
     */
    public static void offerVoicePackage(String model, String id, String title) throws IOException {
        // The archive is a temp file; its bytes are copied up by putPublicObject, whose returned
        // path is what the app will download.
        File archive = File.createTempFile("voice", ".tar.gz");
        // The sound file is just an ID3 tag followed by the title, enough for playback to be
        // triggered.
        writeTarGz(archive, "hello.mp3", ("ID3 " + title).getBytes(StandardCharsets.UTF_8));
        JsonObject info = new JsonObject();
        info.addProperty("VoicePackage_Id", id);
        // The object key is model/id.tar.gz, e.g. r660s/en-calm.tar.gz for the call in run.
        info.addProperty("voicepack_path", Cloud.get().putPublicObject("voice-packages", model + "/" + id + ".tar.gz", archive));
        JsonObject voice = new JsonObject();
        voice.addProperty("VoicePackage_Id", id);
        voice.addProperty("Title", title);
        voice.addProperty("Description", "A calm English voice");
        voice.addProperty("Language", "en");
        voice.add("Voice_Package_Info", info);
        // The entry is listed under the model, so only robots of that model see it.
        Cloud.get().addVoicePackage(model, voice);
    }

    /** A gzip'd tar holding one file. */
    private static void writeTarGz(File target, String name, byte[] content) throws IOException {
        // One 512-byte ustar header: name at 0, mode at 100, owner and group ids at 108 and 116,
        // size at 124, modification time at 136, checksum at 148, type at 156, magic at 257,
        // version at 263.
        byte[] header = new byte[512];
        put(header, 0, name);
        put(header, 100, "0000644");
        put(header, 108, "0000000");
        put(header, 116, "0000000");
        // The size is eleven octal digits; the 8-byte "ID3 Calm" gives 00000000010.
        put(header, 124, String.format("%011o", content.length));
        put(header, 136, String.format("%011o", System.currentTimeMillis() / 1000));
        // Type '0' marks a regular file.
        header[156] = '0';
        put(header, 257, "ustar");
        put(header, 263, "00");
        // Per the tar format the checksum is summed with its own eight bytes counted as spaces.
        for (int i = 148; i < 156; i++) {
            header[i] = ' ';
        }
        int sum = 0;
        for (byte b : header) {
            sum += b & 0xff;
        }
        // Six octal digits overwrite the start of the checksum field; its last two bytes keep the
        // spaces from above.
        put(header, 148, String.format("%06o", sum));
        ByteArrayOutputStream tar = new ByteArrayOutputStream();
        tar.write(header);
        tar.write(content);
        // The content is padded to a 512-byte boundary, then two zero blocks end the archive; for
        // 8 bytes that is 504 + 1024, making 2048 bytes in all.
        tar.write(new byte[(512 - content.length % 512) % 512 + 1024]);
        try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(target))) {
            out.write(tar.toByteArray());
        }
    }

    /**
     * Writes the ASCII bytes without a terminator; the zeroed array supplies the trailing NULs,
     * and a text longer than its field would run into the next one.
     */
    private static void put(byte[] header, int offset, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(bytes, 0, header, offset, bytes.length);
    }

    static void run() throws Exception {
        // Collects what the media player is asked to play, checked in the voice package step.
        List<DataSource> played = new java.util.ArrayList<>();
        letDownloadsAndPlaybackRun(played);
        // the second account has signed in on its own phone
        Cloud.get().registerIdentity(OTHER, OTHER_IDENTITY, "token-b");
        // The release carries version 1.4.0, newer than the 1.3.0 the robot is given below.
        JsonObject release = new JsonObject();
        release.addProperty("Upgrade_Version", "1.4.0");
        JsonArray notes = new JsonArray();
        notes.add("Quieter cleaning");
        release.add("Upgrade_Description", notes);
        release.addProperty("Upgrade_URL", "https://firmware.example.com/r660s-1.4.0.bin");
        Cloud.get().setFirmware("r660s", release);
        offerVoicePackage("r660s", "en-calm", "Calm");

        // Logging in returns the account the robot is then attached to.
        String account = SignedIn.logIn(SignedIn.PHONE);
        Robot robot = RobotStandIn.addRobot(account, THING, null, "Home");
        robot.setSoftwareVersion("1.3.0");
        Cloud.get().addThing(THING, null, "Kitchen");
        // Lets the cloud settle before the robot list is opened, so the first load already has the
        // robot.
        Cloud.get().awaitQuiet(5000);
        MainActivity main = SignedIn.home();
        // The card shows the cloud's room name, Kitchen, not the robot's own.
        Phone.waitFor("the robot's card", 20, () -> Phone.texts(main).contains("Kitchen"));
        card(main, "Kitchen").findViewById(R.id.robot_img_detail).performClick();
        Activity detail = next(main);
        // The mark is waited for because the version check runs after the screen opens.
        Phone.waitFor("the update mark", 10, () -> detail.findViewById(R.id.robotDetail_hint_point).getVisibility() == View.VISIBLE);
        show("the robot's settings", detail);

        // switches to the shadow, the error log
        detail.findViewById(R.id.sb_continue_clean).performClick();
        // Each switch is confirmed by the robot's reported state, not by the switch's look.
        Phone.waitFor("resume after charging", 10, () -> robot.reported().get("continue_clean").getAsBoolean());
        detail.findViewById(R.id.sb_un_disturb).performClick();
        Phone.waitFor("do not disturb", 10, () -> "on".equals(robot.reportedString("undisturb_mode")));
        System.out.println("The robot reports continue_clean " + robot.reported().get("continue_clean")
                + ", undisturb_mode " + robot.reportedString("undisturb_mode"));
        detail.findViewById(R.id.push_error_log).performClick();
        System.out.println("Dialog: " + ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_txt_msg)).getText());
        // The dialog's right button confirms; only then is the log requested from the robot.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_txt_btn_right).performClick();
        Phone.waitFor("the log request", 10, () -> robot.errorLogRequest() != null);
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast() + "; the robot was asked for " + robot.errorLogRequest());

        // rename
        detail.findViewById(R.id.robotDetail_rl_note).performClick();
        BaseActivity note = (BaseActivity) next(detail);
        ((TextView) note.findViewById(R.id.robotNote_edit_name)).setText("Living room");
        show("renaming", note);
        ((View) note.titleView.getRightView().getParent()).performClick();
        // The rename is seen on the robot list still open behind the settings.
        Phone.waitFor("the card renamed", 10, () -> card(main, "Living room") != null);
        System.out.println("The cloud names it " + Cloud.get().thing(THING).get("Thing_Nick_Name"));

        // share with the second account, then take it back
        detail.findViewById(R.id.robotDetail_rl_relation_hand).performClick();
        BaseActivity relations = (BaseActivity) next(detail);
        ((View) relations.titleView.getRightView().getParent()).performClick();
        Activity share = next(relations);
        ((TextView) share.findViewById(R.id.share_dv_et_account)).setText("5550199");
        show("sharing", share);
        share.findViewById(R.id.share_dv_btn_share).performClick();
        // Sharing ends by closing the share screen, which also sets its result.
        Phone.waitFor("the share screen closed", 10, share::isFinishing);
        System.out.println("The second account sees " + things(OTHER_IDENTITY));
        // Robolectric does not hand results back on its own, so the share's result is passed to
        // the relations screen here.
        shadowOf(relations).receiveResult(share.getIntent(), shadowOf(share).getResultCode(), shadowOf(share).getResultIntent());
        GridView grid = relations.findViewById(R.id.relation_gv);
        Phone.waitFor("the second account in the list", 10, () -> grid.getChildCount() == 1);
        show("shared with", relations);
        // A long click shows the row's delete icon; idling lets that take effect before the icon
        // is clicked.
        grid.getChildAt(0).performLongClick();
        Phone.idle();
        grid.getChildAt(0).findViewById(R.id.relation_img_del).performClick();
        Phone.waitFor("the list empty", 10, () -> grid.getChildCount() == 0);
        System.out.println("Taken back: the second account sees " + things(OTHER_IDENTITY));

        // the firmware upgrade
        detail.findViewById(R.id.robotDetail_rl_check).performClick();
        Activity version = next(detail);
        show("the firmware", version);
        version.findViewById(R.id.checkVersion_txt_check).performClick();
        Activity state = next(version);
        // Waits for the remaining-time text to show more than one character.
        Phone.waitFor("progress", 10, () -> ((TextView) state.findViewById(R.id.txt_time_remaining)).getText().length() > 1);
        show("upgrading", state);
        Phone.waitFor("the upgrade's end", 20, () -> Phone.texts(state).contains("Update succeeded"));
        show("upgraded", state);
        state.findViewById(R.id.checkVersion_txt_check).performClick();
        // The settings screen picks up the new version only after the upgrade screen's button is
        // used.
        Phone.waitFor("the new version in the settings", 10, () -> Phone.texts(detail).contains("1.4.0"));
        System.out.println("The robot runs " + robot.reportedString("yugong_software_version"));

        // the sub-screens
        detail.findViewById(R.id.robotDetail_ll_area_unit).performClick();
        Activity unit = next(detail);
        unit.findViewById(R.id.rl_square_meters).performClick();
        show("area unit", unit);
        unit.onBackPressed();
        // As above, the area unit's result goes back to the settings screen by hand.
        shadowOf(detail).receiveResult(unit.getIntent(), shadowOf(unit).getResultCode(), shadowOf(unit).getResultIntent());
        detail.findViewById(R.id.robot_function_setting).performClick();
        Activity voice = next(detail);
        voice.findViewById(R.id.voice_try).performClick();
        Phone.waitFor("the test sound", 10, () -> "test".equals(robot.reportedString("audition_sound")));
        show("voice and volume", voice);
        detail.findViewById(R.id.rl_map_setting).performClick();
        Activity map = next(detail);
        map.findViewById(R.id.sb_save_map).performClick();
        Phone.waitFor("the map kept", 10, () -> "on".equals(robot.reportedString("save_map")));
        show("map settings", map);
        detail.findViewById(R.id.robot_network_info).performClick();
        Activity device = next(detail);
        show("device info", device);
        device.findViewById(R.id.robot_network_info).performClick();
        Activity network = next(device);
        // The network screen fills in the robot's address once it is read.
        Phone.waitFor("the robot's network", 10, () -> Phone.texts(network).contains("127.0.0.1"));
        show("network info", network);

        // a voice package heard, then used
        detail.findViewById(R.id.voice_package).performClick();
        Activity voices = next(detail);
        RecyclerView list = voices.findViewById(R.id.voice_recycler_view);
        Phone.waitFor("the voice packages", 10, () -> list.getChildCount() == 1);
        // The row's image plays the sample; its other button makes the robot use the package.
        list.getChildAt(0).findViewById(R.id.imageView).performClick();
        Phone.waitFor("the sound played", 20, () -> !played.isEmpty());
        list.getChildAt(0).findViewById(R.id.use_voice_package).performClick();
        // Both the robot's reported package id and the row's label must change.
        Phone.waitFor("the package in use", 10, () -> "en-calm".equals(robot.reportedString("voicepack_id"))
                && Phone.texts(voices).contains("In use"));
        show("voice packages (played " + played.size() + " file)", voices);

        // the voice assistant pages, the brand page, an agreement page
        detail.findViewById(R.id.robotDetail_rl_third).performClick();
        Activity three = next(detail);
        show("voice assistants", three);
        // Each assistant row opens its own page, which is checked by the bundled text it loads.
        for (int row : new int[]{R.id.three_ll_alexa, R.id.three_ll_tianMao, R.id.three_ll_xiaoDu, R.id.three_ll_xiaoAi}) {
            three.findViewById(row).performClick();
            Activity page = next(three);
            show("an assistant's page", page);
            System.out.println("It loads " + assetText(page, shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view_content)).getLastLoadedUrl()));
        }
        detail.findViewById(R.id.brand_website).performClick();
        show("brand page", next(detail));
        // Nothing in the program asks for the agreement buttons: started as a caller would.
        Bundle agreement = new Bundle();
        agreement.putBoolean("intent_boolean", true);
        agreement.putInt("intent_type", WebViewActivity.WebPage.WEB_PROTOCOL.ordinal());
        // The activity is built directly with the two extras a caller would set.
        Activity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtras(agreement)).setup().get();
        show("agreement page", web);
        web.findViewById(R.id.agree_protocol).performClick();
        System.out.println("Agreed: result " + shadowOf(web).getResultCode());

        // delete the robot
        detail.findViewById(R.id.robotDetail_txt_del).performClick();
        // The dialog's second choice confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.commDel_txt_select2).performClick();
        Phone.waitFor("the card gone", 10, () -> card(main, "Living room") == null);
        show("deleted: the robot list", main);
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        // Prints the cloud's Users entry for the robot after the delete.
        System.out.println("The cloud's users of the robot: " + Cloud.get().thing(THING).get("Users"));
    }

    /**
     * Expects the screen to have started an activity; if it started none, Phone.next returns null
     * and get throws a NullPointerException.
     */
    private static Activity next(Activity from) throws Exception {
        Activity next = Phone.next(from).get();
        // Idles once more so work posted during setup has run before the screen is used.
        Phone.idle();
        return next;
    }

    /**
     * Only cards the RecyclerView has laid out are searched; null means no card has that name,
     * which serves both to wait for a card and to wait for it to go.
     */
    private static View card(MainActivity main, String name) {
        RecyclerView list = main.findViewById(R.id.robot_rv);
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            if (name.contentEquals(((TextView) card.findViewById(R.id.robot_txt_name)).getText())) {
                return card;
            }
        }
        return null;
    }

    /** The thing names the account of that identity sees. */
    private static List<String> things(String identityId) {
        JsonObject request = new JsonObject();
        request.addProperty("Identity_Id", identityId);
        List<String> names = new java.util.ArrayList<>();
        // The query answers with rooms, each with its things, and every thing's name is added in
        // that order.
        for (com.google.gson.JsonElement room : Cloud.get().invoke("Redmond_User_Query_All_Thing", request).getAsJsonArray("Room")) {
            for (com.google.gson.JsonElement thing : room.getAsJsonObject().getAsJsonArray("Thing")) {
                names.add(thing.getAsJsonObject().get("Thing_Name").getAsString());
            }
        }
        return names;
    }

    /** The bundled page at the URL and its text, as the web view would show it. */
    private static String assetText(Activity activity, String url) throws IOException {
        try (java.io.InputStream in = activity.getAssets().open(url.replace("file:///android_asset/", ""))) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The (?s) pattern drops everything from the first <head> to the last </head> and
            // every tag, then runs of whitespace become one space; "<p>Hi  there</p>" gives "Hi
            // there".
            return url + ": " + html.replaceAll("(?s)<head>.*</head>|<[^>]+>", " ").replaceAll("\\s+", " ").trim();
        }
    }

    /**
     * Prints the on-screen texts, then draws the activity to target/start/settings-N.png.
     */
    private static void show(String what, Activity activity) throws Exception {
        System.out.println(what + " (" + activity.getClass().getSimpleName() + "): " + Phone.texts(activity));
        Phone.screenshot(activity, new File("target/start/settings-" + (++shots) + ".png"));
    }
}
