/*
 * Payload of User_Query_Countdown_By_Thing, naming the device by Thing_Name for the caller
 * Identity_Id. toString renders both values in quotes, and a null field appears as the text null.
 */
package com.selrelor.redmond.model.lambda;

public class QueryBespokeRequest {

    private String Identity_Id;
    private String Thing_Name;

    public String getIdentity_Id() {
        return Identity_Id;
    }

    public String getThing_Name() {
        return Thing_Name;
    }

    public void setIdentity_Id(String identity_Id) {
        Identity_Id = identity_Id;
    }

    public void setThing_Name(String thing_Name) {
        Thing_Name = thing_Name;
    }

    @Override
    public String toString() {
        return "QueryBespokeRequest{" +
                "Identity_Id='" + Identity_Id + '\'' +
                ", Thing_Name='" + Thing_Name + '\'' +
                '}';
    }
}
