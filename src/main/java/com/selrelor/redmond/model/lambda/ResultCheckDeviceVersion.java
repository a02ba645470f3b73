/*
 * Describes an upgrade-check result that can nest: besides its own result string, upgrade flag,
 * type, two URLs and target version, it can hold three further results of the same type for
 * device, vendor and chassis. Parceling writes the scalar fields in a fixed order and then each
 * nested result with writeParcelable, so the same code serializes every level of the tree. The
 * Parcel constructor reads everything back in the identical order, recursing through the CREATOR
 * for each nested level.
 */
package com.selrelor.redmond.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultCheckDeviceVersion implements Parcelable {

    private String Request_Result;    //SUCCESS, FAIL
    private boolean Upgrade_Flag;
    private String Upgrade_Type;    //CHASSIS, VENDOR
    private String URL1;
    private String URL2;
    private String Upgrade_Version;    //version
    /**
     * Nested results may be null, and each one can carry nested results of its own; the code sets
     * no depth limit.
     */
    private ResultCheckDeviceVersion Device_Upgrade;
    private ResultCheckDeviceVersion Vendor_Upgrade;
    private ResultCheckDeviceVersion Chassis_Upgrade;

    /**
     * Leaves every field at its Java default, which means null references and a false flag, until
     * the setters or the Parcel constructor fill them.
     */
    public ResultCheckDeviceVersion() {
    }

    public ResultCheckDeviceVersion getChassis_Upgrade() {
        return Chassis_Upgrade;
    }

    public ResultCheckDeviceVersion getDevice_Upgrade() {
        return Device_Upgrade;
    }

    public String getRequest_Result() {
        return Request_Result;
    }

    public String getURL1() {
        return URL1;
    }

    public String getURL2() {
        return URL2;
    }

    public String getUpgrade_Type() {
        return Upgrade_Type;
    }

    public String getUpgrade_Version() {
        return Upgrade_Version;
    }

    public ResultCheckDeviceVersion getVendor_Upgrade() {
        return Vendor_Upgrade;
    }

    public boolean isUpgrade_Flag() {
        return Upgrade_Flag;
    }

    public void setChassis_Upgrade(ResultCheckDeviceVersion chassis_Upgrade) {
        Chassis_Upgrade = chassis_Upgrade;
    }

    public void setDevice_Upgrade(ResultCheckDeviceVersion device_Upgrade) {
        Device_Upgrade = device_Upgrade;
    }

    public void setRequest_Result(String request_Result) {
        Request_Result = request_Result;
    }

    public void setURL1(String URL1) {
        this.URL1 = URL1;
    }

    public void setURL2(String URL2) {
        this.URL2 = URL2;
    }

    public void setUpgrade_Flag(boolean upgrade_Flag) {
        Upgrade_Flag = upgrade_Flag;
    }

    public void setUpgrade_Type(String upgrade_Type) {
        Upgrade_Type = upgrade_Type;
    }

    public void setUpgrade_Version(String upgrade_Version) {
        Upgrade_Version = upgrade_Version;
    }

    public void setVendor_Upgrade(ResultCheckDeviceVersion vendor_Upgrade) {
        Vendor_Upgrade = vendor_Upgrade;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Request_Result);
        // The boolean is written as one byte, 1 for true and 0 for false.
        dest.writeByte(this.Upgrade_Flag ? (byte) 1 : (byte) 0);
        dest.writeString(this.Upgrade_Type);
        dest.writeString(this.URL1);
        dest.writeString(this.URL2);
        dest.writeString(this.Upgrade_Version);
        // writeParcelable writes the class name before the content, or a null marker when the
        // object is absent, so missing nested results survive the round trip; the caller's flags
        // are passed down to each nested write.
        dest.writeParcelable(this.Device_Upgrade, flags);
        dest.writeParcelable(this.Vendor_Upgrade, flags);
        dest.writeParcelable(this.Chassis_Upgrade, flags);
    }

    protected ResultCheckDeviceVersion(Parcel in) {
        this.Request_Result = in.readString();
        this.Upgrade_Flag = in.readByte() != 0;
        this.Upgrade_Type = in.readString();
        this.URL1 = in.readString();
        this.URL2 = in.readString();
        this.Upgrade_Version = in.readString();
        // readParcelable needs a class loader to resolve the class name that writeParcelable
        // stored, and this class's own loader serves because the nested objects share this type.
        // Reading device, vendor, chassis in that order mirrors the write side; swapping two lines
        // would put a vendor result into the device field.
        this.Device_Upgrade = in.readParcelable(ResultCheckDeviceVersion.class.getClassLoader());
        this.Vendor_Upgrade = in.readParcelable(ResultCheckDeviceVersion.class.getClassLoader());
        this.Chassis_Upgrade = in.readParcelable(ResultCheckDeviceVersion.class.getClassLoader());
    }

    /**
     * readParcelable finds this CREATOR through the stored class name, so each nested level is
     * built here and calls the Parcel constructor again for its own children.
     */
    public static final Parcelable.Creator<ResultCheckDeviceVersion> CREATOR = new Parcelable.Creator<ResultCheckDeviceVersion>() {
        @Override
        public ResultCheckDeviceVersion createFromParcel(Parcel source) {
            return new ResultCheckDeviceVersion(source);
        }

        @Override
        public ResultCheckDeviceVersion[] newArray(int size) {
            return new ResultCheckDeviceVersion[size];
        }
    };
}
