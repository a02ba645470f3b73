/*
 * Describes, as four strings, which channels a robot uses, and travels between Android components
 * as a Parcelable, for example nested inside RobotInfo's parcel. Getters and setters are
 * unchecked, so any field can be null.
 */
package com.selrelor.redmond.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Which channels a robot uses for its map data, direction control and virtual walls
 * (device_2_app_proto_info of its shadow).
 */
public class ProtoInfo implements Parcelable {
    private String mapdata_src;
    private String direction_ctl;
    private String mapdata_info;
    private String virtual_wall_ctl;

    /**
     * Empty instance for callers to fill through the setters; every field starts as null.
     */
    public ProtoInfo() {
    }

    public String getMapdata_src() {
        return mapdata_src;
    }

    public void setMapdata_src(String mapdata_src) {
        this.mapdata_src = mapdata_src;
    }

    public String getDirection_ctl() {
        return direction_ctl;
    }

    public void setDirection_ctl(String direction_ctl) {
        this.direction_ctl = direction_ctl;
    }

    public String getMapdata_info() {
        return mapdata_info;
    }

    public void setMapdata_info(String mapdata_info) {
        this.mapdata_info = mapdata_info;
    }

    public String getVirtual_wall_ctl() {
        return virtual_wall_ctl;
    }

    public void setVirtual_wall_ctl(String virtual_wall_ctl) {
        this.virtual_wall_ctl = virtual_wall_ctl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here and the read order in the Parcel constructor must stay the same.
        // writeString accepts null, so unset fields survive the round trip as null.
        dest.writeString(this.mapdata_src);
        dest.writeString(this.direction_ctl);
        dest.writeString(this.mapdata_info);
        dest.writeString(this.virtual_wall_ctl);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected ProtoInfo(Parcel in) {
        this.mapdata_src = in.readString();
        this.direction_ctl = in.readString();
        this.mapdata_info = in.readString();
        this.virtual_wall_ctl = in.readString();
    }

    /**
     * Android finds this static CREATOR when RobotInfo's parcel constructor calls readParcelable
     * with ProtoInfo's class loader.
     */
    public static final Creator<ProtoInfo> CREATOR = new Creator<ProtoInfo>() {
        @Override
        public ProtoInfo createFromParcel(Parcel source) {
            return new ProtoInfo(source);
        }

        @Override
        public ProtoInfo[] newArray(int size) {
            return new ProtoInfo[size];
        }
    };
}
