/*
 * Parcelable holder for three strings: the requesting identity, the identity to delete and a thing
 * name. writeToParcel writes them in that order and the Parcel constructor reads them in the same
 * order.
 */
package com.selrelor.redmond.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestDeleteContact implements Parcelable {

    private String Identity_Id;
    /**
     * Kept separate from Identity_Id. The two are written side by side, so swapping their order in
     * either parcel method would exchange the two ids without any error.
     */
    private String Delete_Identity_Id;
    private String Thing_Name;

    public String getDelete_Identity_Id() {
        return Delete_Identity_Id;
    }

    public String getIdentity_Id() {
        return Identity_Id;
    }

    public String getThing_Name() {
        return Thing_Name;
    }

    public void setDelete_Identity_Id(String delete_Identity_Id) {
        Delete_Identity_Id = delete_Identity_Id;
    }

    public void setIdentity_Id(String identity_Id) {
        Identity_Id = identity_Id;
    }

    public void setThing_Name(String thing_Name) {
        Thing_Name = thing_Name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Identity_Id);
        dest.writeString(this.Delete_Identity_Id);
        dest.writeString(this.Thing_Name);
    }

    public RequestDeleteContact() {
    }

    /**
     * Reads the requesting identity, then the identity to delete, then the thing name, matching
     * writeToParcel.
     */
    protected RequestDeleteContact(Parcel in) {
        this.Identity_Id = in.readString();
        this.Delete_Identity_Id = in.readString();
        this.Thing_Name = in.readString();
    }

    /**
     * Android resolves this static creator by name, and createFromParcel delegates to the
     * protected constructor.
     */
    public static final Creator<RequestDeleteContact> CREATOR = new Creator<RequestDeleteContact>() {
        @Override
        public RequestDeleteContact createFromParcel(Parcel source) {
            return new RequestDeleteContact(source);
        }

        @Override
        public RequestDeleteContact[] newArray(int size) {
            return new RequestDeleteContact[size];
        }
    };
}
