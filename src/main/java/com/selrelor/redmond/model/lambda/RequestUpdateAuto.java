/*
 * Carries a request that adds four plain string identifiers (family id, identity id, room id and
 * thing name) to whatever fields BeanAuto supplies, and each one is read and written through its
 * own accessor pair.
 */
package com.selrelor.redmond.model.lambda;

public class RequestUpdateAuto extends BeanAuto {

    /**
     * Family_Id : String
     Identity_Id : String
     Room_Id : String
     Thing_Name : String
     */

    private String Family_Id;
    private String Identity_Id;
    private String Room_Id;
    private String Thing_Name;

    public String getFamily_Id() {
        return Family_Id;
    }

    public String getIdentity_Id() {
        return Identity_Id;
    }

    public String getRoom_Id() {
        return Room_Id;
    }

    public String getThing_Name() {
        return Thing_Name;
    }

    /**
     * Setters store the value as given, with no null or format check, so a field that is never set
     * stays null.
     */
    public void setFamily_Id(String Family_Id) {
        this.Family_Id = Family_Id;
    }

    public void setIdentity_Id(String Identity_Id) {
        this.Identity_Id = Identity_Id;
    }

    public void setRoom_Id(String Room_Id) {
        this.Room_Id = Room_Id;
    }

    public void setThing_Name(String Thing_Name) {
        this.Thing_Name = Thing_Name;
    }
}
