/*
 * Holds a nickname lookup result (the nickname, a failure reason and a result string) and moves it
 * through an Android Parcel as three strings in that fixed order.
 */
package com.selrelor.redmond.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultQueryNickName implements Parcelable {

    private String Nickname;
    private String Fail_Reason;
    private String Request_Result;

    /**
     * Lets callers create an empty instance and fill it through the setters; the Parcel
     * constructor below is protected.
     */
    public ResultQueryNickName() {
    }

    public String getFail_Reason() {
        return Fail_Reason;
    }

    public String getNickname() {
        return Nickname;
    }

    public String getRequest_Result() {
        return Request_Result;
    }

    public void setFail_Reason(String fail_Reason) {
        Fail_Reason = fail_Reason;
    }

    public void setNickname(String nickname) {
        Nickname = nickname;
    }

    public void setRequest_Result(String request_Result) {
        Request_Result = request_Result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the wire format: nickname, then fail reason, then result. The Parcel
        // stores values by position, so the constructor below must read them in this same
        // sequence.
        dest.writeString(this.Nickname);
        dest.writeString(this.Fail_Reason);
        dest.writeString(this.Request_Result);
    }

    protected ResultQueryNickName(Parcel in) {
        // Reads the three strings back in write order, and a field that was null when written
        // comes back null.
        this.Nickname = in.readString();
        this.Fail_Reason = in.readString();
        this.Request_Result = in.readString();
    }

    /**
     * Android finds this static CREATOR by name when unparceling and reaches the protected
     * constructor through it.
     */
    public static final Parcelable.Creator<ResultQueryNickName> CREATOR = new Parcelable.Creator<ResultQueryNickName>() {
        @Override
        public ResultQueryNickName createFromParcel(Parcel source) {
            return new ResultQueryNickName(source);
        }

        @Override
        public ResultQueryNickName[] newArray(int size) {
            return new ResultQueryNickName[size];
        }
    };
}
