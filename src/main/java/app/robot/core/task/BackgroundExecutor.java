package app.robot.core.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One worker thread for local work (database, files, settings). Tasks run one at a time in the
 * order they were given, so two writes to the same store never overlap.
 */
public class BackgroundExecutor {

    private static final ExecutorService executor =
            Executors.newSingleThreadExecutor(new TaskExecutor.WorkerFactory("background"));

    public static ExecutorService getInstance() {
        return executor;
    }
}
