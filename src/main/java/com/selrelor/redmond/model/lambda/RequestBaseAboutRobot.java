/*
 * Carries four strings as a Parcelable: identity, family, room and thing name. writeToParcel emits
 * them in that order and the Parcel constructor reads them in the same order. Because all four are
 * strings, reordering one side would not throw; it would only shift values into the wrong fields.
 */
package com.selrelor.redmond.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestBaseAboutRobot implements Parcelable{

    private String Identity_Id;
    private String Family_Id;
    private String Room_Id;
    private String Thing_Name;

    public String getIdentity_Id() {
        return Identity_Id;
    }

    public void setIdentity_Id(String Identity_Id) {
        this.Identity_Id = Identity_Id;
    }

    public String getFamily_Id() {
        return Family_Id;
    }

    public void setFamily_Id(String Family_Id) {
        this.Family_Id = Family_Id;
    }

    public String getRoom_Id() {
        return Room_Id;
    }

    public void setRoom_Id(String Room_Id) {
        this.Room_Id = Room_Id;
    }

    public String getThing_Name() {
        return Thing_Name;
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
        // Writes identity, family, room and thing name in that sequence. Keep it in step with the
        // protected constructor.
        dest.writeString(this.Identity_Id);
        dest.writeString(this.Family_Id);
        dest.writeString(this.Room_Id);
        dest.writeString(this.Thing_Name);
    }

    public RequestBaseAboutRobot() {
    }

    /**
     * Reads the strings back in the exact order that writeToParcel wrote them.
     */
    protected RequestBaseAboutRobot(Parcel in) {
        this.Identity_Id = in.readString();
        this.Family_Id = in.readString();
        this.Room_Id = in.readString();
        this.Thing_Name = in.readString();
    }

    /**
     * Android resolves this static creator by name. createFromParcel calls the protected
     * constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<RequestBaseAboutRobot> CREATOR = new Creator<RequestBaseAboutRobot>() {
        @Override
        public RequestBaseAboutRobot createFromParcel(Parcel source) {
            return new RequestBaseAboutRobot(source);
        }

        @Override
        public RequestBaseAboutRobot[] newArray(int size) {
            return new RequestBaseAboutRobot[size];
        }
    };
}
