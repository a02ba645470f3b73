/*
 * Keeps per-contact call signaling state as plain mutable fields: three flags that callers set as
 * an offer, answer or bye arrives, and a list that collects messages in the order they are added.
 * Nothing here ties the flags to the list, so callers must keep the two consistent.
 */
package com.selrelor.redmond.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The call signaling messages received from one contact, with what the session has seen so
 * far (offer, answer, bye).
 */
public class ContactSignalingMsg {
    private String jid;
    private boolean hasOffer;
    private boolean hasAnswer;
    private boolean hasBye;
    /**
     * Created empty, so addMsg never meets null. getMsgList hands out this same list, so changes
     * made through it show up here.
     */
    private List<Msg> msgList = new ArrayList<>();

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public boolean isHasOffer() {
        return hasOffer;
    }

    public void setHasOffer(boolean hasOffer) {
        this.hasOffer = hasOffer;
    }

    public boolean isHasAnswer() {
        return hasAnswer;
    }

    public void setHasAnswer(boolean hasAnswer) {
        this.hasAnswer = hasAnswer;
    }

    public boolean isHasBye() {
        return hasBye;
    }

    public void setHasBye(boolean hasBye) {
        this.hasBye = hasBye;
    }

    public List<Msg> getMsgList() {
        return msgList;
    }

    public void addMsg(Msg msg) {
        msgList.add(msg);
    }
}
