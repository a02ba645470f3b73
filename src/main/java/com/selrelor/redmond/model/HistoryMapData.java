/*
 * Holds one history map entry: a file name, a date string, and the cleaned area and time as
 * doubles. It parcels them in the order file name, date, area, time, and the Parcel constructor
 * reads them back in that same order.
 */
package com.selrelor.redmond.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryMapData implements Parcelable {
    private String fileName;
    private String date;
    private double cleanArea;
    private double cleanTime;

    public double getCleanArea() {
        return cleanArea;
    }

    public double getCleanTime() {
        return cleanTime;
    }

    public String getDate() {
        return date;
    }

    public String getFileName() {
        return fileName;
    }

    public void setCleanArea(double cleanArea) {
        this.cleanArea = cleanArea;
    }

    public void setCleanTime(double cleanTime) {
        this.cleanTime = cleanTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public HistoryMapData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileName);
        dest.writeString(this.date);
        // Area and time go as doubles, so fractional values survive the round trip exactly. The
        // date stays the string it was set to and is never parsed here.
        dest.writeDouble(this.cleanArea);
        dest.writeDouble(this.cleanTime);
    }

    protected HistoryMapData(Parcel in) {
        this.fileName = in.readString();
        this.date = in.readString();
        this.cleanArea = in.readDouble();
        this.cleanTime = in.readDouble();
    }

    public static final Creator<HistoryMapData> CREATOR = new Creator<HistoryMapData>() {
        @Override
        public HistoryMapData createFromParcel(Parcel source) {
            return new HistoryMapData(source);
        }

        @Override
        public HistoryMapData[] newArray(int size) {
            return new HistoryMapData[size];
        }
    };
}
