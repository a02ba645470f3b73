/*
 * Holds one countdown task, and only Auto_Id has accessors. Countdown_Time reads 0 until set, and
 * Thing_Shadow nests the desired values.
 */
package com.selrelor.redmond.model.lambda;

/**
 * One countdown task of a thing.
 */
public class CountdownAutoBean {
    private String Auto_Id;
    private String Auto_OnOff;
    private int Countdown_Time;
    private ThingShadowBean Thing_Shadow;

    public String getAuto_Id() {
        return Auto_Id;
    }

    public void setAuto_Id(String Auto_Id) {
        this.Auto_Id = Auto_Id;
    }
}
