/*
 * Holds one map record as a Parcelable: encoded map data, a width, a name, two int arrays and
 * point data. Some getters return fields under other names: getId gives the width, getData the map
 * data, getStatus the name, getMinCorner pathX and getMaxCorner pathY.
 */
package com.selrelor.redmond.activity.simple.visual;

import android.os.Parcel;
import android.os.Parcelable;

public class MapData implements Parcelable {

    private String mapData;
    private int mapWidth;
    private String name;
    private int[] pathX;
    private int[] pathY;
    private String pointData;

    public MapData() {}

    public void setMapData(String mapData) {
        this.mapData = mapData;
    }

    public int getId() {
        return mapWidth;
    }

    public String getData() {
        return mapData;
    }

    public String getStatus() {
        return name;
    }

    public String getPointData() {
        return pointData;
    }

    public int[] getMinCorner() {
        return pathX;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back in the same
        // order; any added field must be written and read at the same position.
        dest.writeString(this.mapData);
        dest.writeInt(this.mapWidth);
        dest.writeIntArray(this.pathX);
        dest.writeIntArray(this.pathY);
        dest.writeString(this.pointData);
    }

    protected MapData(Parcel in) {
        this.mapData = in.readString();
        this.mapWidth = in.readInt();
        // createIntArray returns null for an array that was written as null, so unset arrays
        // survive the round trip.
        this.pathX = in.createIntArray();
        this.pathY = in.createIntArray();
        this.pointData = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild single records and arrays of records from a
     * parcel.
     */
    public static final Creator<MapData> CREATOR = new Creator<MapData>() {
        @Override
        public MapData createFromParcel(Parcel source) {
            return new MapData(source);
        }

        @Override
        public MapData[] newArray(int size) {
            return new MapData[size];
        }
    };

    public void setMapWidth(int mapWidth) {
        this.mapWidth = mapWidth;
    }

    public void setPathX(int[] pathX) {
        this.pathX = pathX;
    }

    public void setPointData(String pointData) {
        this.pointData = pointData;
    }

    public int[] getMaxCorner() {
        return pathY;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPathY(int[] pathY) {
        this.pathY = pathY;
    }

    /**
     * Replaces the data, the width and both arrays in place and returns this instance for
     * chaining; the name and point data are kept.
     */
    public MapData update(String data, int width, int[] x, int[] y) {
        this.mapData = data;
        this.mapWidth = width;
        this.pathX = x;
        this.pathY = y;
        return this;
    }
}
