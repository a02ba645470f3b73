package com.selrelor.redmond.start;

import android.support.v4.content.FileProvider;

import com.amazonaws.standin.Cloud;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Sets the stand-ins going for one run: a fresh in-process cloud. Robolectric gives each test a
 * new Application but keeps the app's static singletons, so the ones that hold the old
 * Application's context are cleared first, as a new process would have them.
 */
public final class StandIns {
    private static final String[] SINGLETONS = {
            "app.util.AccountManager", "db.store.DatabaseManager", "app.util.FileDirectories",
            "app.util.ImageCache", "app.util.AlarmPlayer", "app.robot.cloud.IotClientManager",
            "app.robot.RobotInfoCache", "app.common.core.task.TaskScheduler",
    };

    private StandIns() {
    }

    public static void start() throws Exception {
        // The old cloud goes first, so that the last run's background loops end before the
        // singletons that they would rebuild are cleared.
        Cloud.reset();
        for (String name : SINGLETONS) {
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // A new process has a new event bus: the old one keeps the last run's screens registered
        // and may hold its main-thread poster busy with a message that the old looper dropped.
        Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // The Application made its tables through the old instance: make them as it does.
        db.store.DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).createTables();
        // As on a phone, the external storage holds the app's external files (Robolectric keeps
        // them apart), and FileProvider works its roots out afresh, as in a new process.
        File storage = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        while (!"Android".equals(storage.getName())) {
            storage = storage.getParentFile();
        }
        ShadowEnvironment.setExternalStorageDirectory(storage.getParentFile().toPath());
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        standin.account.AccountServer.start();
        standin.robot.RobotStandIn.start();
    }
}
