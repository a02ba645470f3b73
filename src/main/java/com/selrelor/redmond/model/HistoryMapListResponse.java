/*
 * Holds one page of a history map listing: a result string, the current page, page size, page
 * count, total count, the entries as a list of strings and a last-evaluated key. Each field has a
 * getter and a setter, and toString prints them all. The object is parcelled for passing between
 * Android components, and the Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them.
 */
package com.selrelor.redmond.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HistoryMapListResponse implements Parcelable {
    /**
     * The field names use capitals and underscores. Getters and setters map to them one to one,
     * and toString prints them under these same names.
     */
    private String Request_Result;
    private int Current_Page;
    private int Page_Size;
    private int Page_Count;
    private int Total_Count;
    private List<String> History_Map_List;
    private int Last_Evaluated_Key;

    public String getRequest_Result() {
        return Request_Result;
    }

    public int getCurrent_Page() {
        return Current_Page;
    }

    public int getPage_Size() {
        return Page_Size;
    }

    public int getPage_Count() {
        return Page_Count;
    }

    public int getTotal_Count() {
        return Total_Count;
    }

    public List<String> getHistory_Map_List() {
        return History_Map_List;
    }

    public int getLast_Evaluated_Key() {
        return Last_Evaluated_Key;
    }

    public void setCurrent_Page(int current_Page) {
        Current_Page = current_Page;
    }

    public void setHistory_Map_List(List<String> history_Map_List) {
        History_Map_List = history_Map_List;
    }

    public void setLast_Evaluated_Key(int last_Evaluated_Key) {
        Last_Evaluated_Key = last_Evaluated_Key;
    }

    public void setPage_Count(int page_Count) {
        Page_Count = page_Count;
    }

    public void setPage_Size(int page_Size) {
        Page_Size = page_Size;
    }

    public void setRequest_Result(String request_Result) {
        Request_Result = request_Result;
    }

    public void setTotal_Count(int total_Count) {
        Total_Count = total_Count;
    }


    public HistoryMapListResponse() {
    }

    @Override
    public String toString() {
        // Builds a single line that lists every field by name. The result string is wrapped in
        // single quotes, and the list is printed through its own toString, so a null list shows as
        // null.
        return "HistoryMapListResponse{" +
                "Request_Result='" + Request_Result + '\'' +
                ", Current_Page=" + Current_Page +
                ", Page_Size=" + Page_Size +
                ", Page_Count=" + Page_Count +
                ", Total_Count=" + Total_Count +
                ", History_Map_List=" + History_Map_List +
                ", Last_Evaluated_Key=" + Last_Evaluated_Key +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Request_Result);
        dest.writeInt(this.Current_Page);
        dest.writeInt(this.Page_Size);
        dest.writeInt(this.Page_Count);
        dest.writeInt(this.Total_Count);
        // writeStringList stores the count and then each string. createStringArrayList below
        // rebuilds a new ArrayList of the same strings, and it returns null when the written list
        // was null.
        dest.writeStringList(this.History_Map_List);
        dest.writeInt(this.Last_Evaluated_Key);
    }

    protected HistoryMapListResponse(Parcel in) {
        this.Request_Result = in.readString();
        this.Current_Page = in.readInt();
        this.Page_Size = in.readInt();
        this.Page_Count = in.readInt();
        this.Total_Count = in.readInt();
        this.History_Map_List = in.createStringArrayList();
        this.Last_Evaluated_Key = in.readInt();
    }

    public static final Creator<HistoryMapListResponse> CREATOR = new Creator<HistoryMapListResponse>() {
        @Override
        public HistoryMapListResponse createFromParcel(Parcel source) {
            return new HistoryMapListResponse(source);
        }

        @Override
        public HistoryMapListResponse[] newArray(int size) {
            return new HistoryMapListResponse[size];
        }
    };
}
