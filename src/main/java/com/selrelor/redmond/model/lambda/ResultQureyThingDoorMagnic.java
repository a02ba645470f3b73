/*
 * Carries a thing's door entries through an Android Parcel: an outer result string and thing name,
 * plus a list of DoorMagnicsBean records. Each record holds a numeric id, a push on/off string, an
 * authed flag and a nickname, and parcels itself field by field. The outer class writes the list
 * with writeList, which tags each record with its class, and reads it back with readList using the
 * record class's loader.
 */
package com.selrelor.redmond.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ResultQureyThingDoorMagnic implements Parcelable {

    /**
     * Request_Result : string
     * Thing_Name : string
     * DoorMagnics : [{"DoorMagnic_Id":123456},{"DoorMagnic_Push_OnOff":"string"},{"DoorMagnic_Authed":true},{"DoorMagnic_Nick_Name":"string"}]
     */

    private String Request_Result;
    private String Thing_Name;
    private List<DoorMagnicsBean> DoorMagnics;

    public List<DoorMagnicsBean> getDoorMagnics() {
        return DoorMagnics;
    }

    public String getRequest_Result() {
        return Request_Result;
    }

    public String getThing_Name() {
        return Thing_Name;
    }

    public void setDoorMagnics(List<DoorMagnicsBean> DoorMagnics) {
        this.DoorMagnics = DoorMagnics;
    }

    public void setRequest_Result(String Request_Result) {
        this.Request_Result = Request_Result;
    }

    public void setThing_Name(String Thing_Name) {
        this.Thing_Name = Thing_Name;
    }

    /**
     * Declared static so it can hold its own static CREATOR and be built without an outer
     * instance.
     */
    public static class DoorMagnicsBean implements Parcelable {
        /**
         * DoorMagnic_Id : 123456
         * DoorMagnic_Push_OnOff : string
         * DoorMagnic_Authed : true
         * DoorMagnic_Nick_Name : string
         */

        private long DoorMagnic_Id;
        private String DoorMagnic_Push_OnOff;
        private boolean DoorMagnic_Authed;
        private String DoorMagnic_Nick_Name;

        public long getDoorMagnic_Id() {
            return DoorMagnic_Id;
        }

        public String getDoorMagnic_Nick_Name() {
            return DoorMagnic_Nick_Name;
        }

        public String getDoorMagnic_Push_OnOff() {
            return DoorMagnic_Push_OnOff;
        }

        public boolean isDoorMagnic_Authed() {
            return DoorMagnic_Authed;
        }

        public void setDoorMagnic_Authed(boolean DoorMagnic_Authed) {
            this.DoorMagnic_Authed = DoorMagnic_Authed;
        }

        public void setDoorMagnic_Id(long DoorMagnic_Id) {
            this.DoorMagnic_Id = DoorMagnic_Id;
        }

        public void setDoorMagnic_Nick_Name(String DoorMagnic_Nick_Name) {
            this.DoorMagnic_Nick_Name = DoorMagnic_Nick_Name;
        }

        public void setDoorMagnic_Push_OnOff(String DoorMagnic_Push_OnOff) {
            this.DoorMagnic_Push_OnOff = DoorMagnic_Push_OnOff;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The id is written as a full 8-byte long, keeping the whole long range; the order of
            // id, push setting, authed byte and nickname is the record's wire format.
            dest.writeLong(this.DoorMagnic_Id);
            dest.writeString(this.DoorMagnic_Push_OnOff);
            // The flag goes out as a single byte, 1 for true and 0 for false, and any nonzero byte
            // reads back as true.
            dest.writeByte(this.DoorMagnic_Authed ? (byte) 1 : (byte) 0);
            dest.writeString(this.DoorMagnic_Nick_Name);
        }

        public DoorMagnicsBean() {
        }

        protected DoorMagnicsBean(Parcel in) {
            // Reads in the exact write order; reading a string before the long would misread both
            // values.
            this.DoorMagnic_Id = in.readLong();
            this.DoorMagnic_Push_OnOff = in.readString();
            this.DoorMagnic_Authed = in.readByte() != 0;
            this.DoorMagnic_Nick_Name = in.readString();
        }

        /**
         * readList resolves this CREATOR through the class name stored with each record and uses
         * it to rebuild that record.
         */
        public static final Parcelable.Creator<DoorMagnicsBean> CREATOR = new Parcelable.Creator<DoorMagnicsBean>() {
            @Override
            public DoorMagnicsBean createFromParcel(Parcel source) {
                return new DoorMagnicsBean(source);
            }

            @Override
            public DoorMagnicsBean[] newArray(int size) {
                return new DoorMagnicsBean[size];
            }
        };
    }

    public ResultQureyThingDoorMagnic() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Request_Result);
        dest.writeString(this.Thing_Name);
        // writeList stores the element count and then each element with a type tag and, for
        // Parcelable elements, its class name. The reader therefore needs a class loader rather
        // than a CREATOR.
        dest.writeList(this.DoorMagnics);
    }

    protected ResultQureyThingDoorMagnic(Parcel in) {
        this.Request_Result = in.readString();
        this.Thing_Name = in.readString();
        // The list has to exist before readList, because readList appends into the given list
        // instead of creating one. The field is therefore never null after unparceling, and it
        // stays empty when no elements were written.
        this.DoorMagnics = new ArrayList<DoorMagnicsBean>();
        // DoorMagnicsBean's loader resolves the class name stored with each element, and the
        // elements come back in their written order.
        in.readList(this.DoorMagnics, DoorMagnicsBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<ResultQureyThingDoorMagnic> CREATOR = new Parcelable.Creator<ResultQureyThingDoorMagnic>() {
        @Override
        public ResultQureyThingDoorMagnic createFromParcel(Parcel source) {
            return new ResultQureyThingDoorMagnic(source);
        }

        @Override
        public ResultQureyThingDoorMagnic[] newArray(int size) {
            return new ResultQureyThingDoorMagnic[size];
        }
    };
}
