/*
 * Holds one voice package offered for a thing, and can be passed between Android components as a
 * Parcelable. writeToParcel writes the four strings and then the info map. The Parcel constructor
 * reads them back in the same order, and CREATOR is how Android rebuilds the object or an array of
 * them.
 */
package com.selrelor.redmond.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * One voice package offered for a thing. Voice_Package_Info is the raw object that is
 * published to the robot when the package is chosen; it holds "voicepack_path" among others.
 */
public class BeanVoicePackage implements Parcelable {
    private String VoicePackage_Id;
    private String Title;
    private String Description;
    private String VoicePackage_Image_URL;
    /**
     * Keys and values are untyped, so the map can hold any object from the reply, such as the
     * voicepack_path entry.
     */
    private HashMap<Object, Object> Voice_Package_Info;

    public BeanVoicePackage() {
    }

    public String getVoicePackage_Id() {
        return VoicePackage_Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getDescription() {
        return Description;
    }

    public String getVoicePackage_Image_URL() {
        return VoicePackage_Image_URL;
    }

    public HashMap<Object, Object> getVoice_Package_Info() {
        return Voice_Package_Info;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.VoicePackage_Id);
        dest.writeString(this.Title);
        dest.writeString(this.Description);
        dest.writeString(this.VoicePackage_Image_URL);
        // writeMap stores each key and value with a type tag, which readHashMap needs to rebuild
        // them. Every value must be of a type a Parcel can write, or writing throws.
        dest.writeMap(this.Voice_Package_Info);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected BeanVoicePackage(Parcel in) {
        this.VoicePackage_Id = in.readString();
        this.Title = in.readString();
        this.Description = in.readString();
        this.VoicePackage_Image_URL = in.readString();
        // The class loader passed here is used to rebuild the map's values. The map must stay
        // last, matching its place in writeToParcel.
        this.Voice_Package_Info = in.readHashMap(getClass().getClassLoader());
    }

    public static final Creator<BeanVoicePackage> CREATOR = new Creator<BeanVoicePackage>() {
        @Override
        public BeanVoicePackage createFromParcel(Parcel source) {
            return new BeanVoicePackage(source);
        }

        @Override
        public BeanVoicePackage[] newArray(int size) {
            return new BeanVoicePackage[size];
        }
    };
}
