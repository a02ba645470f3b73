/*
 * Holds the request sent to the WeBack_Get_Weather Lambda function: a caller identity, a
 * coordinate pair and the wanted temperature unit. It is also Parcelable, so it can be passed
 * between Android components, writing and reading its four fields in one fixed order.
 */
package com.selrelor.redmond.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

public class LambdaWeatherRequest implements Parcelable {

    /**
     * Field names double as JSON keys when the invoker serializes this object, so their exact
     * spelling and casing are part of the contract with the function.
     */
    private String Identity_Id ;
    private double Longitude;
    private double Latitude;
    private String Temperature_Unit;

    public LambdaWeatherRequest(){}

    public String getIdentity_Id() {
        return Identity_Id;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public String getTemperature_Unit() {
        return Temperature_Unit;
    }

    public void setIdentity_Id(String identity_Id) {
        Identity_Id = identity_Id;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setTemperature_Unit(String temperature_Unit) {
        Temperature_Unit = temperature_Unit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Longitude is written before Latitude, and the Parcel constructor reads them back in that
        // same order. Swapping either side alone would silently exchange the two coordinates.
        dest.writeString(this.Identity_Id);
        dest.writeDouble(this.Longitude);
        dest.writeDouble(this.Latitude);
        dest.writeString(this.Temperature_Unit);
    }

    protected LambdaWeatherRequest(Parcel in) {
        this.Identity_Id = in.readString();
        this.Longitude = in.readDouble();
        this.Latitude = in.readDouble();
        this.Temperature_Unit = in.readString();
    }

    public static final Creator<LambdaWeatherRequest> CREATOR = new Creator<LambdaWeatherRequest>() {
        @Override
        public LambdaWeatherRequest createFromParcel(Parcel source) {
            return new LambdaWeatherRequest(source);
        }

        @Override
        public LambdaWeatherRequest[] newArray(int size) {
            return new LambdaWeatherRequest[size];
        }
    };
}
