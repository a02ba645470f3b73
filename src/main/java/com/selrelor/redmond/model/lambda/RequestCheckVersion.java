/*
 * Plain holder for a version-check request, set and read through accessors with no Parcel support.
 * It holds a thing name, identity, account, app version and type, area code and language.
 */
package com.selrelor.redmond.model.lambda;

public class RequestCheckVersion {
    private String Thing_Name;
    private String Identity_Id;
    private String User_Account;
    private String APP_Version;
    private String APP_Type;
    private String Area_Code;
    private String Language;

    public String getAPP_Type() {
        return APP_Type;
    }

    public String getAPP_Version() {
        return APP_Version;
    }

    public String getArea_Code() {
        return Area_Code;
    }

    public String getIdentity_Id() {
        return Identity_Id;
    }

    public String getLanguage() {
        return Language;
    }

    public String getThing_Name() {
        return Thing_Name;
    }

    public String getUser_Account() {
        return User_Account;
    }

    public void setAPP_Type(String APP_Type) {
        this.APP_Type = APP_Type;
    }

    public void setAPP_Version(String APP_Version) {
        this.APP_Version = APP_Version;
    }

    public void setArea_Code(String area_Code) {
        Area_Code = area_Code;
    }

    public void setIdentity_Id(String identity_Id) {
        Identity_Id = identity_Id;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public void setThing_Name(String thing_Name) {
        Thing_Name = thing_Name;
    }

    public void setUser_Account(String user_Account) {
        User_Account = user_Account;
    }

    @Override
    public String toString() {
        // Prints only the thing name and identity id. The other five fields never appear in this
        // text, so a log of it will not show the app version, type or language being checked.
        return "RequestCheckVersion{" +
                "Thing_Name='" + Thing_Name + '\'' +
                ", Identity_Id='" + Identity_Id + '\'' +
                '}';
    }
}
