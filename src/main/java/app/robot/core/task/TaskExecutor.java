package app.robot.core.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs requests on a shared pool of worker threads, each task on a thread of its own, so a slow
 * request does not hold up the others. A ResponseCallback first shows its loading dialog, then
 * reports back on the main thread.
 */
public class TaskExecutor {

    private static final ExecutorService executor = Executors.newCachedThreadPool(new WorkerFactory("task"));

    public static ExecutorService getInstance() {
        return executor;
    }

    public static void execute(Runnable task) {
        if (task instanceof ResponseCallback) {
            ((ResponseCallback<?>) task).onPreExecute();
        }
        executor.execute(task);
    }

    /**
     * Daemon threads named after the executor, so they never keep the process alive.
     */
    static class WorkerFactory implements ThreadFactory {
        private final String name;
        private final AtomicInteger count = new AtomicInteger();

        WorkerFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }
}
