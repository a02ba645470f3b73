/*
 * Plain holder naming an identity, family, room and thing, plus a list of auto ids. It has no
 * Parcel support and does no checks on its values.
 */
package com.selrelor.redmond.model.lambda;

import java.util.List;

public class RequestDeleteAuto {
    private String Identity_Id;
    private String Family_Id;
    private String Room_Id;
    private String Thing_Name;
    /**
     * Stored by reference: the getter returns the caller's list and the setter keeps it, so later
     * edits to that list show up here.
     */
    private List<String> Auto_Id;

    public List<String> getAuto_Id() {
        return Auto_Id;
    }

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

    public void setAuto_Id(List<String> auto_Id) {
        Auto_Id = auto_Id;
    }

    public void setFamily_Id(String family_Id) {
        Family_Id = family_Id;
    }

    public void setIdentity_Id(String identity_Id) {
        Identity_Id = identity_Id;
    }

    public void setRoom_Id(String room_Id) {
        Room_Id = room_Id;
    }

    public void setThing_Name(String thing_Name) {
        Thing_Name = thing_Name;
    }
}
