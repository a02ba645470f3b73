/*
 * Address-book entry that Android can pass between components as a Parcelable. Its four strings
 * have getters only, so in the shown code values arrive only through the Parcel constructor.
 */
package com.selrelor.redmond.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A contact of the phone's address book, with the letter it is sorted under.
 */
public class Phone implements Parcelable {
    private String mChineseName;
    private String mPhoneNumber;
    private String mPinYinName;
    private String mSortLetters;

    /**
     * Leaves all four fields null, and no setter here fills them.
     */
    public Phone() {
    }

    public String getmChineseName() {
        return mChineseName;
    }

    public String getmPhoneNumber() {
        return mPhoneNumber;
    }

    public String getmPinYinName() {
        return mPinYinName;
    }

    public String getmSortLetters() {
        return mSortLetters;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the reads in the Parcel constructor. Reordering one side
        // swaps values between the four strings.
        dest.writeString(this.mChineseName);
        dest.writeString(this.mPhoneNumber);
        dest.writeString(this.mPinYinName);
        dest.writeString(this.mSortLetters);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Phone(Parcel in) {
        this.mChineseName = in.readString();
        this.mPhoneNumber = in.readString();
        this.mPinYinName = in.readString();
        this.mSortLetters = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild a Phone from a Parcel, and to make arrays of
     * Phone.
     */
    public static final Creator<Phone> CREATOR = new Creator<Phone>() {
        @Override
        public Phone createFromParcel(Parcel source) {
            return new Phone(source);
        }

        @Override
        public Phone[] newArray(int size) {
            return new Phone[size];
        }
    };
}
