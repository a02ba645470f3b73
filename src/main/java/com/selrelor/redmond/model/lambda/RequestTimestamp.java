/*
 * Parcelable holder for one identity id string. writeToParcel writes it, and the Parcel
 * constructor reads it back.
 */
package com.selrelor.redmond.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestTimestamp implements Parcelable {

    private String Identity_Id;

    public String getIdentity_Id() {
        return Identity_Id;
    }

    /**
     * The parameter has the same name as the field, so the this. prefix is needed. Without it, the
     * assignment would only set the parameter to itself.
     */
    public void setIdentity_Id(String Identity_Id) {
        this.Identity_Id = Identity_Id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Identity_Id);
    }

    public RequestTimestamp() {
    }

    protected RequestTimestamp(Parcel in) {
        this.Identity_Id = in.readString();
    }

    /**
     * Android resolves this static creator by name, and createFromParcel delegates to the
     * protected constructor.
     */
    public static final Creator<RequestTimestamp> CREATOR = new Creator<RequestTimestamp>() {
        @Override
        public RequestTimestamp createFromParcel(Parcel source) {
            return new RequestTimestamp(source);
        }

        @Override
        public RequestTimestamp[] newArray(int size) {
            return new RequestTimestamp[size];
        }
    };
}
