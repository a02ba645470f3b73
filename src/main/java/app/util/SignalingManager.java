/*
 * Singleton that buffers call signaling per contact in msgList and routes all work on it through a
 * single LooperThread. Each public action wraps its argument in a task and queues it on the
 * executor instead of touching msgList on the caller's thread. The listener, if set, is called
 * from those tasks for candidate, answer and bye messages.
 */
package app.util;

import com.selrelor.redmond.model.ContactSignalingMsg;
import com.selrelor.redmond.model.Msg;
import com.selrelor.redmond.rtc.util.LooperThread;

import java.util.ArrayList;
import java.util.List;

public class SignalingManager {
    private static SignalingManager instance = new SignalingManager();
    private LooperThread executor = new LooperThread();
    List<ContactSignalingMsg> msgList = new ArrayList<>();

    // ---------- OnSignalingListener ----------

    public interface OnSignalingListener {
        void onSignaling(Msg msg);
    }

    // ---------- FIELDS ----------

    OnSignalingListener listener;

    // ---------- PUBLIC METHODS ----------

    public static SignalingManager getInstance() {
        return instance;
    }

    public void notifyPendingOffers() {
        executor.execute(new OfferNotifyTask(this));
    }

    public void onMessage(Msg msg) {
        executor.execute(new SignalingMsgTask(this, msg));
    }

    public void sendResponse(String jid) {
        executor.execute(new ResponseMsgTask(this, jid));
    }

    public void removeMessages(String jid) {
        executor.execute(new RemoveMsgTask(this, jid));
    }

    public void setListener(OnSignalingListener listener) {
        this.listener = listener;
    }

    // ---------- CONSTRUCTORS ----------

    private SignalingManager() {
        executor.startAndWait();
    }
}
