/*
 * Holds a query result made of a result string, a numeric id and a list of contact entries, and
 * moves it across Android Parcel boundaries. writeToParcel writes the string, then the long, then
 * the list, and the Parcel constructor reads them back in that same order, so the two must always
 * change together. Each list entry is a nested Parcelable whose Parcel form is two strings in a
 * fixed order. The outer list goes through writeList, which records each element's class so that
 * readList can rebuild the entries.
 */
package com.selrelor.redmond.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class QueryDoorMagnicContactResult implements Parcelable {
    private long DoorMagnic_Id;
    private String Request_Result;

    /**
     * Returns the stored list itself rather than a copy, so changes made through it show up in
     * this object.
     */
    public List<DoorMagnicContactBean> getDoorMagnic_Contact() {
        return DoorMagnic_Contact;
    }

    public long getDoorMagnic_Id() {
        return this.DoorMagnic_Id;
    }

    public String getRequest_Result() {
        return this.Request_Result;
    }

    public void setDoorMagnic_Contact(List<DoorMagnicContactBean> doorMagnic_Contact) {
        this.DoorMagnic_Contact = doorMagnic_Contact;
    }

    public void setDoorMagnic_Id(long doorMagnic_Id) {
        this.DoorMagnic_Id = doorMagnic_Id;
    }

    public void setRequest_Result(String request_Result) {
        this.Request_Result = request_Result;
    }

    /**
     * This is an ordinary field even though it is declared below the accessors. It stays null on a
     * default-constructed instance until the setter runs, while the Parcel constructor always
     * assigns it a list.
     */
    private List<DoorMagnicContactBean> DoorMagnic_Contact;

    /**
     * One contact entry, holding an account string and an identity string. Its Parcel form is the
     * account followed by the identity.
     */
    public static class DoorMagnicContactBean implements Parcelable{
        private String User_Account;
        private String Identity_Id;

        public String getIdentity_Id() {
            return this.Identity_Id;
        }

        public String getUser_Account() {
            return this.User_Account;
        }

        public void setIdentity_Id(String identity_Id) {
            this.Identity_Id = identity_Id;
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
            dest.writeString(this.Identity_Id);
        }

        /**
         * Android looks up this static field by name to rebuild entries, and the elements read by
         * the outer readList come back through it.
         */
        public static final Creator<DoorMagnicContactBean> CREATOR = new Creator<DoorMagnicContactBean>() {
            @Override
            public DoorMagnicContactBean createFromParcel(Parcel source) {
                return new DoorMagnicContactBean(source);
            }

            @Override
            public DoorMagnicContactBean[] newArray(int size) {
                return new DoorMagnicContactBean[size];
            }
        };

        public DoorMagnicContactBean() {
        }

        /**
         * Reads the two strings in the order writeToParcel writes them. Swapping either side would
         * put the account into the identity field without any error.
         */
        protected DoorMagnicContactBean(Parcel in) {
            this.User_Account = in.readString();
            this.Identity_Id = in.readString();
        }


    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is string, then long, then list, and the protected constructor must read
        // exactly this sequence.
        dest.writeString(this.Request_Result);
        dest.writeLong(this.DoorMagnic_Id);
        dest.writeList(this.DoorMagnic_Contact);
    }

    public QueryDoorMagnicContactResult() {
    }

    protected QueryDoorMagnicContactResult(Parcel in) {
        this.Request_Result = in.readString();
        this.DoorMagnic_Id = in.readLong();
        // A fresh list is needed because readList adds into the list it is given instead of
        // creating one. As a result, an unparcelled instance never has a null list.
        this.DoorMagnic_Contact = new ArrayList<DoorMagnicContactBean>();
        // The nested class's loader lets each element's recorded class name resolve to
        // DoorMagnicContactBean.
        in.readList(this.DoorMagnic_Contact, DoorMagnicContactBean.class.getClassLoader());
    }

    /**
     * Android needs this public static creator to unparcel the result. createFromParcel delegates
     * to the protected constructor.
     */
    public static final Parcelable.Creator<QueryDoorMagnicContactResult> CREATOR = new Parcelable.Creator<QueryDoorMagnicContactResult>() {
        @Override
        public QueryDoorMagnicContactResult createFromParcel(Parcel source) {
            return new QueryDoorMagnicContactResult(source);
        }

        @Override
        public QueryDoorMagnicContactResult[] newArray(int size) {
            return new QueryDoorMagnicContactResult[size];
        }
    };
}
