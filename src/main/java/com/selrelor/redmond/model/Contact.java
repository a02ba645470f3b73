/*
 * Describes one chat party and carries it between components as a Parcelable. The JID is fixed by
 * the public constructor; name, nickname, status and fromAws change through setters. The avatar
 * path and bytes have no setters and arrive only through the parcel constructor. writeToParcel and
 * the parcel constructor must keep one order of the seven fields.
 */
package com.selrelor.redmond.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A robot or user the app talks to, named by its JID. status tells its presence: 100 and 200
 * are offline states, 500 online, -100 not yet known.
 */
public class Contact implements Parcelable {
    private String JID;
    private String name;
    private String mNickName;
    /**
     * A Contact made with new has status 0, which is none of the values listed above, until
     * setStatus is called.
     */
    private int status;
    private boolean fromAws;
    private String mAvatarPath;
    /**
     * Only the parcel constructor fills it, so it is null on a Contact made with new.
     */
    private byte[] userAvatar;

    public Contact(String jid) {
        this.JID = jid;
    }

    public String getJID() {
        return JID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getmNickName() {
        return mNickName;
    }

    public void setmNickName(String mNickName) {
        this.mNickName = mNickName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public String getmAvatarPath() {
        return mAvatarPath;
    }

    public byte[] getUserAvatar() {
        return userAvatar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.JID);
        dest.writeString(this.name);
        dest.writeString(this.mNickName);
        dest.writeInt(this.status);
        // Sent as one byte, 1 for true and 0 for false; the reader takes any non-zero byte as
        // true.
        dest.writeByte(this.fromAws ? (byte) 1 : (byte) 0);
        dest.writeString(this.mAvatarPath);
        // writeByteArray writes the length first, or -1 for null; createByteArray reads that
        // length and returns a new array or null, so a missing avatar stays null.
        dest.writeByteArray(this.userAvatar);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Contact(Parcel in) {
        this.JID = in.readString();
        this.name = in.readString();
        this.mNickName = in.readString();
        this.status = in.readInt();
        this.fromAws = in.readByte() != 0;
        this.mAvatarPath = in.readString();
        this.userAvatar = in.createByteArray();
    }

    /**
     * Android looks this field up by the name CREATOR when rebuilding a Contact.
     */
    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel source) {
            return new Contact(source);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };
}
