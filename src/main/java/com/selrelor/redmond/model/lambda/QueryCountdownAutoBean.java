/*
 * Minimal countdown entry holding only Auto_Id and Group_Id. When it is bound from JSON, any other
 * keys in the entry are skipped.
 */
package com.selrelor.redmond.model.lambda;

public class QueryCountdownAutoBean {

    private String Auto_Id;
    private String Group_Id;

    public String getAuto_Id() {
        return Auto_Id;
    }

    public String getGroup_Id() {
        return Group_Id;
    }

    public void setAuto_Id(String auto_Id) {
        Auto_Id = auto_Id;
    }

    public void setGroup_Id(String group_Id) {
        Group_Id = group_Id;
    }
}
