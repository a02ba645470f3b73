/*
 * Runnable that searches SignalingManager's msgList for a contact that has an offer and no bye and
 * whose first buffered message is an offer. It sends the offer broadcast again for that contact,
 * with the sender's bare address and an audio or video chat type. Only the first such contact is
 * announced, because the loop returns after one broadcast.
 */
package app.util;

import android.content.Intent;

import com.selrelor.redmond.configs.TApplication;
import com.selrelor.redmond.model.ContactSignalingMsg;

import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONObject;

/**
 * 重新广播尚未结束的offer信令消息
 */
class OfferNotifyTask implements Runnable {
    final SignalingManager manager;

    OfferNotifyTask(SignalingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        for (ContactSignalingMsg msg : manager.msgList) {
            if (msg.isHasOffer() && !msg.isHasBye() && msg.getMsgList().size() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(msg.getMsgList().get(0).getBody());
                    String signalingMsgType = jsonObject.getString("type");
                    if (signalingMsgType.equals("offer")) {
                        Intent mIntent1 = new Intent("com_yugong_Backome_signalingMsgOffer");
                        mIntent1.putExtra("from", StringUtils.parseBareAddress(msg.getJid()));
                        // Any "video" in the raw body selects videoChat; otherwise audioChat.
                        if (msg.getMsgList().get(0).getBody().contains("video")) {
                            mIntent1.putExtra("chatType", "videoChat");
                        } else {
                            mIntent1.putExtra("chatType", "audioChat");
                        }
                        Logger.info("haveOffer", StringUtils.parseBareAddress(msg.getJid()));
                        TApplication.getInstance().sendBroadcast(mIntent1);
                        return;
                    }
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        }
    }
}
