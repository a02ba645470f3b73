/*
 * Carries an identity id and a region string between Android components as a Parcelable.
 * writeToParcel writes the identity and then the region, and the Parcel constructor reads them in
 * that order, so any added field must go in the same position on both sides.
 */
package com.selrelor.redmond.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

public class QueryFamilyRequestInfo implements Parcelable {

    private String Identity_Id;
    private String Region_Info;

    public String getIdentity_Id() {
        return this.Identity_Id;
    }

    public String getRegion_Info() {
        return this.Region_Info;
    }

    public void setIdentity_Id(String identity_Id) {
        this.Identity_Id = identity_Id;
    }

    public void setRegion_Info(String region_Info) {
        this.Region_Info = region_Info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Identity_Id);
        dest.writeString(this.Region_Info);
    }

    public QueryFamilyRequestInfo() {
    }

    /**
     * Both values are strings, so reading them out of order would silently swap identity and
     * region instead of failing.
     */
    protected QueryFamilyRequestInfo(Parcel in) {
        this.Identity_Id = in.readString();
        this.Region_Info = in.readString();
    }

    /**
     * Android finds this static field by name when unparcelling, and createFromParcel delegates to
     * the protected constructor.
     */
    public static final Parcelable.Creator<QueryFamilyRequestInfo> CREATOR = new Parcelable.Creator<QueryFamilyRequestInfo>() {
        @Override
        public QueryFamilyRequestInfo createFromParcel(Parcel source) {
            return new QueryFamilyRequestInfo(source);
        }

        @Override
        public QueryFamilyRequestInfo[] newArray(int size) {
            return new QueryFamilyRequestInfo[size];
        }
    };
}
