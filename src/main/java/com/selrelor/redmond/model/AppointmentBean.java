/*
 * Carries one appointment between screens as a Parcelable. The outer bean holds the switch state,
 * repeat count, type and time zone, and points to up to two AppointmentInfoBean times; each time
 * may carry a SwitchBean of channel states. A Parcel keeps no field names, so each class's
 * writeToParcel and its protected Parcel constructor must list the same fields in the same order.
 * The nested beans are written inside their parent with writeParcelable, so the three classes make
 * one stream, and a change in the order of any one of them breaks reading the whole.
 */
package com.selrelor.redmond.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One appointment as the schedule screens show it: an optional "on" time and "off" time,
 * the repeat count and the robot's time zone.
 */
public class AppointmentBean implements Parcelable {
    /**
     * Stored as given; nothing in this class parses or checks it.
     */
    private String timeZone_id;
    private int on_off;
    private int repeat_times;
    private String auto_Type;
    /**
     * Either time may be null: writeParcelable writes a null marker for it and readParcelable
     * returns null again, so readers must check getOn and getOff before use.
     */
    private AppointmentInfoBean on;
    private AppointmentInfoBean off;

    public AppointmentBean() {
    }

    public String getTimeZone_id() {
        return timeZone_id;
    }

    public void setTimeZone_id(String timeZone_id) {
        this.timeZone_id = timeZone_id;
    }

    /**
     * 1 when the appointment is switched on, 0 when off.
     */
    public int getOn_off() {
        return on_off;
    }

    public void setOn_off(int on_off) {
        this.on_off = on_off;
    }

    public int getRepeat_times() {
        return repeat_times;
    }

    public void setRepeat_times(int repeat_times) {
        this.repeat_times = repeat_times;
    }

    public String getAuto_Type() {
        return auto_Type;
    }

    public void setAuto_Type(String auto_Type) {
        this.auto_Type = auto_Type;
    }

    public AppointmentInfoBean getOn() {
        return on;
    }

    public void setOn(AppointmentInfoBean on) {
        this.on = on;
    }

    public AppointmentInfoBean getOff() {
        return off;
    }

    public void setOff(AppointmentInfoBean off) {
        this.off = off;
    }

    /**
     * 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.timeZone_id);
        dest.writeInt(this.on_off);
        dest.writeInt(this.repeat_times);
        dest.writeString(this.auto_Type);
        // writeParcelable stores the class name before the data, so the reading side needs a class
        // loader that can find AppointmentInfoBean.
        dest.writeParcelable(this.on, flags);
        dest.writeParcelable(this.off, flags);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected AppointmentBean(Parcel in) {
        this.timeZone_id = in.readString();
        this.on_off = in.readInt();
        this.repeat_times = in.readInt();
        this.auto_Type = in.readString();
        // Uses the class's own loader because the framework's default loader cannot see app
        // classes, and the read would then fail with BadParcelableException.
        this.on = in.readParcelable(AppointmentInfoBean.class.getClassLoader());
        this.off = in.readParcelable(AppointmentInfoBean.class.getClassLoader());
    }

    /**
     * Android looks this field up by the name CREATOR when it rebuilds the object from a Parcel;
     * renaming it or making it non-static breaks that.
     */
    public static final Creator<AppointmentBean> CREATOR = new Creator<AppointmentBean>() {
        @Override
        public AppointmentBean createFromParcel(Parcel source) {
            return new AppointmentBean(source);
        }

        @Override
        public AppointmentBean[] newArray(int size) {
            // Only makes the empty array; the Parcel fills each slot through createFromParcel.
            return new AppointmentBean[size];
        }
    };

    /**
     * One time of an appointment, as stored (appointment_*) and as shown in the phone's time
     * zone (show_*).
     */
    public static class AppointmentInfoBean implements Parcelable {
        private String appointment_id;
        /**
         * appointment_hour and appointment_minute are the stored time, and show_hour and
         * show_minute are the same moment in the phone's zone. Nothing here converts between them
         * or keeps them in step, so whoever sets one pair must set the other.
         */
        private int appointment_hour;
        private int appointment_minute;
        private String repeat_flag;
        private int show_hour;
        private int show_minute;
        private String show_flag;
        /**
         * Has no setter: in this class only the parcel constructor fills it, so an
         * AppointmentInfoBean made with new returns null from getSwitchBean.
         */
        private SwitchBean switchBean;

        public AppointmentInfoBean() {
        }

        public String getAppointment_id() {
            return appointment_id;
        }

        public void setAppointment_id(String appointment_id) {
            this.appointment_id = appointment_id;
        }

