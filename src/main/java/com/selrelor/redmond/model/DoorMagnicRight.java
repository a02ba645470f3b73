/*
 * Pairs a user address with an integer right level and parcels the pair, string first and int
 * second, for passing between Android components.
 */
package com.selrelor.redmond.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DoorMagnicRight implements Parcelable {
    private String mUserJid;
    private int mRight;

    public int getmRight() {
        return mRight;
    }

    public String getmUserJid() {
        return mUserJid;
    }

    public void setmRight(int mRight) {
        this.mRight = mRight;
    }

    public void setmUserJid(String mUserJid) {
        this.mUserJid = mUserJid;
    }

    public DoorMagnicRight() {
        // Explicitly 0, which is also Java's default for an int field, so a new object starts with
        // right level 0 until setmRight is called.
        mRight = 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mUserJid);
        dest.writeInt(this.mRight);
    }

    /**
     * Reads the string and then the int, matching writeToParcel.
     */
    public DoorMagnicRight(Parcel in) {
        this.mUserJid = in.readString();
        this.mRight = in.readInt();
    }

    public static final Creator<DoorMagnicRight> CREATOR = new Creator<DoorMagnicRight>() {
        @Override
        public DoorMagnicRight createFromParcel(Parcel source) {
            return new DoorMagnicRight(source);
        }

        @Override
        public DoorMagnicRight[] newArray(int size) {
            return new DoorMagnicRight[size];
        }
    };
}
