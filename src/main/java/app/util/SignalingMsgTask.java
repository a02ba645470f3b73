/*
 * Runnable that files one incoming signaling message into SignalingManager's per-contact msgList
 * and reacts to it. The body's JSON "type" picks the action. Candidates, answers and byes are
 * added to the sender's entry and passed to the listener. An offer replaces the sender's entry
 * with a fresh one and announces the call by broadcast. Entries are found by the sender's bare
 * address, and their hasOffer, hasAnswer and hasBye flags decide which later messages are kept. A
 * bye also sends a bye broadcast when the entry's first message mentions "offer". A bye or answer
 * from a sender with no entry creates one.
 */
package app.util;

import android.content.Intent;

import com.selrelor.redmond.configs.TApplication;
import com.selrelor.redmond.model.ContactSignalingMsg;
import com.selrelor.redmond.model.Msg;

import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONObject;

/**
 * SignalingMsg
 * offer:
 * 1,得到canditate->添加到消息体
 * 2,得到answer->添加到
 * 3,得到offer->(要呼叫)
 * 4,得到bye->有offer，answer->添加
 */

class SignalingMsgTask implements Runnable {
    final SignalingManager manager;
    final Msg message;

    SignalingMsgTask(SignalingManager manager, Msg message) {
        this.manager = manager;
        this.message = message;
    }

