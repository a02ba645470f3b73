package com.selrelor.redmond.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A country or region the user can pick: its name and its calling code (place_num, e.g. "+44").
 */
public class PlaceBean implements Parcelable {
    private String place_name;
    private String place_num;

    public PlaceBean() {
    }

    public PlaceBean(String place_name, String place_num) {
        this.place_name = place_name;
        this.place_num = place_num;
    }

    public String getPlace_name() {
        return place_name;
    }

    public void setPlace_name(String place_name) {
        this.place_name = place_name;
    }

    public String getPlace_num() {
        return place_num;
    }

    public void setPlace_num(String place_num) {
        this.place_num = place_num;
    }

    /**
     * The letter the place is listed under: the first letter of its name, upper case, or "#" when
     * the name does not start with a Latin letter.
     */
    public String getHeadChar() {
        if (place_name == null || place_name.length() == 0) {
            return "#";
        }
        char c = Character.toUpperCase(place_name.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.place_name);
        dest.writeString(this.place_num);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected PlaceBean(Parcel in) {
        this.place_name = in.readString();
        this.place_num = in.readString();
    }

    public static final Creator<PlaceBean> CREATOR = new Creator<PlaceBean>() {
        @Override
        public PlaceBean createFromParcel(Parcel source) {
            return new PlaceBean(source);
        }

        @Override
        public PlaceBean[] newArray(int size) {
            return new PlaceBean[size];
        }
    };
}
