/*
 * Holds cleaning totals across history: total time and number as ints, total area as a double and
 * a result string, with a toString that prints each one by name. It parcels them in the order
 * time, area, number, result, and the Parcel constructor repeats that order exactly.
 */
package com.selrelor.redmond.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryMapStatisticsResponse implements Parcelable {
    private int Total_Clean_Time;
    /**
     * Only the area is a double, so it can carry fractions, while time and number are whole
     * values.
     */
    private double Total_Clean_Area;
    private int Total_Clean_Number;
    private String Request_Result;

    public String getRequest_Result() {
        return Request_Result;
    }

    public double getTotal_Clean_Area() {
        return Total_Clean_Area;
    }

    public int getTotal_Clean_Number() {
        return Total_Clean_Number;
    }

    public int getTotal_Clean_Time() {
        return Total_Clean_Time;
    }

    public void setRequest_Result(String request_Result) {
        Request_Result = request_Result;
    }

    public void setTotal_Clean_Area(double total_Clean_Area) {
        Total_Clean_Area = total_Clean_Area;
    }

    public void setTotal_Clean_Number(int total_Clean_Number) {
        Total_Clean_Number = total_Clean_Number;
    }

    public void setTotal_Clean_Time(int total_Clean_Time) {
        Total_Clean_Time = total_Clean_Time;
    }


    public HistoryMapStatisticsResponse() {
    }

    @Override
    public String toString() {
        // Prints every field under its own name. The result string sits in single quotes, so a
        // null result shows as 'null'.
        return "HistoryMapStatisticsResponse{" +
                "Total_Clean_Time=" + Total_Clean_Time +
                ", Total_Clean_Area=" + Total_Clean_Area +
                ", Total_Clean_Number=" + Total_Clean_Number +
                ", Request_Result='" + Request_Result + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These mixed int, double and string writes must be read back with the matching typed
        // readers in this order. Reading a double where an int was written would misalign every
        // later field.
        dest.writeInt(this.Total_Clean_Time);
        dest.writeDouble(this.Total_Clean_Area);
        dest.writeInt(this.Total_Clean_Number);
        dest.writeString(this.Request_Result);
    }

    protected HistoryMapStatisticsResponse(Parcel in) {
        this.Total_Clean_Time = in.readInt();
        this.Total_Clean_Area = in.readDouble();
        this.Total_Clean_Number = in.readInt();
        this.Request_Result = in.readString();
    }

    public static final Creator<HistoryMapStatisticsResponse> CREATOR = new Creator<HistoryMapStatisticsResponse>() {
        @Override
        public HistoryMapStatisticsResponse createFromParcel(Parcel source) {
            return new HistoryMapStatisticsResponse(source);
        }

        @Override
        public HistoryMapStatisticsResponse[] newArray(int size) {
            return new HistoryMapStatisticsResponse[size];
        }
    };
}
