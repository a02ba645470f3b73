/*
 * Holds a link's title and URL, and can be passed between Android components as a Parcelable.
 * writeToParcel writes Title and then Url, and the Parcel constructor reads them back in that
 * order.
 */
package com.selrelor.redmond.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A titled link shown with an automatic answer.
 */
public class SuperLinkBean implements Parcelable {
    private String Title;
    private String Url;

    /**
     * Leaves both fields null until they are filled.
     */
    public SuperLinkBean() {
    }

    @Override
    public String toString() {
        return "SuperLinkBean{Title='" + Title + "', Url='" + Url + "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Title);
        dest.writeString(this.Url);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected SuperLinkBean(Parcel in) {
        this.Title = in.readString();
        this.Url = in.readString();
    }

    /**
     * Lets Android rebuild a bean, or an array of them, from a Parcel, for example from Intent
     * extras.
     */
    public static final Creator<SuperLinkBean> CREATOR = new Creator<SuperLinkBean>() {
        @Override
        public SuperLinkBean createFromParcel(Parcel source) {
            return new SuperLinkBean(source);
        }

        @Override
        public SuperLinkBean[] newArray(int size) {
            return new SuperLinkBean[size];
        }
    };
}
