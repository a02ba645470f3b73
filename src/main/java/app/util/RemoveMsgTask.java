/*
 * Runnable that deletes every entry of SignalingManager's msgList whose jid equals the given one.
 */
package app.util;

import com.selrelor.redmond.model.ContactSignalingMsg;

/**
 * 移除消息集合
 */
class RemoveMsgTask implements Runnable {
    final SignalingManager manager;
    final String jid;

    RemoveMsgTask(SignalingManager manager, String jid) {
        this.manager = manager;
        this.jid = jid;
    }

    @Override
    public void run() {
        for (int i = 0; i < manager.msgList.size(); i++) {
            if (manager.msgList.get(i).getJid().equals(jid)) {
                manager.msgList.remove(i);
                // Step back after a removal, since the next entry shifts into index i and would
                // otherwise be skipped.
                i--;
            }
        }
    }
}
