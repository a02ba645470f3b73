/*
 * Holds eight independent strings: pool and identity ids, endPoin, region, token, provider name,
 * and a registration URL with its signature. It carries them between Android components as a
 * Parcelable. The setters fill the fields one at a time. writeToParcel writes all eight in a fixed
 * order, the Parcel constructor reads them back in that same order, and CREATOR connects that
 * constructor to Android's unparcelling. Any field may be null, since writeString and readString
 * carry nulls through.
 */
package com.selrelor.redmond.model;

import android.os.Parcel;
import android.os.Parcelable;

public class IdentityInfo implements Parcelable {


    private String identityPoolId;
    private String identityId;
    private String endPoin;
    private String region;
    private String token;
    private String developer_provider_name;
    private String thing_register_url;
    /**
     * Capitalised unlike its neighbours, so its setter parameter differs only in the case of the
     * first letter and the assignment reaches the field without this.
     */
    private String Thing_Register_URL_Signature;

    public String getDeveloper_provider_name() {
        return developer_provider_name;
    }


    public String getEndPoin() {
        return endPoin;
    }


    public String getIdentityId() {
        return identityId;
    }


    public String getIdentityPoolId() {
        return identityPoolId;
    }


    public String getRegion() {
        return region;
    }


    public String getThing_Register_URL_Signature() {
        return Thing_Register_URL_Signature;
    }


    public String getThing_register_url() {
        return thing_register_url;
    }


    public String getToken() {
        return token;
    }


    public void setDeveloper_provider_name(String developer_provider_name) {
        this.developer_provider_name = developer_provider_name;
    }


    public void setEndPoin(String endPoin) {
        this.endPoin = endPoin;
    }


    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }


    public void setIdentityPoolId(String identityPoolId) {
        this.identityPoolId = identityPoolId;
    }


    public void setRegion(String region) {
        this.region = region;
    }


    public void setThing_Register_URL_Signature(String thing_Register_URL_Signature) {
        Thing_Register_URL_Signature = thing_Register_URL_Signature;
    }


    public void setThing_register_url(String thing_register_url) {
        this.thing_register_url = thing_register_url;
    }


    public void setToken(String token) {
        this.token = token;
    }


    @Override
    public String toString() {
        // Only six of the eight fields are printed here; thing_register_url and
        // Thing_Register_URL_Signature never appear in this text.
        return "IdentityInfo{" +
                "identityPoolId='" + identityPoolId + '\'' +
                ", identityId='" + identityId + '\'' +
                ", endPoin='" + endPoin + '\'' +
                ", region='" + region + '\'' +
                ", token='" + token + '\'' +
                ", developer_provider_name='" + developer_provider_name + '\'' +
                '}';
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are zero.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel layout. The Parcel constructor must read in exactly this
        // order, or every later value lands in the wrong field.
        dest.writeString(this.identityPoolId);
        dest.writeString(this.identityId);
        dest.writeString(this.endPoin);
        dest.writeString(this.region);
        dest.writeString(this.token);
        dest.writeString(this.developer_provider_name);
        dest.writeString(this.thing_register_url);
        dest.writeString(this.Thing_Register_URL_Signature);
    }

    public IdentityInfo() {
    }

    /**
     * Reached through CREATOR.createFromParcel, and reads the eight strings in the order
     * writeToParcel wrote them.
     */
    protected IdentityInfo(Parcel in) {
        this.identityPoolId = in.readString();
        this.identityId = in.readString();
        this.endPoin = in.readString();
        this.region = in.readString();
        this.token = in.readString();
        this.developer_provider_name = in.readString();
        this.thing_register_url = in.readString();
        this.Thing_Register_URL_Signature = in.readString();
    }

    /**
     * Android finds this public static field by name when rebuilding instances from a Parcel;
     * newArray supplies typed arrays for array reads.
     */
    public static final Parcelable.Creator<IdentityInfo> CREATOR = new Parcelable.Creator<IdentityInfo>() {
        @Override
        public IdentityInfo createFromParcel(Parcel source) {
            return new IdentityInfo(source);
        }

        @Override
        public IdentityInfo[] newArray(int size) {
            return new IdentityInfo[size];
        }
    };
}
