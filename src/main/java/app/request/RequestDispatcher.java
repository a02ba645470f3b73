package app.request;

import android.os.Message;

import com.selrelor.redmond.model.EventBean;

import de.greenrobot.event.EventBus;

/**
 * Hands answers to the screens that asked for them. A dispatched Message goes out on the EventBus
 * as an EventBean with the same what and the message's data bundle; TaskScheduler passes it on to
 * the handler waiting for that number.
 */
public class RequestDispatcher {

    private static final RequestDispatcher instance = new RequestDispatcher();

    private RequestDispatcher() {
    }

    public static RequestDispatcher getInstance() {
        return instance;
    }

    /**
     * May be called from any thread; subscribers choose their own thread.
     */
    public void dispatch(Message msg) {
        EventBus.getDefault().post(new EventBean(msg.what, msg.getData()));
    }
}
