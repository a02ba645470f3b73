/*
 * Holds one robot state snapshot as plain fields and moves it between Android components as a
 * Parcel. Callers fill it through the setters and read back the subset that has getters.
 * writeToParcel and the Parcel constructor must stay field-for-field in the same order, and
 * CREATOR ties the two together for Android. Many fields can only be set here, so their values
 * leave the object only through the parcel. A fresh instance has every number at zero, every flag
 * false, every string null and four zero lamp channels.
 */
package com.selrelor.redmond.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The running state of a robot as its shadow or HTTP API reports it: work status, battery,
 * fan, water, sound and cleaning progress.
 */
public class RobotStatus implements Parcelable {
    private int robotStatus;
    private int robotPathStatus;
    private int robotPower;
    /**
     * robotSpeedStatus, robotDLStatus, userRight and jM_Status have setters but no getters, so
     * they can be read only after a parcel round trip inside this class.
     */
    private int robotSpeedStatus;
    private int robotError;
    private int robotFanStatus;
    private int robotChatStatus;
    private boolean robotDLStatus;
    private int userRight;
    private int jM_Status;
    private boolean on_off;
    /** Edge cleaning on. */
    private boolean yanSwitch;
    /** Careful cleaning on. */
    private boolean jingSwitch;
    /** Double cleaning on. */
    private boolean shuangSwitch;
    /** Lamp channels: 0 white, 1 red, 2 green, 3 blue. */
    private int[] lampColor = new int[4];
    private int cleanTime;
    /**
     * pointNum, water_level_tab, hasTabWaterTank and groundDetect are likewise write-only here and
     * travel only through the parcel.
     */
    private int pointNum;
    /**
     * Stored as a double and parcelled with writeDouble and readDouble, so a fractional area such
     * as 12.5 comes back unchanged.
     */
    private double clean_area;
    /**
     * The string fields stay null until set; writeString and readString carry a null through the
     * parcel as null.
     */
    private String water_level;
    private String water_level_tab;
    private boolean hasTabWaterTank;
    private String voice_switch;
    private int volume;
    private boolean over_ridge;
    private boolean continue_clean;
    private String groundDetect;
    private boolean map_research_completed;

    /**
     * Leaves all fields at their defaults, which is the state a partial update starts from.
     */
    public RobotStatus() {
    }

    public int getRobotStatus() {
        return robotStatus;
    }

    public void setRobotStatus(int robotStatus) {
        this.robotStatus = robotStatus;
    }

    public int getRobotPathStatus() {
        return robotPathStatus;
    }

    public void setRobotPathStatus(int robotPathStatus) {
        this.robotPathStatus = robotPathStatus;
    }

    public int getRobotPower() {
        return robotPower;
    }

    public void setRobotPower(int robotPower) {
        this.robotPower = robotPower;
    }

    public void setRobotSpeedStatus(int robotSpeedStatus) {
        this.robotSpeedStatus = robotSpeedStatus;
    }

    public int getRobotError() {
        return robotError;
    }

    public void setRobotError(int robotError) {
        this.robotError = robotError;
    }

    public int getRobotFanStatus() {
        return robotFanStatus;
    }

    public void setRobotFanStatus(int robotFanStatus) {
        this.robotFanStatus = robotFanStatus;
    }

    public int getRobotChatStatus() {
        return robotChatStatus;
    }

    public void setRobotChatStatus(int robotChatStatus) {
        this.robotChatStatus = robotChatStatus;
    }

    public void setRobotDLStatus(boolean robotDLStatus) {
        this.robotDLStatus = robotDLStatus;
    }

    public void setUserRight(int userRight) {
        this.userRight = userRight;
    }

    public void setjM_Status(int jM_Status) {
        this.jM_Status = jM_Status;
    }

    public boolean isOn_off() {
        return on_off;
    }

    public void setOn_off(boolean on_off) {
        this.on_off = on_off;
    }

    public void setYanSwitch(boolean yanSwitch) {
        this.yanSwitch = yanSwitch;
    }

    public void setJingSwitch(boolean jingSwitch) {
        this.jingSwitch = jingSwitch;
    }

    public void setShuangSwitch(boolean shuangSwitch) {
        this.shuangSwitch = shuangSwitch;
    }

    public int getCleanTime() {
        return cleanTime;
    }

    public void setCleanTime(int cleanTime) {
        this.cleanTime = cleanTime;
    }

    public void setPointNum(int pointNum) {
        this.pointNum = pointNum;
    }

    public double getClean_area() {
        return clean_area;
    }

    public void setClean_area(double clean_area) {
        this.clean_area = clean_area;
    }

    public String getWater_level() {
        return water_level;
    }

    public void setWater_level(String water_level) {
        this.water_level = water_level;
    }

    public void setWater_level_tab(String water_level_tab) {
        this.water_level_tab = water_level_tab;
    }

    public void setHasTabWaterTank(boolean hasTabWaterTank) {
        this.hasTabWaterTank = hasTabWaterTank;
    }

