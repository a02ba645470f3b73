/*
 * Wraps a single long timestamp in a result object derived from BaseLambdaResultInfo, and parcels
 * it as one 8-byte value.
 */
package com.selrelor.redmond.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultTimestamp extends BaseLambdaResultInfo implements Parcelable{

    private long Timestamp;

    public long getTimestamp() {
        return Timestamp;
    }

    public void setTimestamp(long Timestamp) {
        this.Timestamp = Timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeLong keeps the full 64-bit value, and the Parcel constructor reads it back with
        // readLong, so the two calls must stay paired.
        dest.writeLong(this.Timestamp);
    }

    public ResultTimestamp() {
    }

    protected ResultTimestamp(Parcel in) {
        this.Timestamp = in.readLong();
    }

    /**
     * Android uses this CREATOR to rebuild instances from a Parcel and to allocate arrays of them.
     */
    public static final Parcelable.Creator<ResultTimestamp> CREATOR = new Parcelable.Creator<ResultTimestamp>() {
        @Override
        public ResultTimestamp createFromParcel(Parcel source) {
            return new ResultTimestamp(source);
        }

        @Override
        public ResultTimestamp[] newArray(int size) {
            return new ResultTimestamp[size];
        }
    };
}
