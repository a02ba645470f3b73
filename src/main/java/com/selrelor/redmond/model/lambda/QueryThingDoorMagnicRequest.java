/*
 * Holds a thing name and an identity id as a Parcelable. The thing name is written and read first
 * and the identity id second, and the protected constructor must keep that order matching
 * writeToParcel.
 */
package com.selrelor.redmond.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

public class QueryThingDoorMagnicRequest implements Parcelable {
    private String Thing_Name;
    private String Identity_Id;

    public String getIdentity_Id() {
        return this.Identity_Id;
    }

    public String getThing_Name() {
        return this.Thing_Name;
    }

    public void setIdentity_Id(String identity_Id) {
        this.Identity_Id = identity_Id;
    }

    public void setThing_Name(String thing_Name) {
        this.Thing_Name = thing_Name;
    }

    /**
     * Used to build a request in code and fill it through the setters. Both fields start null
     * until set.
     */
    public QueryThingDoorMagnicRequest() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Thing_Name);
        dest.writeString(this.Identity_Id);
    }

    /**
     * Mirrors the order in writeToParcel: the thing name first, then the identity id.
     */
    protected QueryThingDoorMagnicRequest(Parcel in) {
        this.Thing_Name = in.readString();
        this.Identity_Id = in.readString();
    }

    public static final Parcelable.Creator<QueryThingDoorMagnicRequest> CREATOR = new Parcelable.Creator<QueryThingDoorMagnicRequest>() {
        @Override
        public QueryThingDoorMagnicRequest createFromParcel(Parcel source) {
            return new QueryThingDoorMagnicRequest(source);
        }

        @Override
        public QueryThingDoorMagnicRequest[] newArray(int size) {
            return new QueryThingDoorMagnicRequest[size];
        }
    };
}
