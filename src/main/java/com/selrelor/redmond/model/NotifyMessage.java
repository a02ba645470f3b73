package com.selrelor.redmond.model;

/**
 * A notification from a robot or a contact: who sent it and how it is shown.
 */
public class NotifyMessage {
    private String from;
    private String nickName;
    private int contentType;
    private int textType;

    public String getFrom() {
        return from;
    }

    public String getNickName() {
        return nickName;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setTextType(int textType) {
        this.textType = textType;
    }
}
