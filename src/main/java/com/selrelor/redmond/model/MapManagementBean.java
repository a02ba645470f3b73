/*
 * Describes one map entry: id, key, name, create and update timestamps kept as raw strings, status
 * and lifecycle strings, and two flags. It moves between Android components as a Parcelable.
 * MapManagementResponse.PayloadBean holds a list of these and parcels them with typed-list calls,
 * which reach writeToParcel and CREATOR here. writeToParcel and the Parcel constructor share one
 * field order, with both booleans stored as single bytes.
 */
package com.selrelor.redmond.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MapManagementBean implements Parcelable {


    private String Map_Id;
    private String Map_Key;
    private String Map_Name;
    /**
     * The timestamps stay as strings; nothing here parses or compares them, so their format is
     * whatever the setter received.
     */
    private String Create_Timestamp;
    private String Update_Timestamp;
    private boolean Is_Restricted;
    private String Map_Status;
    private String Map_lifecycle;
    private boolean Is_Saved;

    public String getMap_Status() {
        return Map_Status;
    }

    public void setMap_Status(String map_Status) {
        Map_Status = map_Status;
    }

    public String getMap_lifecycle() {
        return Map_lifecycle;
    }

    public void setMap_lifecycle(String map_lifecycle) {
        Map_lifecycle = map_lifecycle;
    }

    public void setMap_Id(String Map_Id) {
        this.Map_Id = Map_Id;
    }

    public void setMap_Key(String Map_Key) {
        this.Map_Key = Map_Key;
    }

    public void setMap_Name(String Map_Name) {
        this.Map_Name = Map_Name;
    }

    public void setCreate_Timestamp(String Create_Timestamp) {
        this.Create_Timestamp = Create_Timestamp;
    }

    public void setUpdate_Timestamp(String Update_Timestamp) {
        this.Update_Timestamp = Update_Timestamp;
    }

    public void setIs_Restricted(boolean Is_Restricted) {
        this.Is_Restricted = Is_Restricted;
    }

    public String getMap_Id() {
        return Map_Id;
    }

    public String getMap_Key() {
        return Map_Key;
    }

    public String getMap_Name() {
        return Map_Name;
    }

    public String getCreate_Timestamp() {
        return Create_Timestamp;
    }

    public String getUpdate_Timestamp() {
        return Update_Timestamp;
    }

    /**
     * Returns the flag autoboxed as a Boolean behind an Object return type, so callers must cast
     * it or compare it with equals instead of using it directly as a boolean.
     */
    public Object getIs_Restricted() {
        return Is_Restricted;
    }

    public void setIs_Saved(boolean Is_Saved) {
        this.Is_Saved = Is_Saved;
    }

    public boolean isIs_Saved() {
        return Is_Saved;
    }

    public MapManagementBean() { }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must mirror the constructor's reads exactly, including where the two flag
        // bytes sit among the strings; moving one entry shifts every later read.
        dest.writeString(this.Map_Id);
        dest.writeString(this.Map_Key);
        dest.writeString(this.Map_Name);
        dest.writeString(this.Create_Timestamp);
        dest.writeString(this.Update_Timestamp);
        // Each boolean goes out as one byte, 1 for true and 0 for false, and the constructor
        // treats any non-zero byte as true.
        dest.writeByte(this.Is_Restricted ? (byte) 1 : (byte) 0);
        dest.writeString(this.Map_Status);
        dest.writeString(this.Map_lifecycle);
        dest.writeByte(this.Is_Saved ? (byte) 1 : (byte) 0);
    }

    protected MapManagementBean(Parcel in) {
        this.Map_Id = in.readString();
        this.Map_Key = in.readString();
        this.Map_Name = in.readString();
        this.Create_Timestamp = in.readString();
        this.Update_Timestamp = in.readString();
        this.Is_Restricted = in.readByte() != 0;
        this.Map_Status = in.readString();
        this.Map_lifecycle = in.readString();
        this.Is_Saved = in.readByte() != 0;
    }

    /**
     * PayloadBean passes this CREATOR to createTypedArrayList to rebuild each element of its map
     * list.
     */
    public static final Parcelable.Creator<MapManagementBean> CREATOR = new Parcelable.Creator<MapManagementBean>() {
        @Override
        public MapManagementBean createFromParcel(Parcel source) {
            return new MapManagementBean(source);
        }

        @Override
        public MapManagementBean[] newArray(int size) {
            return new MapManagementBean[size];
        }
    };
}
