/*
 * Carries the reply of the WeBack_Get_Weather Lambda function: a result string, a PM25 value,
 * humidity, temperature with its unit, and a weather code. The invoker fills it through the public
 * no-argument constructor and its field names. The Parcelable half lets it travel between Android
 * components as six values in a fixed order.
 */
package com.selrelor.redmond.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

public class LambdaWeatherResponse implements Parcelable {

    private String Request_Result;
    /**
     * The numeric fields are primitives, so a key missing from the reply leaves its field at 0.
     * That cannot be told apart from a real reading of 0.
     */
    private int PM25;
    private int Humidity;
    private int Temperature;
    private String Temperature_Unit;
    private int Weather_Code;


    public LambdaWeatherResponse(){}

    public int getHumidity() {
        return Humidity;
    }

    public int getPM25() {
        return PM25;
    }

    public String getRequest_Result() {
        return Request_Result;
    }

    public int getTemperature() {
        return Temperature;
    }

    public String getTemperature_Unit() {
        return Temperature_Unit;
    }

    public int getWeather_Code() {
        return Weather_Code;
    }

    public void setHumidity(int humidity) {
        Humidity = humidity;
    }

    public void setPM25(int PM25) {
        this.PM25 = PM25;
    }

    public void setRequest_Result(String request_Result) {
        Request_Result = request_Result;
    }

    public void setTemperature(int temperature) {
        Temperature = temperature;
    }

    public void setTemperature_Unit(String temperature_Unit) {
        Temperature_Unit = temperature_Unit;
    }

    public void setWeather_Code(int weather_Code) {
        Weather_Code = weather_Code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is Request_Result, PM25, Humidity, Temperature, Temperature_Unit,
        // Weather_Code. Parcel stores values without names, so the Parcel constructor must read
        // them in exactly this order.
        dest.writeString(this.Request_Result);
        dest.writeInt(this.PM25);
        dest.writeInt(this.Humidity);
        dest.writeInt(this.Temperature);
        dest.writeString(this.Temperature_Unit);
        dest.writeInt(this.Weather_Code);
    }

    protected LambdaWeatherResponse(Parcel in) {
        this.Request_Result = in.readString();
        this.PM25 = in.readInt();
        this.Humidity = in.readInt();
        this.Temperature = in.readInt();
        this.Temperature_Unit = in.readString();
        this.Weather_Code = in.readInt();
    }

    public static final Creator<LambdaWeatherResponse> CREATOR = new Creator<LambdaWeatherResponse>() {
        @Override
        public LambdaWeatherResponse createFromParcel(Parcel source) {
            return new LambdaWeatherResponse(source);
        }

        @Override
        public LambdaWeatherResponse[] newArray(int size) {
            return new LambdaWeatherResponse[size];
        }
    };
}
