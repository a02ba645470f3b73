/*
 * Holds one appointment as four ints: type, on/off, hour and minute. On/off is an int, not a
 * boolean. Nothing here checks the ranges, so an hour of 25 or a minute of 70 is stored as given.
 */
package com.selrelor.redmond.model;

/**
 * One timing (appointment) of an older robot, as its HTTP API reads and writes it.
 */
public class TimingBean {
    private int appointment_type;
    private int on_off;
    private int appointment_h;
    private int appointment_m;

    public int getAppointment_type() {
        return appointment_type;
    }

    public void setAppointment_type(int appointment_type) {
        this.appointment_type = appointment_type;
    }

    public int getOn_off() {
        return on_off;
    }

    public void setOn_off(int on_off) {
        this.on_off = on_off;
    }

    public int getAppointment_h() {
        return appointment_h;
    }

    public void setAppointment_h(int appointment_h) {
        this.appointment_h = appointment_h;
    }

    public int getAppointment_m() {
        return appointment_m;
    }

    public void setAppointment_m(int appointment_m) {
        this.appointment_m = appointment_m;
    }
}
