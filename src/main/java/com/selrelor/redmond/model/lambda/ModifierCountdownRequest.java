/*
 * Payload of User_Update_Countdown_By_AutoId. Identity_Id and Thing_Name pick the caller and
 * device, and each element of Auto names an existing countdown task by its Auto_Id together with
 * the new settings.
 */
package com.selrelor.redmond.model.lambda;

import java.util.List;

public class ModifierCountdownRequest {

    private String Identity_Id;
    private String Thing_Name;

    private List<ModifierCountdownAutoBean> Auto;

    public List<ModifierCountdownAutoBean> getAuto() {
        return Auto;
    }

    public String getIdentity_Id() {
        return Identity_Id;
    }

    public String getThing_Name() {
        return Thing_Name;
    }

    public void setAuto(List<ModifierCountdownAutoBean> auto) {
        Auto = auto;
    }

    public void setIdentity_Id(String identity_Id) {
        Identity_Id = identity_Id;
    }

    public void setThing_Name(String thing_Name) {
        Thing_Name = thing_Name;
    }

}
