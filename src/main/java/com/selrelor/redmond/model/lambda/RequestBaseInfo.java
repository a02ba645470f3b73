/*
 * Parcelable holder for a single identity id string, written to and read from a Parcel as one
 * string.
 */
package com.selrelor.redmond.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestBaseInfo implements Parcelable {

    private String Identity_Id;

    public String getIdentity_Id() {
        return Identity_Id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Identity_Id);
    }

    public RequestBaseInfo() {
    }

    protected RequestBaseInfo(Parcel in) {
        this.Identity_Id = in.readString();
    }

    /**
     * Android uses this creator to rebuild the object from a Parcel, and it delegates to the
     * protected constructor.
     */
    public static final Creator<RequestBaseInfo> CREATOR = new Creator<RequestBaseInfo>() {
        @Override
        public RequestBaseInfo createFromParcel(Parcel source) {
            return new RequestBaseInfo(source);
        }

        @Override
        public RequestBaseInfo[] newArray(int size) {
            return new RequestBaseInfo[size];
        }
    };

    /**
     * Replaces the stored id. It has no effect on Parcels that were already written.
     */
    public void setIdentity_Id(String identity_Id) {
        Identity_Id = identity_Id;
    }
}
