/*
 * Builds the nested object sent to a robot in access-point mode. ApWifiInfo holds a RequestBean,
 * which holds a StationBean, which holds one ConnectStationBean with the station and account
 * settings. Each level is filled only through its setter, so a caller builds the innermost bean
 * first and wraps it outward. Any level left unset stays null. Only ConnectStationBean is a
 * Parcelable, so the settings can be passed between Android components on their own.
 */
package com.selrelor.redmond.model.version3;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Wi-Fi settings sent to a robot in access-point mode:
 * {"request":{"station":{"Connect_Station":{...}}}}.
 */
public class ApWifiInfo {
    private RequestBean request;

    public void setRequest(RequestBean request) {
        this.request = request;
    }

    /**
     * The "request" object.
     */
    public static class RequestBean {
        private StationBean station;

        public void setStation(StationBean station) {
            this.station = station;
        }

        /**
         * The "station" object.
         */
        public static class StationBean {
            /**
             * Connect_Station keeps its capitalised name, unlike request and station, because it
             * matches the key shown in the class comment.
             */
            private ConnectStationBean Connect_Station;

            public void setConnect_Station(ConnectStationBean Connect_Station) {
                this.Connect_Station = Connect_Station;
            }

            /**
             * The station the robot joins and the account it registers to. The time zone offsets are
             * sent only when set.
             */
            public static class ConnectStationBean implements Parcelable {
                private String admin;
                private String password;
                private String ssid;
                private String token;
                private String Identity_Id;
                private String Region_Info;
                /**
                 * The offsets are Integer rather than int, so an offset that is never set stays
                 * null instead of becoming 0. This keeps 0 usable as a real offset, for example
                 * offset_hours 0 with offset_minutes 30.
                 */
                private Integer offset_hours;
                private Integer offset_minutes;
                private String Sub_Type;
                private String Language;
                private String User_Account;
                private String APP_Info;
                private String Register_Url;

                /**
                 * Leaves every field null until the setters fill it; the Parcel constructor is the
                 * other way to build one.
                 */
                public ConnectStationBean() {
                }

                public void setAdmin(String admin) {
                    this.admin = admin;
                }

                public void setPassword(String password) {
                    this.password = password;
                }

                public void setSsid(String ssid) {
                    this.ssid = ssid;
                }

                public void setToken(String token) {
                    this.token = token;
                }

                public void setIdentity_Id(String Identity_Id) {
                    this.Identity_Id = Identity_Id;
                }

                public void setRegion_Info(String Region_Info) {
                    this.Region_Info = Region_Info;
                }

                public void setOffset_hours(Integer offset_hours) {
                    this.offset_hours = offset_hours;
                }

                public void setOffset_minutes(Integer offset_minutes) {
                    this.offset_minutes = offset_minutes;
                }

                public void setSub_Type(String Sub_Type) {
                    this.Sub_Type = Sub_Type;
                }

                public void setLanguage(String Language) {
                    this.Language = Language;
                }

                public void setUser_Account(String User_Account) {
                    this.User_Account = User_Account;
                }

                public void setAPP_Info(String APP_Info) {
                    this.APP_Info = APP_Info;
                }

                public void setRegister_Url(String Register_Url) {
                    this.Register_Url = Register_Url;
                }

                @Override
                public int describeContents() {
                    // Returns 0 because no file descriptors are written.
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // This write order must equal the read order in the Parcel constructor: six
                    // strings, then the two offsets, then five strings. Adding a field in only one
                    // of the two places shifts every later field, so, for example, Sub_Type would
                    // be read into Language.
                    dest.writeString(this.admin);
                    dest.writeString(this.password);
                    dest.writeString(this.ssid);
                    dest.writeString(this.token);
                    dest.writeString(this.Identity_Id);
                    dest.writeString(this.Region_Info);
                    // writeValue writes a type tag before the value, so a null offset survives the
                    // round trip as null. writeInt could not carry a null.
                    dest.writeValue(this.offset_hours);
                    dest.writeValue(this.offset_minutes);
                    dest.writeString(this.Sub_Type);
                    dest.writeString(this.Language);
                    dest.writeString(this.User_Account);
                    dest.writeString(this.APP_Info);
                    dest.writeString(this.Register_Url);
                }

                /**
                 * Reads the fields in the order writeToParcel writes them.
                 */
                protected ConnectStationBean(Parcel in) {
                    this.admin = in.readString();
                    this.password = in.readString();
                    this.ssid = in.readString();
                    this.token = in.readString();
                    this.Identity_Id = in.readString();
                    this.Region_Info = in.readString();
                    // readValue reads the tag that writeValue wrote and returns an Integer or
                    // null. The cast holds as long as the order of writes and reads matches.
                    this.offset_hours = (Integer) in.readValue(Integer.class.getClassLoader());
                    this.offset_minutes = (Integer) in.readValue(Integer.class.getClassLoader());
                    this.Sub_Type = in.readString();
                    this.Language = in.readString();
                    this.User_Account = in.readString();
                    this.APP_Info = in.readString();
                    this.Register_Url = in.readString();
                }

                /**
                 * Lets Android rebuild a ConnectStationBean, or an array of them, from a Parcel.
                 */
                public static final Creator<ConnectStationBean> CREATOR = new Creator<ConnectStationBean>() {
                    @Override
                    public ConnectStationBean createFromParcel(Parcel source) {
                        return new ConnectStationBean(source);
                    }

                    @Override
                    public ConnectStationBean[] newArray(int size) {
                        return new ConnectStationBean[size];
                    }
                };
            }
        }
    }
}
