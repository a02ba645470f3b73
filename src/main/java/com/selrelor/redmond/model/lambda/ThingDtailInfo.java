/*
 * Plain holder with a getter and a setter for each of its three strings. Nothing checks the
 * values, so any of them may be null or empty until set.
 */
package com.selrelor.redmond.model.lambda;

/**
 * Name, nickname and region of one thing, kept with its BkDevices entry.
 */
public class ThingDtailInfo {
    private String Thing_Name;
    private String Thing_Nick_Name;
    /**
     * Thing_Region is stored as given, with no check against known regions.
     */
    private String Thing_Region;

    public String getThing_Name() {
        return Thing_Name;
    }

    public void setThing_Name(String Thing_Name) {
        this.Thing_Name = Thing_Name;
    }

    public String getThing_Nick_Name() {
        return Thing_Nick_Name;
    }

    public void setThing_Nick_Name(String Thing_Nick_Name) {
        this.Thing_Nick_Name = Thing_Nick_Name;
    }

    public String getThing_Region() {
        return Thing_Region;
    }

    public void setThing_Region(String Thing_Region) {
        this.Thing_Region = Thing_Region;
    }
}