    public String getVoice_switch() {
        return voice_switch;
    }

    public void setVoice_switch(String voice_switch) {
        this.voice_switch = voice_switch;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public boolean isOver_ridge() {
        return over_ridge;
    }

    public void setOver_ridge(boolean over_ridge) {
        this.over_ridge = over_ridge;
    }

    public boolean isContinue_clean() {
        return continue_clean;
    }

    public void setContinue_clean(boolean continue_clean) {
        this.continue_clean = continue_clean;
    }

    public void setGroundDetect(String groundDetect) {
        this.groundDetect = groundDetect;
    }

    public boolean isMap_research_completed() {
        return map_research_completed;
    }

    public void setMap_research_completed(boolean map_research_completed) {
        this.map_research_completed = map_research_completed;
    }

    /**
     * Sets one lamp channel (0 white, 1 red, 2 green, 3 blue).
     */
    public void setLampColor(int index, int value) {
        // The array always has four slots, so index must be 0 to 3; for example, index 4 throws
        // ArrayIndexOutOfBoundsException. Nothing checks the value's range.
        lampColor[index] = value;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract with the Parcel constructor. Adding, removing or
        // moving a field on one side only shifts every later read and corrupts the copy.
        dest.writeInt(this.robotStatus);
        dest.writeInt(this.robotPathStatus);
        dest.writeInt(this.robotPower);
        dest.writeInt(this.robotSpeedStatus);
        dest.writeInt(this.robotError);
        dest.writeInt(this.robotFanStatus);
        dest.writeInt(this.robotChatStatus);
        // Booleans go out as one byte, 1 for true and 0 for false, because this code writes each
        // flag with writeByte.
        dest.writeByte(this.robotDLStatus ? (byte) 1 : (byte) 0);
        dest.writeInt(this.userRight);
        dest.writeInt(this.jM_Status);
        dest.writeByte(this.on_off ? (byte) 1 : (byte) 0);
        dest.writeByte(this.yanSwitch ? (byte) 1 : (byte) 0);
        dest.writeByte(this.jingSwitch ? (byte) 1 : (byte) 0);
        dest.writeByte(this.shuangSwitch ? (byte) 1 : (byte) 0);
        // writeIntArray writes the length and then each value. Since lampColor starts at length
        // four and only setLampColor writes into it, four channels are written.
        dest.writeIntArray(this.lampColor);
        dest.writeInt(this.cleanTime);
        dest.writeInt(this.pointNum);
        dest.writeDouble(this.clean_area);
        dest.writeString(this.water_level);
        dest.writeString(this.water_level_tab);
        dest.writeByte(this.hasTabWaterTank ? (byte) 1 : (byte) 0);
        dest.writeString(this.voice_switch);
        dest.writeInt(this.volume);
        dest.writeByte(this.over_ridge ? (byte) 1 : (byte) 0);
        dest.writeByte(this.continue_clean ? (byte) 1 : (byte) 0);
        dest.writeString(this.groundDetect);
        dest.writeByte(this.map_research_completed ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected RobotStatus(Parcel in) {
        // Each read must match the type and position of the write in writeToParcel.
        this.robotStatus = in.readInt();
        this.robotPathStatus = in.readInt();
        this.robotPower = in.readInt();
        this.robotSpeedStatus = in.readInt();
        this.robotError = in.readInt();
        this.robotFanStatus = in.readInt();
        this.robotChatStatus = in.readInt();
        // Any nonzero byte reads as true, so the 1 or 0 written above maps straight back.
        this.robotDLStatus = in.readByte() != 0;
        this.userRight = in.readInt();
        this.jM_Status = in.readInt();
        this.on_off = in.readByte() != 0;
        this.yanSwitch = in.readByte() != 0;
        this.jingSwitch = in.readByte() != 0;
        this.shuangSwitch = in.readByte() != 0;
        // createIntArray builds a new array of the written length, replacing the four-slot
        // default.
        this.lampColor = in.createIntArray();
        this.cleanTime = in.readInt();
        this.pointNum = in.readInt();
        this.clean_area = in.readDouble();
        this.water_level = in.readString();
        this.water_level_tab = in.readString();
        this.hasTabWaterTank = in.readByte() != 0;
        this.voice_switch = in.readString();
        this.volume = in.readInt();
        this.over_ridge = in.readByte() != 0;
        this.continue_clean = in.readByte() != 0;
        this.groundDetect = in.readString();
        this.map_research_completed = in.readByte() != 0;
    }

    /**
     * Android finds this static field by name to rebuild the object from a Parcel.
     */
    public static final Creator<RobotStatus> CREATOR = new Creator<RobotStatus>() {
        @Override
        public RobotStatus createFromParcel(Parcel source) {
            return new RobotStatus(source);
        }

        @Override
        public RobotStatus[] newArray(int size) {
            // Returns an array of nulls that the caller fills.
            return new RobotStatus[size];
        }
    };
}
