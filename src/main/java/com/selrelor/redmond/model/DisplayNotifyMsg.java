/*
 * Holds one notification for display: a numeric message type taken from the constants below, an
 * address, text, a time string, a name, avatar bytes and a content type. It parcels these so they
 * can be passed between Android components. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them, with the id first and the content type last.
 */
package com.selrelor.redmond.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DisplayNotifyMsg implements Parcelable {
    /**
     * Message type codes stored in mMsgType. They are plain ints, so setmMsgType accepts any
     * value, not only these.
     */
    public static final int ADD_CONTACT = 0;
    public static final int NOTIFY_DOOR_MANAGIC = 1;
    public static final int NOTIFY_ROBOT_ERROR = 2;
    public static final int NOTIFY_ADMIN_CHANGE = 3;
    public static final int NOTIFY_UPGRADE = 4;
    public static final int NOTIFY_ROBOT_LOW_POWER = 5;
    public static final int NOTIFY_TELEPHONE = 6;
    public static final int NOTIFY_UPGRADE_STATUS = 7;
    private long mId;
    private int mMsgType;
    private String mJid;
    private String mMsg;
    private String mTime;
    private String mName;
    private byte[] mAvatar;
    private int contentType = 0;

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public DisplayNotifyMsg() {
        // The id is the creation time in milliseconds, so two messages built in the same
        // millisecond share an id. A copy rebuilt from a Parcel keeps the sender's id instead of
        // taking a new one.
        mId = System.currentTimeMillis();
    }

    public long getmId() {
        return mId;
    }

    public int getmMsgType() {
        return mMsgType;
    }

    public String getmJid() {
        return mJid;
    }

    public String getmMsg() {
        return mMsg;
    }

    public String getmTime() {
        return mTime;
    }

    public String getmName() {
        return mName;
    }

    public byte[] getmAvatar() {
        return mAvatar;
    }

    public void setmMsgType(int mMsgType) {
        this.mMsgType = mMsgType;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public void setmAvatar(byte[] mAvatar) {
        this.mAvatar = mAvatar;
    }

    public void setmJid(String mJid) {
        this.mJid = mJid;
    }

    public void setmMsg(String mMsg) {
        this.mMsg = mMsg;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mId);
        dest.writeInt(this.mMsgType);
        dest.writeString(this.mJid);
        dest.writeString(this.mMsg);
        dest.writeString(this.mTime);
        dest.writeString(this.mName);
        // writeByteArray records the length before the bytes. createByteArray on the reading side
        // therefore rebuilds an array of the same size, and a null avatar stays null.
        dest.writeByteArray(this.mAvatar);
        dest.writeInt(this.contentType);
    }

    protected DisplayNotifyMsg(Parcel in) {
        this.mId = in.readLong();
        this.mMsgType = in.readInt();
        this.mJid = in.readString();
        this.mMsg = in.readString();
        this.mTime = in.readString();
        this.mName = in.readString();
        this.mAvatar = in.createByteArray();
        this.contentType = in.readInt();
    }

    public static final Creator<DisplayNotifyMsg> CREATOR = new Creator<DisplayNotifyMsg>() {
        @Override
        public DisplayNotifyMsg createFromParcel(Parcel source) {
            return new DisplayNotifyMsg(source);
        }

        @Override
        public DisplayNotifyMsg[] newArray(int size) {
            return new DisplayNotifyMsg[size];
        }
    };

}
