/*
 * Carries the answer to a version check: a result string and failure reason, an upgrade flag, the
 * current and offered versions, a free-form info map, a topic, a list of description lines and an
 * upgrade type. It travels in an Android Parcel, where writeToParcel and the Parcel constructor
 * walk all nine fields in one shared order, so a new field has to go in at the same position in
 * both.
 */
package com.selrelor.redmond.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;

public class ResultCheckVersion implements Parcelable {

    private String Request_Result;    //SUCCESS, FAIL
    private String Fail_Reason;
    private boolean Upgrade_Flag;
    private String Current_Version;
    private String Upgrade_Version;
    /**
     * Keys and values are typed Object, so the map makes no type promises; it is parceled through
     * Java serialization, which needs every key and value placed in it to be Serializable.
     */
    private HashMap<Object, Object> Upgrade_Info;
    private String Upgrade_Topic;   // topic
    /**
     * Each entry is one string; the list is parceled with writeStringList and rebuilt as a new
     * ArrayList.
     */
    private List<String> Upgrade_Description;
    private String Upgrade_Type;


    public ResultCheckVersion() {
    }

    public boolean isUpgrade_Flag() {
        return Upgrade_Flag;
    }

    public List<String> getUpgrade_Description() {
        return Upgrade_Description;
    }

    public String getCurrent_Version() {
        return Current_Version;
    }

    public String getUpgrade_Topic() {
        return Upgrade_Topic;
    }

    public HashMap<Object, Object> getUpgrade_Info() {
        return Upgrade_Info;
    }

    public String getRequest_Result() {
        return Request_Result;
    }

    public String getUpgrade_Type() {
        return Upgrade_Type;
    }

    public String getUpgrade_Version() {
        return Upgrade_Version;
    }

    public void setUpgrade_Flag(boolean upgrade_Flag) {
        Upgrade_Flag = upgrade_Flag;
    }

    public void setUpgrade_Description(List<String> upgrade_Description) {
        Upgrade_Description = upgrade_Description;
    }

    public String getFail_Reason() {
        return Fail_Reason;
    }

    public void setFail_Reason(String fail_Reason) {
        Fail_Reason = fail_Reason;
    }

    public void setUpgrade_Info(HashMap<Object, Object> upgrade_Info) {
        Upgrade_Info = upgrade_Info;
    }

    public void setRequest_Result(String request_Result) {
        Request_Result = request_Result;
    }

    public void setUpgrade_Type(String upgrade_Type) {
        Upgrade_Type = upgrade_Type;
    }

    public void setUpgrade_Version(String upgrade_Version) {
        Upgrade_Version = upgrade_Version;
    }

    public void setUpgrade_Topic(String Upgrade_Topic) {
        this.Upgrade_Topic = Upgrade_Topic;
    }

    public void setCurrent_Version(String current_Version) {
        Current_Version = current_Version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Request_Result);
        dest.writeString(this.Fail_Reason);
        // The flag is encoded as one byte, 1 for true and 0 for false, and read back as true for
        // any nonzero byte.
        dest.writeByte(this.Upgrade_Flag ? (byte) 1 : (byte) 0);
        dest.writeString(this.Current_Version);
        dest.writeString(this.Upgrade_Version);
        // writeSerializable runs standard Java serialization of the whole HashMap into the Parcel,
        // and a null map is recorded as null.
        dest.writeSerializable(this.Upgrade_Info);
        dest.writeString(this.Upgrade_Topic);
        dest.writeStringList(this.Upgrade_Description);
        dest.writeString(this.Upgrade_Type);
    }

    protected ResultCheckVersion(Parcel in) {
        this.Request_Result = in.readString();
        this.Fail_Reason = in.readString();
        this.Upgrade_Flag = in.readByte() != 0;
        this.Current_Version = in.readString();
        this.Upgrade_Version = in.readString();
        // readSerializable returns a plain Serializable, so the result is cast unchecked back to
        // HashMap<Object, Object>; the cast holds because this position was written from the same
        // field.
        this.Upgrade_Info = (HashMap<Object, Object>) in.readSerializable();
        this.Upgrade_Topic = in.readString();
        // createStringArrayList returns null when a null list was written, and otherwise a fresh
        // ArrayList holding the strings in their written order.
        this.Upgrade_Description = in.createStringArrayList();
        // The type is read last because it was written last.
        this.Upgrade_Type = in.readString();
    }

    public static final Parcelable.Creator<ResultCheckVersion> CREATOR = new Parcelable.Creator<ResultCheckVersion>() {
        @Override
        public ResultCheckVersion createFromParcel(Parcel source) {
            return new ResultCheckVersion(source);
        }

        @Override
        public ResultCheckVersion[] newArray(int size) {
            return new ResultCheckVersion[size];
        }
    };
}
