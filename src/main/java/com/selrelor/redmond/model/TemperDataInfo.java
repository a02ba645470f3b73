/*
 * Wraps one day's list of thermostat program entries so that it can be sent between Android
 * components as a Parcel. The list is written and read back as a list of strings.
 */
package com.selrelor.redmond.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One day of a thermostat program: up to six entries "HH:mm_TTTC".
 */
public class TemperDataInfo implements Parcelable {
    /**
     * Starts empty, never null. The getter returns this same list, so callers add or edit entries
     * in place.
     */
    private List<String> weekData = new ArrayList<>();

    public TemperDataInfo() {
    }

    public List<String> getWeekData() {
        return weekData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.weekData);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected TemperDataInfo(Parcel in) {
        // Replaces the default list with a new one holding the entries read from the parcel.
        this.weekData = in.createStringArrayList();
    }

    public static final Creator<TemperDataInfo> CREATOR = new Creator<TemperDataInfo>() {
        @Override
        public TemperDataInfo createFromParcel(Parcel source) {
            return new TemperDataInfo(source);
        }

        @Override
        public TemperDataInfo[] newArray(int size) {
            return new TemperDataInfo[size];
        }
    };
}
