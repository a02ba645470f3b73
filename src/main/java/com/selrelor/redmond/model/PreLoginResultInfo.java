/*
 * Read-only view of the pre-login reply: each field has only a getter, so values must be put in by
 * some means other than this class's own methods. Until then, strings stay null and ints stay
 * zero.
 */
package com.selrelor.redmond.model;

/**
 * Reply of the account server's pre-login call: the result and, with it, the newest app
 * version and public beta.
 */
public class PreLoginResultInfo {
    private String Request_Result;
    private String Fail_Reason;
    /**
     * Latest_Version and File_Size are ints, so an absent value reads as 0, not null.
     */
    private int Latest_Version;
    private int File_Size;
    private String Upgrade_Url;
    private String Public_Beta_OnOff;
    private String Public_Beta_URL;
    private String Public_Beta_Version;
    private String Login_Url;

    public String getRequest_Result() {
        return Request_Result;
    }

    public String getFail_Reason() {
        return Fail_Reason;
    }

    public int getLatest_Version() {
        return Latest_Version;
    }

    public int getFile_Size() {
        return File_Size;
    }

    public String getUpgrade_Url() {
        return Upgrade_Url;
    }

    public String getPublic_Beta_OnOff() {
        return Public_Beta_OnOff;
    }

    public String getPublic_Beta_URL() {
        return Public_Beta_URL;
    }

    public String getPublic_Beta_Version() {
        return Public_Beta_Version;
    }

    public String getLogin_Url() {
        return Login_Url;
    }
}
