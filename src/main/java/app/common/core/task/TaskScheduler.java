package app.common.core.task;

import android.content.Context;
import android.os.Message;
import android.util.SparseArray;

import com.selrelor.redmond.model.EventBean;

import app.robot.core.task.handler.MessageHandler;

import de.greenrobot.event.EventBus;

/**
 * Numbered requests whose answers arrive later on the EventBus, as an EventBean whose what is the
 * request number. Each request keeps its handler until that answer comes; the handler then gets
 * it once, on the main thread, as a Message with the same what, the event's bundle as data and its
 * object as obj. A newer request with the same number replaces the waiting handler.
 */
public class TaskScheduler {

    private static TaskScheduler instance;

    private final SparseArray<MessageHandler> pending = new SparseArray<>();
    private boolean started;

    private TaskScheduler() {
    }

    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    /**
     * Starts listening for answers. Later calls do nothing.
     */
    public synchronized void start() {
        if (!started) {
            EventBus.getDefault().register(this);
            started = true;
        }
    }

    /**
     * Drops every handler still waiting, so earlier requests are never answered.
     */
    public synchronized void reset() {
        pending.clear();
    }

    /**
     * context is the requesting screen; its handler checks itself whether the screen is still
     * open when the answer comes.
     */
    public synchronized void request(int code, Context context, MessageHandler handler) {
        start();
        pending.put(code, handler);
    }

    public void onEventMainThread(EventBean event) {
        MessageHandler handler;
        synchronized (this) {
            handler = pending.get(event.getWhat());
            if (handler == null) {
                return;
            }
            pending.remove(event.getWhat());
        }
        Message msg = Message.obtain();
        msg.what = event.getWhat();
        msg.obj = event.getObj();
        if (event.getBundle() != null) {
            msg.setData(event.getBundle());
        }
        handler.handle(msg);
    }
}
