/*
 * Wraps a single user account string so it can travel in a Parcel. The one string that
 * writeToParcel writes is the one the Parcel constructor reads back.
 */
package com.selrelor.redmond.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

public class QueryNickNameRequest implements Parcelable {
    private String User_Account;

    public String getUser_Account() {
        return this.User_Account;
    }

    public void setUser_Account(String user_Account) {
        this.User_Account = user_Account;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.User_Account);
    }

    public QueryNickNameRequest() {
    }

    protected QueryNickNameRequest(Parcel in) {
        this.User_Account = in.readString();
    }

    /**
     * Android needs this static creator to rebuild instances. newArray only allocates an array of
     * the given size with every slot null.
     */
    public static final Parcelable.Creator<QueryNickNameRequest> CREATOR = new Parcelable.Creator<QueryNickNameRequest>() {
        @Override
        public QueryNickNameRequest createFromParcel(Parcel source) {
            return new QueryNickNameRequest(source);
        }

        @Override
        public QueryNickNameRequest[] newArray(int size) {
            return new QueryNickNameRequest[size];
        }
    };
}
