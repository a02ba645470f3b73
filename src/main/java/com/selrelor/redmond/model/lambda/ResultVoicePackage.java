/*
 * Holds a voice package listing (a result string, a failure reason, a topic and a list of
 * BeanVoicePackage entries) and carries it through an Android Parcel. The three strings are
 * written first and the list last as a typed list. The Parcel constructor reads them in that same
 * order and rebuilds the entries with BeanVoicePackage's CREATOR.
 */
package com.selrelor.redmond.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ResultVoicePackage implements Parcelable {
    /**
     * Request_Result : SUCCESS
     * Fail_Reason : string
     * VoicePackage_Topic : string/result/topicTail
     * Voice_Package : [{"Voice_Package_Name":"string","Voice_Package_Description":"asr"},{"Voice_Package_Name":"string","Voice_Package_Description":"music"}]
     */

    private String Request_Result;
    private String Fail_Reason;
    private String VoicePackage_Topic;
    /**
     * The doc sample shows each entry with a package name and a description such as asr or music.
     */
    private List<BeanVoicePackage> Voice_Package;

    public String getFail_Reason() {
        return Fail_Reason;
    }

    public String getRequest_Result() {
        return Request_Result;
    }

    public String getVoicePackage_Topic() {
        return VoicePackage_Topic;
    }

    public List<BeanVoicePackage> getVoice_Package() {
        return Voice_Package;
    }

    public void setFail_Reason(String Fail_Reason) {
        this.Fail_Reason = Fail_Reason;
    }

    public void setRequest_Result(String Request_Result) {
        this.Request_Result = Request_Result;
    }

    public void setVoicePackage_Topic(String VoicePackage_Topic) {
        this.VoicePackage_Topic = VoicePackage_Topic;
    }

    /**
     * Stores the given list reference itself, so the caller and this object share one list.
     */
    public void setVoice_Package(List<BeanVoicePackage> Voice_Package) {
        this.Voice_Package = Voice_Package;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Request_Result);
        dest.writeString(this.Fail_Reason);
        dest.writeString(this.VoicePackage_Topic);
        // writeTypedList writes a count and then each entry through its own writeToParcel, without
        // class names, so the reader must use the matching CREATOR.
        dest.writeTypedList(this.Voice_Package);
    }

    public ResultVoicePackage() {
    }

    protected ResultVoicePackage(Parcel in) {
        this.Request_Result = in.readString();
        this.Fail_Reason = in.readString();
        this.VoicePackage_Topic = in.readString();
        // createTypedArrayList returns null when a null list was written and otherwise a new
        // ArrayList; for a two-entry list it calls BeanVoicePackage.CREATOR twice, keeping the
        // written order.
        this.Voice_Package = in.createTypedArrayList(BeanVoicePackage.CREATOR);
    }

    /**
     * Android looks up this static CREATOR to unparcel instances and to allocate arrays of them.
     */
    public static final Parcelable.Creator<ResultVoicePackage> CREATOR = new Parcelable.Creator<ResultVoicePackage>() {
        @Override
        public ResultVoicePackage createFromParcel(Parcel source) {
            return new ResultVoicePackage(source);
        }

        @Override
        public ResultVoicePackage[] newArray(int size) {
            return new ResultVoicePackage[size];
        }
    };
}
