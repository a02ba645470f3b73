/*
 * Wraps a reply made of a Request_Result string and a PayloadBean, which holds a reused map id, a
 * waiting time and a list of MapManagementBean entries. Everything is parcelable, so the whole
 * reply moves between Android components in one step. writeToParcel nests the payload with
 * writeParcelable, and the payload writes its list with writeTypedList. Unparcelling therefore
 * runs the outer constructor, then PayloadBean's, then MapManagementBean.CREATOR once for each
 * entry.
 */
package com.selrelor.redmond.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MapManagementResponse implements Parcelable {

    private String Request_Result;
    private PayloadBean Payload;

    public String getRequest_Result() {
        return Request_Result;
    }

    public void setRequest_Result(String request_Result) {
        Request_Result = request_Result;
    }

    public PayloadBean getPayload() {
        return Payload;
    }

    public void setPayload(PayloadBean payload) {
        Payload = payload;
    }

    /**
     * Declared static, so it can be created and unparcelled without an enclosing
     * MapManagementResponse instance.
     */
    public static class PayloadBean implements Parcelable {
        private String Reused_Mapid;
        private int Waiting_Time;
        private ArrayList<MapManagementBean> Map_List;

        public String getReused_Mapid() {
            return Reused_Mapid;
        }

        public void setReused_Mapid(String Reused_Mapid) {
            this.Reused_Mapid = Reused_Mapid;
        }

        public int getWaiting_Time() {
            return Waiting_Time;
        }

        public void setWaiting_Time(int Waiting_Time) {
            this.Waiting_Time = Waiting_Time;
        }

        public ArrayList<MapManagementBean> getMap_List() {
            return Map_List;
        }

        public void setMap_List(ArrayList<MapManagementBean> Map_List) {
            this.Map_List = Map_List;
        }

        public PayloadBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.Reused_Mapid);
            dest.writeInt(this.Waiting_Time);
            // writeTypedList writes each element's fields without its class name, so the reader
            // must supply MapManagementBean.CREATOR to rebuild them, as the constructor below
            // does.
            dest.writeTypedList(this.Map_List);
        }

        protected PayloadBean(Parcel in) {
            this.Reused_Mapid = in.readString();
            this.Waiting_Time = in.readInt();
            // Reads back in the same three-step order used by writeToParcel: id string, waiting
            // time, then the typed list.
            this.Map_List = in.createTypedArrayList(MapManagementBean.CREATOR);
        }

        public static final Parcelable.Creator<PayloadBean> CREATOR = new Parcelable.Creator<PayloadBean>() {
            @Override
            public PayloadBean createFromParcel(Parcel source) {
                return new PayloadBean(source);
            }

            @Override
            public PayloadBean[] newArray(int size) {
                return new PayloadBean[size];
            }
        };
    }

    public MapManagementResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Request_Result);
        // writeParcelable records the payload's class name ahead of its fields. A null payload is
        // written as a null marker and comes back as null.
        dest.writeParcelable(this.Payload, flags);
    }

    protected MapManagementResponse(Parcel in) {
        this.Request_Result = in.readString();
        // PayloadBean's class loader resolves the recorded class name, so the nested type can be
        // found when rebuilding.
        this.Payload = in.readParcelable(PayloadBean.class.getClassLoader());
    }

    /**
     * Android finds this public static field by name when rebuilding MapManagementResponse from a
     * Parcel.
     */
    public static final Parcelable.Creator<MapManagementResponse> CREATOR = new Parcelable.Creator<MapManagementResponse>() {
        @Override
        public MapManagementResponse createFromParcel(Parcel source) {
            return new MapManagementResponse(source);
        }

        @Override
        public MapManagementResponse[] newArray(int size) {
            return new MapManagementResponse[size];
        }
    };
}
