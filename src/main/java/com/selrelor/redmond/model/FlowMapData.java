/*
 * Holds one packet of map data: cleaning time, a start timestamp, a packet index, the name of the
 * reporting thing, cleaned area and a list of map chunks. It parcels these for passing between
 * Android components. The chunk list goes through Parcel's generic list writer, which works here
 * because the nested chunk class is Serializable. The Parcel constructor must read the fields in
 * the order writeToParcel writes them.
 */
package com.selrelor.redmond.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FlowMapData implements Parcelable {
    private int clean_time_s;
    /**
     * start_timestamp is an int, so it can hold values only up to 2,147,483,647.
     */
    private int start_timestamp;
    private int packet_index;
    private List<MapDataBean> map_data;
    private String thingName;
    private int clean_area_m2;

    public FlowMapData() {
    }

    public int getClean_area_m2() {
        return clean_area_m2;
    }

    public int getClean_time_s() {
        return clean_time_s;
    }

    public List<MapDataBean> getMap_data() {
        return map_data;
    }

    public int getPacket_index() {
        return packet_index;
    }

    public int getStart_timestamp() {
        return start_timestamp;
    }

    public String getThingName() {
        return thingName;
    }

    public void setClean_area_m2(int clean_area_m2) {
        this.clean_area_m2 = clean_area_m2;
    }

    public void setClean_time_s(int clean_time_s) {
        this.clean_time_s = clean_time_s;
    }

    public void setMap_data(List<MapDataBean> map_data) {
        this.map_data = map_data;
    }

    public void setPacket_index(int packet_index) {
        this.packet_index = packet_index;
    }

    public void setStart_timestamp(int start_timestamp) {
        this.start_timestamp = start_timestamp;
    }

    public void setThingName(String thingName) {
        this.thingName = thingName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.clean_time_s);
        dest.writeInt(this.start_timestamp);
        dest.writeInt(this.packet_index);
        // writeList writes the size and then each element by type. MapDataBean is not Parcelable,
        // so each chunk goes through Java serialization, and all of its fields, including the
        // map_data string, must stay serializable.
        dest.writeList(this.map_data);
        dest.writeString(this.thingName);
        dest.writeInt(this.clean_area_m2);
    }

    protected FlowMapData(Parcel in) {
        this.clean_time_s = in.readInt();
        this.start_timestamp = in.readInt();
        this.packet_index = in.readInt();
        // A fresh list is created before reading, so a received object never has map_data null,
        // even when the sender's list was null.
        this.map_data = new ArrayList<MapDataBean>();
        in.readList(this.map_data, MapDataBean.class.getClassLoader());
        this.thingName = in.readString();
        this.clean_area_m2 = in.readInt();
    }

    public static final Creator<FlowMapData> CREATOR = new Creator<FlowMapData>() {
        @Override
        public FlowMapData createFromParcel(Parcel source) {
            return new FlowMapData(source);
        }

        @Override
        public FlowMapData[] newArray(int size) {
            return new FlowMapData[size];
        }
    };


    /**
     * One chunk of map data with its own area, time, packet index, map string, and x and y info
     * strings. It implements Serializable rather than Parcelable, which is what lets the outer
     * writeList carry it.
     */
    public static class MapDataBean implements Serializable {
        private int clean_area_m2;
        private int clean_time_s;
        private String map_data;
        private int packet_index;
        private String x_info;
        private String y_info;


        public int getClean_area_m2() {
            return clean_area_m2;
        }

        public int getClean_time_s() {
            return clean_time_s;
        }

        public String getMap_data() {
            return map_data;
        }

        public int getPacket_index() {
            return packet_index;
        }

        public String getX_info() {
            return x_info;
        }

        public String getY_info() {
            return y_info;
        }

        public void setClean_area_m2(int clean_area_m2) {
            this.clean_area_m2 = clean_area_m2;
        }

        public void setClean_time_s(int clean_time_s) {
            this.clean_time_s = clean_time_s;
        }

        public void setMap_data(String map_data) {
            this.map_data = map_data;
        }

        public void setPacket_index(int packet_index) {
            this.packet_index = packet_index;
        }

        public void setX_info(String x_info) {
            this.x_info = x_info;
        }

        public void setY_info(String y_info) {
            this.y_info = y_info;
        }
    }
}
