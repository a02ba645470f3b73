package com.selrelor.redmond.model.lambda;

import java.util.List;

/**
 * One room of a family, with the things placed in it.
 */
public class BeanRoom {
    private String Room_Id;
    private String Room_Name;
    private List<BeanThing> Thing;

    public String getRoom_Id() {
        return Room_Id;
    }

    public List<BeanThing> getThing() {
        return Thing;
    }
}
