/*
 * Holds the thing name, identity id and language of a voice package request, and flattens them
 * into an Android Parcel as three strings. writeToParcel and the Parcel constructor must keep the
 * same field order (thing name, identity id, language) because a Parcel stores values by position
 * and carries no field names.
 */
package com.selrelor.redmond.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestVoicePackage implements Parcelable {
    /**
     * Thing_Name : string
     * Identity_Id : string
     * Language : en_US
     */

    private String Thing_Name;
    private String Identity_Id;
    private String Language;

    public String getIdentity_Id() {
        return Identity_Id;
    }

    public String getLanguage() {
        return Language;
    }

    public String getThing_Name() {
        return Thing_Name;
    }

    public void setIdentity_Id(String Identity_Id) {
        this.Identity_Id = Identity_Id;
    }

    public void setLanguage(String Language) {
        this.Language = Language;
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
        // Null strings are allowed here; the Parcel records them, so readString returns null for
        // them on the reading side.
        dest.writeString(this.Thing_Name);
        dest.writeString(this.Identity_Id);
        dest.writeString(this.Language);
    }

    public RequestVoicePackage() {
    }

    protected RequestVoicePackage(Parcel in) {
        // Reads in exactly the write order; a parcel written from thing "A", identity "B" and
        // language "en_US" restores those three values to the same fields.
        this.Thing_Name = in.readString();
        this.Identity_Id = in.readString();
        this.Language = in.readString();
    }

    public static final Parcelable.Creator<RequestVoicePackage> CREATOR = new Parcelable.Creator<RequestVoicePackage>() {
        @Override
        public RequestVoicePackage createFromParcel(Parcel source) {
            return new RequestVoicePackage(source);
        }

        @Override
        public RequestVoicePackage[] newArray(int size) {
            // Returns an array of the requested size with every slot null, as the Parcelable
            // contract expects.
            return new RequestVoicePackage[size];
        }
    };
}