        public int getAppointment_hour() {
            return appointment_hour;
        }

        public void setAppointment_hour(int appointment_hour) {
            this.appointment_hour = appointment_hour;
        }

        public int getAppointment_minute() {
            return appointment_minute;
        }

        public void setAppointment_minute(int appointment_minute) {
            this.appointment_minute = appointment_minute;
        }

        public String getRepeat_flag() {
            return repeat_flag;
        }

        public void setRepeat_flag(String repeat_flag) {
            this.repeat_flag = repeat_flag;
        }

        public int getShow_hour() {
            return show_hour;
        }

        public void setShow_hour(int show_hour) {
            this.show_hour = show_hour;
        }

        public int getShow_minute() {
            return show_minute;
        }

        public void setShow_minute(int show_minute) {
            this.show_minute = show_minute;
        }

        public String getShow_flag() {
            return show_flag;
        }

        public void setShow_flag(String show_flag) {
            this.show_flag = show_flag;
        }

        public SwitchBean getSwitchBean() {
            return switchBean;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.appointment_id);
            dest.writeInt(this.appointment_hour);
            dest.writeInt(this.appointment_minute);
            dest.writeString(this.repeat_flag);
            dest.writeInt(this.show_hour);
            dest.writeInt(this.show_minute);
            dest.writeString(this.show_flag);
            // May be null, for a time that carries no channel states; writeParcelable writes a
            // null marker and the constructor reads null back.
            dest.writeParcelable(this.switchBean, flags);
        }

        /**
         * Reads the fields in the order writeToParcel writes them.
         */
        protected AppointmentInfoBean(Parcel in) {
            this.appointment_id = in.readString();
            this.appointment_hour = in.readInt();
            this.appointment_minute = in.readInt();
            this.repeat_flag = in.readString();
            this.show_hour = in.readInt();
            this.show_minute = in.readInt();
            this.show_flag = in.readString();
            this.switchBean = in.readParcelable(SwitchBean.class.getClassLoader());
        }

        public static final Creator<AppointmentInfoBean> CREATOR = new Creator<AppointmentInfoBean>() {
            @Override
            public AppointmentInfoBean createFromParcel(Parcel source) {
                return new AppointmentInfoBean(source);
            }

            @Override
            public AppointmentInfoBean[] newArray(int size) {
                return new AppointmentInfoBean[size];
            }
        };
    }

    /**
     * Channel states of a switch appointment; a channel it does not touch is null.
     */
    public static class SwitchBean implements Parcelable {
        /**
         * Each channel state is a string, and null means the appointment leaves that channel
         * alone. A null therefore has to be told apart from a state meaning off, and the getters
         * return null as it is.
         */
        private String channel_1_working_status;
        private String channel_2_working_status;
        private String channel_3_working_status;
        private String channel_4_working_status;
        private String channel_usb_working_status;

        public SwitchBean() {
        }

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

        @Override
        public String toString() {
            // String concatenation turns a null channel into the text null. For example, with only
            // channel 1 set to "1", the result is SwitchBean{channel_1='1', channel_2='null',
            // channel_3='null', channel_4='null', channel_usb='null'}.
            return "SwitchBean{channel_1='" + channel_1_working_status + "', channel_2='" + channel_2_working_status
                    + "', channel_3='" + channel_3_working_status + "', channel_4='" + channel_4_working_status
                    + "', channel_usb='" + channel_usb_working_status + "'}";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeString accepts null and readString gives it back as null, so untouched channels
            // stay null after the trip.
            dest.writeString(this.channel_1_working_status);
            dest.writeString(this.channel_2_working_status);
            dest.writeString(this.channel_3_working_status);
            dest.writeString(this.channel_4_working_status);
            dest.writeString(this.channel_usb_working_status);
        }

        /**
         * Reads the fields in the order writeToParcel writes them.
         */
        protected SwitchBean(Parcel in) {
            this.channel_1_working_status = in.readString();
            this.channel_2_working_status = in.readString();
            this.channel_3_working_status = in.readString();
            this.channel_4_working_status = in.readString();
            this.channel_usb_working_status = in.readString();
        }

        /**
         * Found by name when Android rebuilds a SwitchBean nested in an AppointmentInfoBean.
         */
        public static final Creator<SwitchBean> CREATOR = new Creator<SwitchBean>() {
            @Override
            public SwitchBean createFromParcel(Parcel source) {
                return new SwitchBean(source);
            }

            @Override
            public SwitchBean[] newArray(int size) {
                return new SwitchBean[size];
            }
        };
    }
}
