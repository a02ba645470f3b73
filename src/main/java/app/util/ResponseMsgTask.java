/*
 * Runnable that hands the buffered signaling messages of one contact to RequestDispatcher. It
 * sends them as a Message with what 32 and a "msgList" parcelable list, then empties that
 * contact's buffer. Only the first entry matching the jid is handled.
 */
package app.util;

import android.os.Bundle;
import android.os.Message;

import com.selrelor.redmond.model.ContactSignalingMsg;
import com.selrelor.redmond.model.Msg;

import app.request.RequestDispatcher;

import java.util.ArrayList;

/**
 * 取出指定联系人的信令消息并分发
 */
class ResponseMsgTask implements Runnable {
    final SignalingManager manager;
    final String jid;

    ResponseMsgTask(SignalingManager manager, String jid) {
        this.manager = manager;
        this.jid = jid;
    }

    @Override
    public void run() {
        for (int i = 0; i < manager.msgList.size(); i++) {
            ContactSignalingMsg sms = manager.msgList.get(i);
            if (sms.getJid().equals(jid)) {
                // A copy is dispatched because the entry's own list is cleared right after.
                ArrayList<Msg> msgList = new ArrayList<>();
                msgList.addAll(sms.getMsgList());
                android.os.Message msg = new android.os.Message();
                Logger.debug("发送消息：RESPONSE_SIGNALING_MSG_RESULT__msgList:", GsonHolder.getGson().toJson(msgList));
                msg.what = 32;
                Bundle mbundle = new Bundle();
                mbundle.putParcelableArrayList("msgList", msgList);
                msg.setData(mbundle);
                RequestDispatcher.getInstance().dispatch(msg);
                sms.getMsgList().clear();
                // An entry that has seen a bye is dropped once delivered; other entries stay to
                // collect later messages.
                if (sms.isHasBye()) {
                    manager.msgList.remove(i);
                    break;
                }
                break;
            }
        }
    }
}
