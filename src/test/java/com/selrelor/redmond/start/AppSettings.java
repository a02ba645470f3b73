package com.selrelor.redmond.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.amazonaws.standin.Cloud;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.SignedIn;
import com.selrelor.redmond.service.UpdateService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import app.util.FileDirectories;
import app.util.LoadingDialog;
import standin.account.AccountServer;

/**
 * The settings' jobs from the start: with a newer release announced (public beta on),
 * the new-version badge, the message history cleared with a message in the cloud and again with
 * none, and the app update downloaded from the account server and handed to the installer. Also
 * the system's part in the update, which the tests use too.
 */
public final class AppSettings {
    private AppSettings() {
    }

    /** A release file of the given size, as the account server is given it. */
    public static byte[] releaseFile(int size) {
        byte[] file = new byte[size];
        new Random(16).nextBytes(file);
        return file;
    }

    /**
     * The system's part in the update, where Android would act and Robolectric does not: it runs
     * FileDownloader's download service, if the manifest declares it, in this process
     * (RobotSettings), creates UpdateService and hands its binder to the app's bindService, and
     * grants the install permission, an app-op one that Android grants the manifest that asks for
     * it. startUpdate passes the service the start.
     */
    public static ServiceController<UpdateService> runUpdateService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Android runs only a service that the manifest declares.
        Intent downloads = new Intent(app, FileDownloadService.SeparateProcessService.class);
        if (app.getPackageManager().resolveService(downloads, 0) != null) {
            RobotSettings.letDownloadsAndPlaybackRun(new ArrayList<>());
        }
        shadowOf(app).grantPermissions(Manifest.permission.REQUEST_INSTALL_PACKAGES);
        Intent intent = new Intent(app, UpdateService.class);
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                service.get().onBind(intent));
        return service;
    }

    /** Passes UpdateService the start that the app asked for, once it has asked. */
    public static void startUpdate(ServiceController<UpdateService> service) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Phone.waitFor("the app to start the update", 10, () -> shadowOf(app).peekNextStartedService() != null);
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
    }

    /** The installer that the app starts once the download is done (other screens are passed by). */
    public static Intent awaitInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] installer = new Intent[1];
        Phone.waitFor("the download and the installer", 30, () -> {
            for (Intent next = shadowOf(app).getNextStartedActivity(); next != null;
                    next = shadowOf(app).getNextStartedActivity()) {
                if (Intent.ACTION_VIEW.equals(next.getAction())) {
                    installer[0] = next;
                }
            }
            return installer[0] != null;
        });
        return installer[0];
    }

    static void run() throws Exception {
        byte[] release = releaseFile(300_000);
        AccountServer.get().store().setAppRelease(2, release, "on", "2.0-beta");
        String account = SignedIn.logIn(SignedIn.PHONE);
        SignedIn.robot(account, "r650s-0001", "Kitchen");
        Cloud.get().addDeviceMessage("r650s-0001", "error_2");
        Activity main = SignedIn.home();
        main.findViewById(R.id.main_radio_mine).performClick();
        main.findViewById(R.id.mine_rl_setting).performClick();
        Activity settings = Phone.next(main).get();
        show("settings", settings, "settings-1");
        boolean badge = settings.findViewById(R.id.setting_view_version).getVisibility() == View.VISIBLE;
        System.out.println("New-version badge: " + (badge ? "shown" : "hidden"));

        for (String what : new String[] {"with 1 message in the cloud", "with none"}) {
            ShadowToast.reset();
            settings.findViewById(R.id.setting_rl_history).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.commDel_txt_select2).performClick();
            Dialog loading = LoadingDialog.dialog;
            Phone.waitFor("the clear's toast", 10, () -> ShadowToast.shownToastCount() > 0);
            System.out.println("Clear history " + what + ": toast \"" + ShadowToast.getTextOfLatestToast()
                    + "\" (" + ShadowToast.shownToastCount() + " shown), loading dialog "
                    + (loading.isShowing() ? "open" : "closed") + ", messages in the cloud: "
                    + Cloud.get().user(account).getAsJsonArray("Messages").size());
        }

        ServiceController<UpdateService> service = runUpdateService();
        settings.findViewById(R.id.setting_rl_check).performClick();
        Activity check = Phone.next(settings).get();
        show("check for updates", check, "settings-2");
        check.findViewById(R.id.checkApp_txt_update).performClick();
        startUpdate(service);
        Intent install = awaitInstaller();
        File apk = new File(FileDirectories.getInstance().getApkPath());
        System.out.println("Downloaded " + apk.getName() + ": " + apk.length() + " bytes (the server's release "
                + "file: " + release.length + " bytes, the same: " + Arrays.equals(release, Files.readAllBytes(apk.toPath())) + ")");
        System.out.println("Install step: " + install.getAction() + " " + install.getData() + " (" + install.getType()
                + ")");
    }

    private static void show(String what, Activity activity, String png) throws Exception {
        System.out.println(what + " (" + activity.getClass().getSimpleName() + "): " + Phone.texts(activity));
        Phone.screenshot(activity, new File("target/start/" + png + ".png"));
    }
}
