/*
 * Carries one entry of a robot's contact list between screens as a Parcelable. Setters fill the
 * entry, and the public getters cover only the JID, user name, nickname, device id and the select
 * flag. Fields that have only a setter, such as mRight, mDevName and the mRobot* states, are read
 * in this class only by writeToParcel. writeToParcel and the parcel constructor must keep the same
 * order of all twelve fields.
 */
package com.selrelor.redmond.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An entry of a robot's contact list: a user (mType 1) with the right it holds, or a door
 * sensor (mType 0) bound to the robot.
 */
public class ContactAndDeviceForRobot implements Parcelable {
    /**
     * The fields that count follow mType: for 1 the user fields, for 0 deviceId and the device
     * fields. Nothing here clears or checks the other half, so it holds whatever was set, null or
     * 0 by default.
     */
    private int mType;
    private String mUserJid;
    /**
     * mUserName and mNickName have no setters: only the parcel constructor fills them, so on a
     * bean made with new both getters return null.
     */
    private String mUserName;
    private String mNickName;
    private int mRight;
    /**
     * 0 until setDeviceId is called; it goes through writeLong and readLong so that all 64 bits
     * are kept.
     */
    private long deviceId;
    private String mDevName;
    private int mRobotCtrlDevStatus;
    private String mRobotCtrledDevNickName;
    private int mRobotPostAlarmStatus;
    private int authed;
    /**
     * Written into the parcel too, so a selection made before the entry is sent is still there
     * after it is read back.
     */
    private boolean select;

    public ContactAndDeviceForRobot() {
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public String getmUserJid() {
        return mUserJid;
    }

    public void setmUserJid(String mUserJid) {
        this.mUserJid = mUserJid;
    }

    public String getmUserName() {
        return mUserName;
    }

    public String getmNickName() {
        return mNickName;
    }

    public void setmRight(int mRight) {
        this.mRight = mRight;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public void setmDevName(String mDevName) {
        this.mDevName = mDevName;
    }

    public void setmRobotCtrlDevStatus(int mRobotCtrlDevStatus) {
        this.mRobotCtrlDevStatus = mRobotCtrlDevStatus;
    }

    public void setmRobotCtrledDevNickName(String mRobotCtrledDevNickName) {
        this.mRobotCtrledDevNickName = mRobotCtrledDevNickName;
    }

    public void setmRobotPostAlarmStatus(int mRobotPostAlarmStatus) {
        this.mRobotPostAlarmStatus = mRobotPostAlarmStatus;
    }

    public void setAuthed(int authed) {
        this.authed = authed;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is the whole format. The constructor below must read the same twelve values
        // of the same types in the same order, so a new field has to go into the same place in
        // both.
        dest.writeInt(this.mType);
        dest.writeString(this.mUserJid);
        dest.writeString(this.mUserName);
        dest.writeString(this.mNickName);
        dest.writeInt(this.mRight);
        dest.writeLong(this.deviceId);
        dest.writeString(this.mDevName);
        dest.writeInt(this.mRobotCtrlDevStatus);
        dest.writeString(this.mRobotCtrledDevNickName);
        dest.writeInt(this.mRobotPostAlarmStatus);
        dest.writeInt(this.authed);
        // Sent as one byte, 1 for true and 0 for false; the reader takes any non-zero byte as
        // true.
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected ContactAndDeviceForRobot(Parcel in) {
        this.mType = in.readInt();
        this.mUserJid = in.readString();
        this.mUserName = in.readString();
        this.mNickName = in.readString();
        this.mRight = in.readInt();
        this.deviceId = in.readLong();
        this.mDevName = in.readString();
        this.mRobotCtrlDevStatus = in.readInt();
        this.mRobotCtrledDevNickName = in.readString();
        this.mRobotPostAlarmStatus = in.readInt();
        this.authed = in.readInt();
        this.select = in.readByte() != 0;
    }

    /**
     * Android looks this field up by the name CREATOR when rebuilding the entry; renaming it or
     * making it non-static breaks that.
     */
    public static final Creator<ContactAndDeviceForRobot> CREATOR = new Creator<ContactAndDeviceForRobot>() {
        @Override
        public ContactAndDeviceForRobot createFromParcel(Parcel source) {
            return new ContactAndDeviceForRobot(source);
        }

        @Override
        public ContactAndDeviceForRobot[] newArray(int size) {
            return new ContactAndDeviceForRobot[size];
        }
    };
}
