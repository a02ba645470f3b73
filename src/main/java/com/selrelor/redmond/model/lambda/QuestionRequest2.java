/*
 * Plain holder for the fields of a question request: an IM identifier, the account, area and
 * region codes, language, app and system versions, and a free-form map of question details. Unlike
 * QuestionRequest it has no Parcel support. It is filled through setters and read through getters,
 * and no value is checked.
 */
package com.selrelor.redmond.model.lambda;

import java.util.HashMap;

public class QuestionRequest2 {
    private String IM_Identifier;
    private String User_Account;
    private String Area_Code;
    private String User_Region;
    private String SourceLanguageCode;
    private String User_App;
    private String APP_Version;
    /**
     * The values are typed Object, so whoever reads an entry must know its type. The map is held
     * by reference, not copied.
     */
    private HashMap<String,Object> Question_Info;
    private String System_Version;

    public String getAPP_Version() {
        return APP_Version;
    }

    public String getArea_Code() {
        return Area_Code;
    }

    public String getIM_Identifier() {
        return IM_Identifier;
    }

    /**
     * Returns the stored map itself, so edits made by the caller change this request.
     */
    public HashMap<String, Object> getQuestion_Info() {
        return Question_Info;
    }

    public String getSourceLanguageCode() {
        return SourceLanguageCode;
    }

    public String getSystem_Version() {
        return System_Version;
    }

    public String getUser_Account() {
        return User_Account;
    }

    public String getUser_App() {
        return User_App;
    }

    public String getUser_Region() {
        return User_Region;
    }

    public void setAPP_Version(String APP_Version) {
        this.APP_Version = APP_Version;
    }

    public void setArea_Code(String area_Code) {
        Area_Code = area_Code;
    }

    public void setIM_Identifier(String IM_Identifier) {
        this.IM_Identifier = IM_Identifier;
    }

    /**
     * Keeps the caller's map instance, so later changes to that map also show up here.
     */
    public void setQuestion_Info(HashMap<String, Object> question_Info) {
        Question_Info = question_Info;
    }

    public void setSourceLanguageCode(String sourceLanguageCode) {
        SourceLanguageCode = sourceLanguageCode;
    }

    public void setSystem_Version(String system_Version) {
        System_Version = system_Version;
    }

    public void setUser_Account(String user_Account) {
        User_Account = user_Account;
    }

    public void setUser_App(String user_App) {
        User_App = user_App;
    }

    public void setUser_Region(String user_Region) {
        User_Region = user_Region;
    }

    @Override
    public String toString() {
        // Question_Info is printed without quotes through the map's own toString, as in {a=1},
        // while every other field is quoted. A null map prints as null.
        return "QuestionRequest2{" +
                "IM_Identifier='" + IM_Identifier + '\'' +
                ", User_Account='" + User_Account + '\'' +
                ", Area_Code='" + Area_Code + '\'' +
                ", User_Region='" + User_Region + '\'' +
                ", SourceLanguageCode='" + SourceLanguageCode + '\'' +
                ", User_App='" + User_App + '\'' +
                ", APP_Version='" + APP_Version + '\'' +
                ", Question_Info=" + Question_Info +
                ", System_Version='" + System_Version + '\'' +
                '}';
    }
}
