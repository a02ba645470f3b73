/*
 * Bundles five strings into a Parcelable value with a readable toString: region, source language
 * code, app, identifier and subtype. writeToParcel and the Parcel constructor handle the fields in
 * declaration order, from Region through SubType. A reader must consume exactly the same sequence,
 * because strings in a Parcel carry no field names. toString prints every field in that same
 * order.
 */
package com.selrelor.redmond.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionRequest implements Parcelable {
    private String Region;
    private String SourceLanguageCode;
    private String User_App;
    private String Identifier;
    private String SubType;

    public String getIdentifier() {
        return this.Identifier;
    }

    public String getRegion() {
        return this.Region;
    }

    public String getSourceLanguageCode() {
        return this.SourceLanguageCode;
    }

    public String getSubType() {
        return this.SubType;
    }

    public String getUser_App() {
        return this.User_App;
    }

    public void setIdentifier(String identifier) {
        this.Identifier = identifier;
    }

    public void setRegion(String region) {
        this.Region = region;
    }

    public void setSourceLanguageCode(String sourceLanguageCode) {
        this.SourceLanguageCode = sourceLanguageCode;
    }

    public void setSubType(String subType) {
        this.SubType = subType;
    }

    public void setUser_App(String user_App) {
        this.User_App = user_App;
    }

    @Override
    public String toString() {
        // String concatenation turns a null field into the literal text null inside the quotes.
        // For example, an unset region prints as Region='null', while an empty one prints as
        // Region=''.
        return "QuestionRequest{" +
                "Region='" + Region + '\'' +
                ", SourceLanguageCode='" + SourceLanguageCode + '\'' +
                ", User_App='" + User_App + '\'' +
                ", Identifier='" + Identifier + '\'' +
                ", SubType='" + SubType + '\'' +
                '}';
    }

    public QuestionRequest() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the five strings in declaration order, and the protected constructor reads them
        // back one for one.
        dest.writeString(this.Region);
        dest.writeString(this.SourceLanguageCode);
        dest.writeString(this.User_App);
        dest.writeString(this.Identifier);
        dest.writeString(this.SubType);
    }

    /**
     * A change of order here would not throw, because every slot is a string. The values would
     * just land in the wrong fields.
     */
    protected QuestionRequest(Parcel in) {
        this.Region = in.readString();
        this.SourceLanguageCode = in.readString();
        this.User_App = in.readString();
        this.Identifier = in.readString();
        this.SubType = in.readString();
    }

    /**
     * Android resolves this static creator by name, and createFromParcel hands the Parcel to the
     * protected constructor.
     */
    public static final Creator<QuestionRequest> CREATOR = new Creator<QuestionRequest>() {
        @Override
        public QuestionRequest createFromParcel(Parcel source) {
            return new QuestionRequest(source);
        }

        @Override
        public QuestionRequest[] newArray(int size) {
            return new QuestionRequest[size];
        }
    };
}
