/*
 * Carries the reply of User_Query_Countdown_By_Thing: a result string, the Thing_Name that was
 * queried, and the countdown tasks. Auto is a list of lists of CountdownAutoBean, so the JSON must
 * hold an array of arrays, and a flat array fails to bind. The nested AutoBean class, with its own
 * one-field shadow chain, describes a fuller task entry but is not the element type of Auto.
 */
package com.selrelor.redmond.model.lambda;

import java.util.List;

public class QueryCountdownResult {

    private String Request_Result;
    private String Thing_Name;
    /**
     * There are two levels of nesting: callers index the outer list and then an inner list to
     * reach one entry. The field is null when the reply has no Auto key, and any inner list may be
     * empty.
     */
    private List<List<CountdownAutoBean>> Auto;

    public List<List<CountdownAutoBean>> getAuto() {
        return Auto;
    }

    public String getRequest_Result() {
        return Request_Result;
    }

    public String getThing_Name() {
        return Thing_Name;
    }

    public void setAuto(List<List<CountdownAutoBean>> auto) {
        Auto = auto;
    }

    public void setRequest_Result(String request_Result) {
        Request_Result = request_Result;
    }

    public void setThing_Name(String thing_Name) {
        Thing_Name = thing_Name;
    }

    /**
     * Holds the per-task fields, including Serial_Number and a Thing_Shadow whose desired state is
     * reduced to a single working_status string.
     */
    public static class AutoBean {

        private String Group_Id;
        private String Auto_Id;
        private String Auto_OnOff;
        private int Repeat_Times;
        private String Repeat_Flag;
        /**
         * Start_Time is a string kept alongside the numeric Auto_Hour and Auto_Minute. Nothing
         * here derives one from the other, so all three come straight from the reply and may
         * disagree.
         */
        private String Start_Time;
        private ThingShadowBean Thing_Shadow;
        private int Auto_Hour;
        private int Auto_Minute;
        private int Serial_Number;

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

        public String getStart_Time() {
            return Start_Time;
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

        public void setStart_Time(String start_Time) {
            Start_Time = start_Time;
        }

        public void setThing_Shadow(ThingShadowBean Thing_Shadow) {
            this.Thing_Shadow = Thing_Shadow;
        }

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

                /**
                 * Only working_status is mapped at this depth, so other keys under desired are
                 * dropped when the reply is bound.
                 */
                public static class DesiredBean {

                    private String working_status;

                    public String getWorking_status() {
                        return working_status;
                    }

                    public void setWorking_status(String working_status) {
                        this.working_status = working_status;
                    }
                }
            }
        }
    }
}
