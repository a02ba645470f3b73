/*
 * Extends the robot request base with a nickname and a commonly-used flag, and carries both across
 * an Android Parcel. writeToParcel and the Parcel constructor both let the superclass handle its
 * part first, then append or read these two fields in the same order.
 */
package com.selrelor.redmond.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestUpdateRobot extends RequestBaseAboutRobot {


    /**
     * Thing_Nick_Name : String
     * Is_CommonlyUsed_Thing : true
     */

    private String Thing_Nick_Name;
    private boolean Is_CommonlyUsed_Thing;

    public String getThing_Nick_Name() {
        return Thing_Nick_Name;
    }

    public boolean isIs_CommonlyUsed_Thing() {
        return Is_CommonlyUsed_Thing;
    }

    public void setIs_CommonlyUsed_Thing(boolean Is_CommonlyUsed_Thing) {
        this.Is_CommonlyUsed_Thing = Is_CommonlyUsed_Thing;
    }

    public void setThing_Nick_Name(String Thing_Nick_Name) {
        this.Thing_Nick_Name = Thing_Nick_Name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields must go first because the Parcel constructor calls super(in) before
        // reading the nickname; swapping the order would misalign every later read.
        super.writeToParcel(dest, flags);
        dest.writeString(this.Thing_Nick_Name);
        // The flag travels as one byte, 1 for true and 0 for false.
        dest.writeByte(this.Is_CommonlyUsed_Thing ? (byte) 1 : (byte) 0);
    }

    public RequestUpdateRobot() {
    }

    protected RequestUpdateRobot(Parcel in) {
        super(in);
        this.Thing_Nick_Name = in.readString();
        // Any nonzero byte reads back as true, which matches the 1/0 encoding written above.
        this.Is_CommonlyUsed_Thing = in.readByte() != 0;
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances, and calls newArray
     * when it unpacks arrays of them.
     */
    public static final Parcelable.Creator<RequestUpdateRobot> CREATOR = new Parcelable.Creator<RequestUpdateRobot>() {
        @Override
        public RequestUpdateRobot createFromParcel(Parcel source) {
            return new RequestUpdateRobot(source);
        }

        @Override
        public RequestUpdateRobot[] newArray(int size) {
            return new RequestUpdateRobot[size];
        }
    };
}
