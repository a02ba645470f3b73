/*
 * Holds the account's push registration, filled through one setter per field; any field left unset
 * stays null.
 */
package com.selrelor.redmond.model.lambda;

/**
 * Request of WeBack_Post_User_Push_Token: registers the phone's push token for the account.
 */
public class GcmTokenRequest {
    private String Opt;
    private String Identifier;
    /**
     * PushMsgToken is the only field toString leaves out, so logging the request does not print
     * the token.
     */
    private String PushMsgToken;
    private String PushTool;
    private String SystemVersion;
    private String LocalLanguage;
    private String APPVersion;

    public void setOpt(String Opt) {
        this.Opt = Opt;
    }

    public void setIdentifier(String Identifier) {
        this.Identifier = Identifier;
    }

    public void setPushMsgToken(String PushMsgToken) {
        this.PushMsgToken = PushMsgToken;
    }

    public void setPushTool(String PushTool) {
        this.PushTool = PushTool;
    }

    public void setSystemVersion(String SystemVersion) {
        this.SystemVersion = SystemVersion;
    }

    public void setLocalLanguage(String LocalLanguage) {
        this.LocalLanguage = LocalLanguage;
    }

    public void setAPPVersion(String APPVersion) {
        this.APPVersion = APPVersion;
    }

    @Override
    public String toString() {
        // Prints every field except PushMsgToken, and any field never set shows as null.
        return "GcmTokenRequest{Opt='" + Opt + "', Identifier='" + Identifier + "', PushTool='" + PushTool
                + "', SystemVersion='" + SystemVersion + "', LocalLanguage='" + LocalLanguage
                + "', APPVersion='" + APPVersion + "'}";
    }
}
