/*
 * Holds one controlled device's record: a numeric id, a control status, a device name and
 * nickname, an alarm status and avatar bytes. It parcels the record for passing between Android
 * components. writeToParcel and the Parcel constructor cover the id, both statuses and both names
 * in matching order.
 */
package com.selrelor.redmond.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DoorMagnic implements Parcelable {
    /**
     * Numeric key for the record. It stays 0 until setId is called, since the no-argument
     * constructor sets nothing.
     */
    private long id;
    private int mRobotCtrlDevStatus;
    private String mDevName;
    private String mRobotCtrledDevNickName;
    private int mRobotPostAlarmStatus;
    private byte[] avatar;

    public long getId() {
        return id;
    }

    public int getmRobotCtrlDevStatus() {
        return mRobotCtrlDevStatus;
    }

    public String getmDevName() {
        return mDevName;
    }

    public String getmRobotCtrledDevNickName() {
        return mRobotCtrledDevNickName;
    }

    public int getmRobotPostAlarmStatus() {
        return mRobotPostAlarmStatus;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setmDevName(String mDevName) {
        this.mDevName = mDevName;
    }

    public void setmRobotCtrledDevNickName(String mRobotCtrledDevNickName) {
        this.mRobotCtrledDevNickName = mRobotCtrledDevNickName;
    }

    public void setmRobotCtrlDevStatus(int mRobotCtrlDevStatus) {
        this.mRobotCtrlDevStatus = mRobotCtrlDevStatus;
    }

    public void setmRobotPostAlarmStatus(int mRobotPostAlarmStatus) {
        this.mRobotPostAlarmStatus = mRobotPostAlarmStatus;
    }

    public void setAvatar(byte[] avatar) {
        this.avatar = avatar;
    }

    public byte[] getAvatar() {
        return avatar;
    }


    public DoorMagnic() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire layout. A Parcel carries no field names, so the constructor
        // below must read long, int, string, string, int in this same sequence.
        dest.writeLong(this.id);
        dest.writeInt(this.mRobotCtrlDevStatus);
        dest.writeString(this.mDevName);
        dest.writeString(this.mRobotCtrledDevNickName);
        dest.writeInt(this.mRobotPostAlarmStatus);
    }

    /**
     * This constructor is public, while several sibling models make theirs protected. Code outside
     * the package can therefore rebuild a DoorMagnic directly from a Parcel positioned at its
     * first field.
     */
    public DoorMagnic(Parcel in) {
        this.id = in.readLong();
        this.mRobotCtrlDevStatus = in.readInt();
        this.mDevName = in.readString();
        this.mRobotCtrledDevNickName = in.readString();
        this.mRobotPostAlarmStatus = in.readInt();
    }

    public static final Creator<DoorMagnic> CREATOR = new Creator<DoorMagnic>() {
        @Override
        public DoorMagnic createFromParcel(Parcel source) {
            return new DoorMagnic(source);
        }

        @Override
        public DoorMagnic[] newArray(int size) {
            return new DoorMagnic[size];
        }
    };
}
