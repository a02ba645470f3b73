/*
 * Pairs a response text with a list of SuperLinkBean entries and moves both through an Android
 * Parcel: the text is written first, then the list as a typed list that SuperLinkBean's CREATOR
 * rebuilds on read.
 */
package com.selrelor.redmond.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ResponseDataBean implements Parcelable {

    private String ResponseText;
    private List<SuperLinkBean> SuperLink;

    public String getResponseText() {
        return ResponseText;
    }

    public List<SuperLinkBean> getSuperLink() {
        return SuperLink;
    }

    public void setResponseText(String ResponseText) {
        this.ResponseText = ResponseText;
    }

    public void setSuperLink(List<SuperLinkBean> SuperLink) {
        this.SuperLink = SuperLink;
    }

    @Override
    public String toString() {
        // Builds a debug string; the list part uses the List's own toString, so each entry prints
        // through SuperLinkBean's toString, and a null list prints as null.
        return "ResponseDataBean{" +
                "ResponseText='" + ResponseText + '\'' +
                ", SuperLink=" + SuperLink +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ResponseText);
        // writeTypedList stores a count and then each element through its own writeToParcel, with
        // no class names, so the reader must supply the element type's CREATOR.
        dest.writeTypedList(this.SuperLink);
    }

    public ResponseDataBean() {
    }

    protected ResponseDataBean(Parcel in) {
        this.ResponseText = in.readString();
        // createTypedArrayList builds a new ArrayList through SuperLinkBean.CREATOR, or returns
        // null when a null list was written.
        this.SuperLink = in.createTypedArrayList(SuperLinkBean.CREATOR);
    }

    public static final Creator<ResponseDataBean> CREATOR = new Creator<ResponseDataBean>() {
        @Override
        public ResponseDataBean createFromParcel(Parcel source) {
            return new ResponseDataBean(source);
        }

        @Override
        public ResponseDataBean[] newArray(int size) {
            return new ResponseDataBean[size];
        }
    };
}
