/*
 * Parcelable holder for sharing data, all strings: identity id, admin account, thing name, target
 * account and language. writeToParcel writes them in that order, which differs from the getter
 * order. The Parcel constructor must read the same sequence.
 */
package com.selrelor.redmond.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestShareDevice implements Parcelable {

    private String Identity_Id;
    /**
     * The admin and target accounts sit among other strings in the parcel order. A misordered read
     * would move one account into another field without failing.
     */
    private String Admin_User_Account;
    private String Thing_Name;
    private String Target_User_Account;
    private String Language;

    public String getAdmin_User_Account() {
        return Admin_User_Account;
    }

    public String getIdentity_Id() {
        return Identity_Id;
    }

    public String getLanguage() {
        return Language;
    }

    public String getTarget_User_Account() {
        return Target_User_Account;
    }

    public String getThing_Name() {
        return Thing_Name;
    }

    public void setAdmin_User_Account(String admin_User_Account) {
        Admin_User_Account = admin_User_Account;
    }

    public void setIdentity_Id(String identity_Id) {
        Identity_Id = identity_Id;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public void setTarget_User_Account(String target_User_Account) {
        Target_User_Account = target_User_Account;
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
        // Writes in this order: identity, admin account, thing name, target account, language.
        dest.writeString(this.Identity_Id);
        dest.writeString(this.Admin_User_Account);
        dest.writeString(this.Thing_Name);
        dest.writeString(this.Target_User_Account);
        dest.writeString(this.Language);
    }

    public RequestShareDevice() {
    }

    /**
     * Reads the five strings in the same order that writeToParcel wrote them.
     */
    protected RequestShareDevice(Parcel in) {
        this.Identity_Id = in.readString();
        this.Admin_User_Account = in.readString();
        this.Thing_Name = in.readString();
        this.Target_User_Account = in.readString();
        this.Language = in.readString();
    }

    /**
     * Android needs this public static creator to rebuild the request, and newArray returns an
     * array of nulls of the requested size.
     */
    public static final Creator<RequestShareDevice> CREATOR = new Creator<RequestShareDevice>() {
        @Override
        public RequestShareDevice createFromParcel(Parcel source) {
            return new RequestShareDevice(source);
        }

        @Override
        public RequestShareDevice[] newArray(int size) {
            return new RequestShareDevice[size];
        }
    };
}
