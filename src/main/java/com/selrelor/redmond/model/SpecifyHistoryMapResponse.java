package com.selrelor.redmond.model;

/**
 * Reply of Redmond_Get_Specify_History_Map: one history map, Base64 encoded.
 */
public class SpecifyHistoryMapResponse {
    private String Request_Result;
    private String Fail_Reason;
    private String Map_Data;

    public String getRequest_Result() {
        return Request_Result;
    }

    public String getMap_Data() {
        return Map_Data;
    }
}
