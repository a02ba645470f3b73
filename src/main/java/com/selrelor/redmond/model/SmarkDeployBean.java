/*
 * Bundles everything one robot set-up passes between Android components: robot and user IDs, Wi-Fi
 * security type, SSID, BSSID, pas, the post body and an optional station settings object. Most
 * fields are public and set directly, and connectStationBean is set through its setter. The object
 * is sent as a Parcel, and writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package com.selrelor.redmond.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.robot.core.bean.WifiSecurity;
import com.selrelor.redmond.model.version3.ApWifiInfo;

/**
 * What a robot set-up needs: the robot and user, the Wi-Fi to join, the body to post and, for
 * the newer models, the station settings sent to the robot.
 */
public class SmarkDeployBean implements Parcelable {
    public int deployType;
    public String robotJid;
    public String userJid;
    public WifiSecurity wifiType;
    public String ssid;
    public String bssid;
    public String pas;
    public String postBody;
    private ApWifiInfo.RequestBean.StationBean.ConnectStationBean connectStationBean;

    public SmarkDeployBean() {
    }

    public void setConnectStationBean(ApWifiInfo.RequestBean.StationBean.ConnectStationBean connectStationBean) {
        this.connectStationBean = connectStationBean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.deployType);
        dest.writeString(this.robotJid);
        dest.writeString(this.userJid);
        // The enum goes out as its ordinal, with -1 for null; for example, a type with ordinal 2
        // is read back as WifiSecurity.values()[2]. Reordering the WifiSecurity constants changes
        // which type an index means.
        dest.writeInt(this.wifiType == null ? -1 : this.wifiType.ordinal());
        dest.writeString(this.ssid);
        dest.writeString(this.bssid);
        dest.writeString(this.pas);
        dest.writeString(this.postBody);
        // writeParcelable records the object's class and then its contents, and it also accepts
        // null, so a set-up without station settings still round-trips.
        dest.writeParcelable(this.connectStationBean, flags);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected SmarkDeployBean(Parcel in) {
        this.deployType = in.readInt();
        this.robotJid = in.readString();
        this.userJid = in.readString();
        int tmpWifiType = in.readInt();
        this.wifiType = tmpWifiType == -1 ? null : WifiSecurity.values()[tmpWifiType];
        this.ssid = in.readString();
        this.bssid = in.readString();
        this.pas = in.readString();
        this.postBody = in.readString();
        // The nested bean's own class loader is passed so that readParcelable can find the class
        // named in the parcel.
        this.connectStationBean = in.readParcelable(ApWifiInfo.RequestBean.StationBean.ConnectStationBean.class.getClassLoader());
    }

    public static final Creator<SmarkDeployBean> CREATOR = new Creator<SmarkDeployBean>() {
        @Override
        public SmarkDeployBean createFromParcel(Parcel source) {
            return new SmarkDeployBean(source);
        }

        @Override
        public SmarkDeployBean[] newArray(int size) {
            return new SmarkDeployBean[size];
        }
    };
}