    public void run() {
        if (message.getBody() == null) {
            return;
        }
        // Only messages of type 600 are processed; any other type is ignored, as is a null body
        // above.
        if (message.getType() == 600) {
            try {
                JSONObject jsonObject = new JSONObject(message.getBody());
                // A body without "type" gives an empty type, which matches no branch and leaves
                // msgList unchanged.
                String signalingMsgType = jsonObject.optString("type", "");
                int sz = manager.msgList.size();
                boolean haveOffer = false;
                int i;
                // On a match the loop breaks, so i keeps that entry's index, and i == sz
                // afterwards means the sender has no entry. E.g. with entries for A and B, a
                // message from B leaves i at 1.
                for (i = 0; i < sz; i++) {
                    ContactSignalingMsg sms = manager.msgList.get(i);
                    if (sms.getJid().equals(StringUtils.parseBareAddress(message.getFrom()))) {
                        if (signalingMsgType.equals("candidate")) {
                            // Candidates are kept only for a call that has an offer or answer and
                            // no bye yet; otherwise they are dropped without notice.
                            if ((sms.isHasOffer() || sms.isHasAnswer()) && !sms.isHasBye()) {
                                sms.addMsg(message);
                                Logger.debug("---消息--SignalingMsgThread：", "addSignalingMsg_STR_CANDIDATE:\n" + GsonHolder.getGson().toJson(message));
                                if (manager.listener != null) {
                                    manager.listener.onSignaling(message);
                                }
                            }
                        } else if (signalingMsgType.equals("answer")) {
                            // An answer is stored and marks the entry even when the entry already
                            // has a bye.
                            sms.addMsg(message);
                            sms.setHasAnswer(true);
                            Logger.debug("---消息--SignalingMsgThread：", "addSignalingMsg_STR_ANSWER\n" + GsonHolder.getGson().toJson(message));
                            if (manager.listener != null) {
                                manager.listener.onSignaling(message);
                            }
                        } else if (signalingMsgType.equals("offer")) {
                            Logger.debug("---消息--SignalingMsgThread：", "addSignalingMsg_STR_OFFER\n" + GsonHolder.getGson().toJson(message));
                            // The offer itself is handled after the loop, where the entry at index
                            // i is replaced.
                            haveOffer = true;
                        } else if (signalingMsgType.equals("bye")) {
                            if ((sms.isHasOffer() || sms.isHasAnswer()) && !sms.isHasBye()) {
                                sms.addMsg(message);
                                sms.setHasBye(true);
                                Logger.debug("---消息--SignalingMsgThread：", "addSignalingMsg_STR_BYE\n" + GsonHolder.getGson().toJson(message));
                                if (manager.listener != null) {
                                    manager.listener.onSignaling(message);
                                }
                            }
                            // This check runs even when the bye above was not stored, so a
                            // repeated bye broadcasts again as long as the first buffered message
                            // mentions "offer".
                            if (sms.getMsgList().size() > 0) {
                                if (sms.getMsgList().get(0).getBody().contains("offer")) {
                                    Intent mIntent1 = new Intent("signalingMsgBye");
                                    mIntent1.putExtra("from", StringUtils.parseBareAddress(message.getFrom()));
                                    mIntent1.putExtra("from_aws", message.isFromAws());
                                    TApplication.getInstance().sendBroadcast(mIntent1);
                                }
                            }
                        }
                        break;
                    }
                }
                // A bye from a sender with no entry still gets one, already marked as ended, so
                // the bye is kept for a later response.
                if (i == sz && signalingMsgType.equals("bye")) {
                    ContactSignalingMsg sms = new ContactSignalingMsg();
                    sms.setJid(StringUtils.parseBareAddress(message.getFrom()));
                    sms.addMsg(message);
                    sms.setHasBye(true);
                    manager.msgList.add(sms);
                    Logger.debug("---消息--SignalingMsgThread：", "addSignalingMsg_STR_BYE2\n" + GsonHolder.getGson().toJson(message));
                    if (manager.listener != null) {
                        manager.listener.onSignaling(message);
                    }
                }

                if (signalingMsgType.equals("offer")) {
                    //如果有以前建立好的offer，先移除
                    if (haveOffer) {
                        Logger.debug("集合中已经有了offer消息，所以删除", "之后再添加进集合");
                        // Removing at i is valid only because the loop broke on this sender's
                        // entry. The new entry goes to the end of msgList.
                        manager.msgList.remove(i);
                    }
                    // The fresh entry holds only this offer, so candidates or answers buffered for
                    // an earlier call are discarded with the old entry.
                    ContactSignalingMsg sms = new ContactSignalingMsg();
                    sms.setJid(StringUtils.parseBareAddress(message.getFrom()));
                    sms.setHasOffer(true);
                    sms.addMsg(message);
                    manager.msgList.add(sms);
                    Intent mIntent1 = new Intent("com_yugong_Backome_signalingMsgOffer");
                    String name = StringUtils.parseName(StringUtils.parseBareAddress(message.getFrom()));
                    mIntent1.putExtra("from", StringUtils.parseBareAddress(message.getFrom()));
                    mIntent1.putExtra("from_aws", message.isFromAws());
                    if (message.getBody().contains("video")) {
                        mIntent1.putExtra("chatType", "videoChat");
                    } else {
                        mIntent1.putExtra("chatType", "audioChat");
                    }

                    // A call notification is posted only when another app is in front, but the
                    // broadcast is sent in either case. The listener is not called for offers.
                    if (CommonUtils.isOtherAppOnTop(TApplication.getInstance())) {
                        CallNotifier.notifyIncomingCall(name, message.getBody().contains("video"));
                    }
                    TApplication.getInstance().sendBroadcast(mIntent1);
                }
                // An answer from a sender with an entry was already stored inside the loop; here a
                // sender without one gets a new entry marked as answered.
                if (signalingMsgType.equals("answer") && i == sz) {
                    ContactSignalingMsg sms = new ContactSignalingMsg();
                    sms.setJid(StringUtils.parseBareAddress(message.getFrom()));
                    sms.setHasAnswer(true);
                    sms.addMsg(message);
                    manager.msgList.add(sms);
                    Logger.debug("---消息--SignalingMsgThread：", "addSignalingMsg_STR_ANSWER2\n" + GsonHolder.getGson().toJson(message));
                    if (manager.listener != null) {
                        manager.listener.onSignaling(message);
                    }
                }
            } catch (Exception e) {
                // Parse failures and any other exception are logged, and the message is dropped.
                Logger.error(e);
            }
        }
    }
}
