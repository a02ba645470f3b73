/*
 * One countdown entry for an update call: it adds Group_Id and its own Auto_Id to the
 * CountdownAutoBean fields so that the function can locate the existing task to change.
 */
package com.selrelor.redmond.model.lambda;

public class ModifierCountdownAutoBean extends CountdownAutoBean {
    private String Auto_Id;
    private String Group_Id;

    @Override
    public String getAuto_Id() {
        return Auto_Id;
    }

    public String getGroup_Id() {
        return Group_Id;
    }

    @Override
    public void setAuto_Id(String auto_Id) {
        Auto_Id = auto_Id;
    }

    public void setGroup_Id(String group_Id) {
        Group_Id = group_Id;
    }

}
