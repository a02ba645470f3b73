/*
 * Payload of Admin_Query_DoorMagnic_Contact, naming a DoorMagnic_Id on the device Thing_Name for
 * the caller Identity_Id. It is Parcelable so it can cross Android component boundaries.
 */
package com.selrelor.redmond.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

public class QueryDMContactRequest implements Parcelable {

    /**
     * DoorMagnic_Id is a primitive long, so an instance built with the no-argument constructor
     * sends 0 until setDoorMagnic_Id is called.
     */
    private long DoorMagnic_Id;
    private String Thing_Name;
    private String Identity_Id;

    public QueryDMContactRequest(){}

    public long getDoorMagnic_Id() {
        return DoorMagnic_Id;
    }

    public String getIdentity_Id() {
        return Identity_Id;
    }

    public String getThing_Name() {
        return Thing_Name;
    }

    public void setDoorMagnic_Id(long DoorMagnic_Id) {
        this.DoorMagnic_Id = DoorMagnic_Id;
    }

    public void setIdentity_Id(String Identity_Id) {
        this.Identity_Id = Identity_Id;
    }

    public void setThing_Name(String Thing_Name) {
        this.Thing_Name = Thing_Name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out as DoorMagnic_Id, Thing_Name, Identity_Id, and the Parcel constructor
        // reads them back in this order. Any change to one side must be made to the other at the
        // same time.
        dest.writeLong(this.DoorMagnic_Id);
        dest.writeString(this.Thing_Name);
        dest.writeString(this.Identity_Id);
    }

    protected QueryDMContactRequest(Parcel in) {
        this.DoorMagnic_Id = in.readLong();
        this.Thing_Name = in.readString();
        this.Identity_Id = in.readString();
    }

    public static final Parcelable.Creator<QueryDMContactRequest> CREATOR = new Parcelable.Creator<QueryDMContactRequest>() {
        @Override
        public QueryDMContactRequest createFromParcel(Parcel source) {
            return new QueryDMContactRequest(source);
        }

        @Override
        public QueryDMContactRequest[] newArray(int size) {
            return new QueryDMContactRequest[size];
        }
    };
}
