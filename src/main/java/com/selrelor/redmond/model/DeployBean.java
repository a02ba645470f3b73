/*
 * Carries the fields of a deploy request across Android component or process boundaries as a
 * Parcel. These fields include a Wi-Fi security type, network name and post body. writeToParcel
 * and the Parcel constructor must handle the same fields in the same order; if one side changes,
 * every later field is read into the wrong slot.
 */
package com.selrelor.redmond.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.robot.core.bean.WifiSecurity;

public class DeployBean implements Parcelable {
    public int deployType;
    public String robotJid;
    public String userJid;
    public WifiSecurity wifiType;
    public String ssid;
    public String pas;
    public String postBody;
    
    public DeployBean() {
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
        // Null is sent as -1, and any other value as the enum ordinal. The reader indexes
        // WifiSecurity.values() with that number, so the constant order must match on both ends;
        // reordering the constants changes what an already written value means.
        dest.writeInt(this.wifiType == null ? -1 : this.wifiType.ordinal());
        dest.writeString(this.ssid);
        dest.writeString(this.pas);
        dest.writeString(this.postBody);
    }

    protected DeployBean(Parcel in) {
        this.deployType = in.readInt();
        this.robotJid = in.readString();
        this.userJid = in.readString();
        int tmpWifiType = in.readInt();
        this.wifiType = tmpWifiType == -1 ? null : WifiSecurity.values()[tmpWifiType];
        this.ssid = in.readString();
        this.pas = in.readString();
        this.postBody = in.readString();
    }

    public static final Creator<DeployBean> CREATOR = new Creator<DeployBean>() {
        @Override
        public DeployBean createFromParcel(Parcel source) {
            return new DeployBean(source);
        }

        @Override
        public DeployBean[] newArray(int size) {
            return new DeployBean[size];
        }
    };
}
