/*
 * Holds one map update and parcels it for passing between Android components. The update carries
 * raw map bytes, a Point named robot, an area count, a time, parallel X and Y byte arrays with a
 * point count, a track-drawing flag, a list of RobotPoint integers, the cleaned area and a map
 * version. writeToParcel and the Parcel constructor handle these eleven fields in one fixed order,
 * which both must keep.
 */
package com.selrelor.redmond.model;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GyroBean implements Parcelable {
    private byte[] datas;
    private Point robot;
    private int areaNum;
    private int time;
    private byte[] pointY;
    private byte[] pointX;
    private int pointNum;
    private boolean DrawTrack;
    private List<Integer> RobotPoint;
    private double clean_area;
    private int map_version;

    public byte[] getDatas() {
        return datas;
    }

    public Point getRobot() {
        return robot;
    }

    public int getAreaNum() {
        return areaNum;
    }

    public int getTime() {
        return time;
    }

    public byte[] getPointY() {
        return pointY;
    }

    public byte[] getPointX() {
        return pointX;
    }

    public int getPointNum() {
        return pointNum;
    }

    public boolean isDrawTrack() {
        return DrawTrack;
    }

    public List<Integer> getRobotPoint() {
        return RobotPoint;
    }

    public double getClean_area() {
        return clean_area;
    }

    public int getMap_version() {
        return map_version;
    }

    public void setAreaNum(int areaNum) {
        this.areaNum = areaNum;
    }

    public void setClean_area(double clean_area) {
        this.clean_area = clean_area;
    }

    public void setDatas(byte[] datas) {
        this.datas = datas;
    }

    public void setDrawTrack(boolean drawTrack) {
        DrawTrack = drawTrack;
    }

    public void setMap_version(int map_version) {
        this.map_version = map_version;
    }

    public void setPointNum(int pointNum) {
        this.pointNum = pointNum;
    }

    public void setPointX(byte[] pointX) {
        this.pointX = pointX;
    }

    public void setPointY(byte[] pointY) {
        this.pointY = pointY;
    }

    public void setRobot(Point robot) {
        this.robot = robot;
    }

    public void setRobotPoint(List<Integer> robotPoint) {
        RobotPoint = robotPoint;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public GyroBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(this.datas);
        // Point is itself Parcelable, so it is nested with writeParcelable. That call records the
        // class name, which lets readParcelable rebuild it using the given class loader.
        dest.writeParcelable(this.robot, flags);
        dest.writeInt(this.areaNum);
        dest.writeInt(this.time);
        // pointY is written before pointX here and is read in that same order below. Swapping only
        // one side would exchange the two arrays.
        dest.writeByteArray(this.pointY);
        dest.writeByteArray(this.pointX);
        dest.writeInt(this.pointNum);
        // The flag travels as one byte, 1 or 0. The reader treats any nonzero byte as true.
        dest.writeByte(this.DrawTrack ? (byte) 1 : (byte) 0);
        // writeList stores each Integer with a type tag. The reader below fills a new ArrayList,
        // so RobotPoint is never null after a round trip, even if it was null before.
        dest.writeList(this.RobotPoint);
        dest.writeDouble(this.clean_area);
        dest.writeInt(this.map_version);
    }

    protected GyroBean(Parcel in) {
        this.datas = in.createByteArray();
        this.robot = in.readParcelable(Point.class.getClassLoader());
        this.areaNum = in.readInt();
        this.time = in.readInt();
        this.pointY = in.createByteArray();
        this.pointX = in.createByteArray();
        this.pointNum = in.readInt();
        this.DrawTrack = in.readByte() != 0;
        this.RobotPoint = new ArrayList<Integer>();
        in.readList(this.RobotPoint, Integer.class.getClassLoader());
        this.clean_area = in.readDouble();
        this.map_version = in.readInt();
    }

    public static final Creator<GyroBean> CREATOR = new Creator<GyroBean>() {
        @Override
        public GyroBean createFromParcel(Parcel source) {
            return new GyroBean(source);
        }

        @Override
        public GyroBean[] newArray(int size) {
            return new GyroBean[size];
        }
    };
}
