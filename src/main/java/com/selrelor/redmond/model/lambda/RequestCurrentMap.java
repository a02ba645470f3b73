/*
 * Holds identity id, app, thing name and map version strings as a Parcelable, with a toString that
 * lists all four. writeToParcel and the Parcel constructor both use the order Identity_Id,
 * User_APP, Thing_Name, Map_Version, which differs from the order of the getters. Changes should
 * therefore follow the parcel methods rather than the accessors.
 */
package com.selrelor.redmond.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestCurrentMap implements Parcelable {
    private String Identity_Id;
    private String User_APP;
    private String Thing_Name;
    private String Map_Version;

    public String getIdentity_Id() {
        return Identity_Id;
    }

    public String getMap_Version() {
        return Map_Version;
    }

    public String getThing_Name() {
        return Thing_Name;
    }

    public String getUser_APP() {
        return User_APP;
    }

    public void setIdentity_Id(String identity_Id) {
        Identity_Id = identity_Id;
    }

    public void setMap_Version(String map_Version) {
        Map_Version = map_Version;
    }

    public void setThing_Name(String thing_Name) {
        Thing_Name = thing_Name;
    }

    public void setUser_APP(String user_APP) {
        User_APP = user_APP;
    }

    @Override
    public String toString() {
        // Each field is quoted, and a null field prints as the word null inside the quotes.
        return "RequestCurrentMap{" +
                "Identity_Id='" + Identity_Id + '\'' +
                ", User_APP='" + User_APP + '\'' +
                ", Thing_Name='" + Thing_Name + '\'' +
                ", Map_Version='" + Map_Version + '\'' +
                '}';
    }

    public RequestCurrentMap() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the same order that the protected constructor reads. All four values are
        // strings, so a mismatch would go unnoticed at runtime.
        dest.writeString(this.Identity_Id);
        dest.writeString(this.User_APP);
        dest.writeString(this.Thing_Name);
        dest.writeString(this.Map_Version);
    }

    /**
     * Fills the fields in parcel order, which is not the order of the getters.
     */
    protected RequestCurrentMap(Parcel in) {
        this.Identity_Id = in.readString();
        this.User_APP = in.readString();
        this.Thing_Name = in.readString();
        this.Map_Version = in.readString();
    }

    /**
     * Android needs this public static creator to unparcel, and createFromParcel delegates to the
     * protected constructor.
     */
    public static final Creator<RequestCurrentMap> CREATOR = new Creator<RequestCurrentMap>() {
        @Override
        public RequestCurrentMap createFromParcel(Parcel source) {
            return new RequestCurrentMap(source);
        }

        @Override
        public RequestCurrentMap[] newArray(int size) {
            return new RequestCurrentMap[size];
        }
    };
}
