package com.selrelor.redmond.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A message exchanged with a robot or contact. type 600 is a call signaling message whose body is
 * the signaling JSON; 700 is a robot command.
 */
public class Msg implements Parcelable {
    private String jid;
    private int type;
    private String body;
    private boolean fromAws;

    /**
     * @param jid  the other side of the conversation (the sender of a received message)
     * @param type the message type
     */
    public Msg(String jid, int type) {
        this.jid = jid;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public boolean isFromAws() {
        return fromAws;
    }

    /**
     * True when it came over the AWS cloud (MQTT) rather than XMPP.
     */
    public void setFromAws(boolean fromAws) {
        this.fromAws = fromAws;
    }

    /**
     * The other side's address, as given to the constructor.
     */
    public String getFrom() {
        return jid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.jid);
        dest.writeInt(this.type);
        dest.writeString(this.body);
        dest.writeByte(this.fromAws ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Msg(Parcel in) {
        this.jid = in.readString();
        this.type = in.readInt();
        this.body = in.readString();
        this.fromAws = in.readByte() != 0;
    }

    public static final Creator<Msg> CREATOR = new Creator<Msg>() {
        @Override
        public Msg createFromParcel(Parcel source) {
            return new Msg(source);
        }

        @Override
        public Msg[] newArray(int size) {
            return new Msg[size];
        }
    };
}
