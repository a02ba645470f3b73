/*
 * Models one scheduled task as read from the cloud: identifiers, an on/off string, repeat
 * settings, a trigger hour and minute, a serial number, a type string and a nested Thing_Shadow.
 * The Thing_Shadow, state, desired nesting mirrors the JSON object layout level by level. The
 * desired leaf carries the values attached to the task: channel status strings, a working status,
 * three colour components and a mode string. Every class here is a plain getter/setter holder that
 * is filled by field name, with no logic of its own.
 */
package com.selrelor.redmond.model.lambda;

public class QueryAutoBean {

    /**
     * Names keep the server's casing: upper-case with underscores at this level, lower-case inside
     * the shadow classes. Binding goes by field name, so renaming any field silently drops that
     * value from the parsed result.
     */
    private String Group_Id;
    private String Auto_Id;
    private String Auto_OnOff;
    private int Repeat_Times;
    private String Repeat_Flag;
    /**
     * Auto_Hour and Auto_Minute are separate ints with no range check. An absent key leaves both
     * at 0, which reads exactly like a task set for 00:00.
     */
    private int Auto_Hour;
    private int Auto_Minute;
    private int Serial_Number;
    private ThingShadowBean Thing_Shadow;
    private String Auto_Type;

    public int getAuto_Hour() {
        return Auto_Hour;
    }

    public String getAuto_Id() {
        return Auto_Id;
    }

    public int getAuto_Minute() {
        return Auto_Minute;
    }

    public String getAuto_OnOff() {
        return Auto_OnOff;
    }

    public String getAuto_Type() {
        return Auto_Type;
    }

    public String getGroup_Id() {
        return Group_Id;
    }

    public String getRepeat_Flag() {
        return Repeat_Flag;
    }

    public int getRepeat_Times() {
        return Repeat_Times;
    }

    public int getSerial_Number() {
        return Serial_Number;
    }

    public ThingShadowBean getThing_Shadow() {
        return Thing_Shadow;
    }

    public void setAuto_Hour(int auto_Hour) {
        Auto_Hour = auto_Hour;
    }

    public void setAuto_Id(String auto_Id) {
        Auto_Id = auto_Id;
    }

    public void setAuto_Minute(int auto_Minute) {
        Auto_Minute = auto_Minute;
    }

    public void setAuto_OnOff(String auto_OnOff) {
        Auto_OnOff = auto_OnOff;
    }

    public void setAuto_Type(String auto_Type) {
        Auto_Type = auto_Type;
    }

    public void setGroup_Id(String group_Id) {
        Group_Id = group_Id;
    }

    public void setRepeat_Flag(String repeat_Flag) {
        Repeat_Flag = repeat_Flag;
    }

    public void setRepeat_Times(int repeat_Times) {
        Repeat_Times = repeat_Times;
    }

    public void setSerial_Number(int serial_Number) {
        Serial_Number = serial_Number;
    }

    public void setThing_Shadow(ThingShadowBean Thing_Shadow) {
        this.Thing_Shadow = Thing_Shadow;
    }

    /**
     * Concatenates every top-level field. Thing_Shadow has no toString of its own, so it prints as
     * its class name and hash code rather than the desired values inside it.
     */
    @Override
    public String toString() {
        return "QueryAutoBean{" +
                "Group_Id='" + Group_Id + '\'' +
                ", Auto_Id='" + Auto_Id + '\'' +
                ", Auto_OnOff='" + Auto_OnOff + '\'' +
                ", Repeat_Times=" + Repeat_Times +
                ", Repeat_Flag='" + Repeat_Flag + '\'' +
                ", Auto_Hour=" + Auto_Hour +
                ", Auto_Minute=" + Auto_Minute +
                ", Serial_Number=" + Serial_Number +
                ", Thing_Shadow=" + Thing_Shadow +
                ", Auto_Type='" + Auto_Type + '\'' +
                '}';
    }

    /**
     * Exists only as a wrapper level so that the nested JSON object maps onto Java types. Whenever
     * the reply omits a level, each step of getThing_Shadow().getState().getDesired() can yield
     * null.
     */
    public static class ThingShadowBean {

        private StateBean state;

        public StateBean getState() {
            return state;
        }

        public void setState(StateBean state) {
            this.state = state;
        }

        public static class StateBean {

            private DesiredBean desired;

            public DesiredBean getDesired() {
                return desired;
            }

            public void setDesired(DesiredBean desired) {
                this.desired = desired;
            }

            public static class DesiredBean {

                /**
                 * The four numbered channel fields, the USB channel field, working_status and
                 * undisturb_mode are free strings that pass through unchanged. Code comparing them
                 * must match the server's exact text.
                 */
                private String channel_2_working_status;
                private String channel_3_working_status;
                private String channel_1_working_status;
                private String working_status;
                /**
                 * The three colour components are separate ints that default to 0 when absent, so
                 * a missing colour reads as 0, 0, 0.
                 */
                private int color_red_value;
                private String channel_4_working_status;
                private int color_green_value;
                private int color_blue_value;
                private String channel_usb_working_status;
                private String undisturb_mode;

                public String getChannel_1_working_status() {
                    return channel_1_working_status;
                }

                public String getChannel_2_working_status() {
                    return channel_2_working_status;
                }

                public String getChannel_3_working_status() {
                    return channel_3_working_status;
                }

                public String getChannel_4_working_status() {
                    return channel_4_working_status;
                }

                public String getChannel_usb_working_status() {
                    return channel_usb_working_status;
                }

                public int getColor_blue_value() {
                    return color_blue_value;
                }

                public int getColor_green_value() {
                    return color_green_value;
                }

                public int getColor_red_value() {
                    return color_red_value;
                }

                public String getUndisturb_mode() {
                    return undisturb_mode;
                }

                public String getWorking_status() {
                    return working_status;
                }

                public void setChannel_1_working_status(String channel_1_working_status) {
                    this.channel_1_working_status = channel_1_working_status;
                }

                public void setChannel_2_working_status(String channel_2_working_status) {
                    this.channel_2_working_status = channel_2_working_status;
                }

                public void setChannel_3_working_status(String channel_3_working_status) {
                    this.channel_3_working_status = channel_3_working_status;
                }

                public void setChannel_4_working_status(String channel_4_working_status) {
                    this.channel_4_working_status = channel_4_working_status;
                }

                public void setChannel_usb_working_status(String channel_usb_working_status) {
                    this.channel_usb_working_status = channel_usb_working_status;
                }

                public void setColor_blue_value(int color_blue_value) {
                    this.color_blue_value = color_blue_value;
                }

                public void setColor_green_value(int color_green_value) {
                    this.color_green_value = color_green_value;
                }

                public void setColor_red_value(int color_red_value) {
                    this.color_red_value = color_red_value;
                }

                public void setUndisturb_mode(String undisturb_mode) {
                    this.undisturb_mode = undisturb_mode;
                }

                public void setWorking_status(String working_status) {
                    this.working_status = working_status;
                }
            }
        }
    }
}
