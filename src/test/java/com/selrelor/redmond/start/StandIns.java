package com.selrelor.redmond.start;

import com.amazonaws.standin.Cloud;

import java.lang.reflect.Field;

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
        for (String name : SINGLETONS) {
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        Cloud.reset();
    }
}
