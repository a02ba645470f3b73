/*
 * Holds the result of an automation query: a thing name, family id and room id, plus a list of
 * BeanAuto entries, on top of whatever BaseLambdaResultInfo provides. The doc sample shows each
 * entry with an id, start-time and day conditions, a list of actions with typed parameters, and an
 * enable flag.
 */
package com.selrelor.redmond.model.lambda;

import java.util.List;

public class ResultQueryAuto extends BaseLambdaResultInfo{
    
    
    /**
     * Thing_Name : string
     * Family_Id : string
     * Room_Id : string
     * Auto : [{"Auto_Id":12345678,"Auto_Conditions":{"Auto_Condition_StartTime":"10:10:10","Auto_Condition_Days":"Mon,Tue"},"Auto_Action":[{"Auto_Action_Type":"string","Auto_Action_Parameters":[{"Auto_Action_Parameter_Type":"string","Auto_Action_Parameter_Value":["string","string"]}]}],"Auto_Enable":true}]
     */

    private String Thing_Name;
    private String Family_Id;
    private String Room_Id;
    private List<BeanAuto> Auto;

    public List<BeanAuto> getAuto() {
        return Auto;
    }

    public String getFamily_Id() {
        return Family_Id;
    }

    public String getRoom_Id() {
        return Room_Id;
    }

    public String getThing_Name() {
        return Thing_Name;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list show through
     * getAuto.
     */
    public void setAuto(List<BeanAuto> Auto) {
        this.Auto = Auto;
    }

    public void setFamily_Id(String Family_Id) {
        this.Family_Id = Family_Id;
    }

    public void setRoom_Id(String Room_Id) {
        this.Room_Id = Room_Id;
    }

    public void setThing_Name(String Thing_Name) {
        this.Thing_Name = Thing_Name;
    }
}
