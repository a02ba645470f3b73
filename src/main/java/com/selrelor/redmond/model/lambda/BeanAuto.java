/*
 * Plain holder of one scheduled task, with a getter and a setter for each field. Thing_Shadow
 * nests the desired shadow values that the task sets.
 */
package com.selrelor.redmond.model.lambda;

/**
 * One scheduled task (auto) of a thing: the time, the repeat rule and the shadow state it
 * sets.
 */
public class BeanAuto {
    private String Auto_Id;
    /**
     * Auto_Hour and Auto_Minute give the task's time. As ints they read 0 until set, so an unset
     * time cannot be told apart from a time of 0.
     */
    private int Auto_Hour;
    private int Auto_Minute;
    private String Auto_OnOff;
    /**
     * Repeat_Flag and Repeat_Times together hold the repeat rule. Repeat_Times is 0 until it is
     * set.
     */
    private String Repeat_Flag;
    private int Repeat_Times;
    /**
     * The values are reached as getThing_Shadow().getState().getDesired(), and any of those levels
     * may be null.
     */
    private ThingShadowBean Thing_Shadow;

    public String getAuto_Id() {
        return Auto_Id;
    }

    public void setAuto_Id(String Auto_Id) {
        this.Auto_Id = Auto_Id;
    }

    public int getAuto_Hour() {
        return Auto_Hour;
    }

    public void setAuto_Hour(int Auto_Hour) {
        this.Auto_Hour = Auto_Hour;
    }

    public int getAuto_Minute() {
        return Auto_Minute;
    }

    public void setAuto_Minute(int Auto_Minute) {
        this.Auto_Minute = Auto_Minute;
    }

    public String getAuto_OnOff() {
        return Auto_OnOff;
    }

    public void setAuto_OnOff(String Auto_OnOff) {
        this.Auto_OnOff = Auto_OnOff;
    }

    public String getRepeat_Flag() {
        return Repeat_Flag;
    }

    public void setRepeat_Flag(String Repeat_Flag) {
        this.Repeat_Flag = Repeat_Flag;
    }

    public int getRepeat_Times() {
        return Repeat_Times;
    }

    public void setRepeat_Times(int Repeat_Times) {
        this.Repeat_Times = Repeat_Times;
    }

    public ThingShadowBean getThing_Shadow() {
        return Thing_Shadow;
    }

    public void setThing_Shadow(ThingShadowBean Thing_Shadow) {
        this.Thing_Shadow = Thing_Shadow;
    }
}
