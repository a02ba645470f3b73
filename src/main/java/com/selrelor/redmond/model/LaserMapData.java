/*
 * Carries one laser map: grid size and packed cell data, origin and resolution, robot positions,
 * charger and goto points, and x/y arrays for paths, walls, forbidden zones and planning
 * rectangles. It exposes the grid to the map library through the MapBean overrides. gridWidth,
 * gridHeight and cells() are how a renderer gets the map, and cells() unpacks the Base64 MapData
 * into one byte per cell using MapWidth and MapHigh. The same fields travel between Android
 * components through writeToParcel and the Parcel constructor, which must keep one shared field
 * order.
 */
package com.selrelor.redmond.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.yg.mapfactory.model.MapBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The parent is the imported com.yg.mapfactory.model.MapBean: a single-type import shadows the
 * same-named MapBean in this package, so the local class is not the superclass.
 */
public class LaserMapData extends MapBean implements Parcelable {

    /**
     * Cells per row and number of rows. cells() needs both to be positive and sizes its output as
     * their product.
     */
    private int MapWidth;
    private int MapHigh;
    private String MapData;
    private List<Double> RobotPointX;
    private List<Double> RobotPointY;
    private float[] MapOrigin;
    private double MapResolution;
    private String PointData;
    /** When the robot made this map, in seconds; 0 when it did not say. Not parcelled. */
    private int TimeStamp;

    /**
     * Paired x and y arrays are stored, parcelled and returned exactly as given, with no check
     * that their lengths match.
     */
    private float[] laser_goto_path_x;
    private float[] laser_goto_path_y;
    private double[] ChargerPoint;
    private double[] goto_point;
    private float[] laser_wall_line_x;
    private float[] laser_wall_line_y;
    private float[] forbidden_zone_x;
    private float[] forbidden_zone_y;
    private float[] planning_rect_x;
    private float[] planning_rect_y;

    /**
     * Unlike the void setters further down, these return this so calls can be chained, as in new
     * LaserMapData().setMapWidth(w).setMapHigh(h).
     */
    public LaserMapData setMapWidth(int mapWidth) {
        MapWidth = mapWidth;
        return this;
    }

    public LaserMapData setMapHigh(int mapHigh) {
        MapHigh = mapHigh;
        return this;
    }

    public LaserMapData setMapData(String mapData) {
        MapData = mapData;
        return this;
    }

    public LaserMapData setRobotPointX(List<Double> robotPointX) {
        RobotPointX = robotPointX;
        return this;
    }

    public LaserMapData setRobotPointY(List<Double> robotPointY) {
        RobotPointY = robotPointY;
        return this;
    }

    /**
     * Arrays and lists are kept by reference, so later changes made by the caller show through
     * this object.
     */
    public LaserMapData setMapOrigin(float[] mapOrigin) {
        MapOrigin = mapOrigin;
        return this;
    }

    public LaserMapData setMapResolution(double mapResolution) {
        MapResolution = mapResolution;
        return this;
    }

    public LaserMapData setPointData(String pointData) {
        PointData = pointData;
        return this;
    }

    public LaserMapData setLaser_goto_path_x(float[] laser_goto_path_x) {
        this.laser_goto_path_x = laser_goto_path_x;
        return this;
    }

    public LaserMapData setLaser_goto_path_y(float[] laser_goto_path_y) {
        this.laser_goto_path_y = laser_goto_path_y;
        return this;
    }

    public float[] getLaser_wall_line_x() {
        return laser_wall_line_x;
    }

    public void setLaser_wall_line_x(float[] laser_wall_line_x) {
        this.laser_wall_line_x = laser_wall_line_x;
    }

    public float[] getLaser_wall_line_y() {
        return laser_wall_line_y;
    }

    public void setLaser_wall_line_y(float[] laser_wall_line_y) {
        this.laser_wall_line_y = laser_wall_line_y;
    }

    public float[] getForbidden_zone_x() {
        return forbidden_zone_x;
    }

    public void setForbidden_zone_x(float[] forbidden_zone_x) {
        this.forbidden_zone_x = forbidden_zone_x;
    }

    public float[] getForbidden_zone_y() {
        return forbidden_zone_y;
    }

    public void setForbidden_zone_y(float[] forbidden_zone_y) {
        this.forbidden_zone_y = forbidden_zone_y;
    }

    public float[] getPlanning_rect_x() {
        return planning_rect_x;
    }

    public void setPlanning_rect_x(float[] planning_rect_x) {
        this.planning_rect_x = planning_rect_x;
    }

    public float[] getPlanning_rect_y() {
        return planning_rect_y;
    }

    public void setPlanning_rect_y(float[] planning_rect_y) {
        this.planning_rect_y = planning_rect_y;
    }

    public void setChargerPoint(double[] chargerPoint) {
        ChargerPoint = chargerPoint;
    }

    /**
     * Both overloads write goto_point. This one stores the given double array itself, while the
     * float overload below copies into a new array.
     */
    public void setGoto_point(double[] goto_point) {
        this.goto_point = goto_point;
    }

    /** The goto point as the robot reports it (float cells). */
    public void setGoto_point(float[] point) {
        // Widens each float into a fresh double array, so {12.5f, 40f} becomes {12.5, 40.0}. A
        // null input sets goto_point to null rather than keeping the old value.
        double[] values = null;
        if (point != null) {
            values = new double[point.length];
            for (int i = 0; i < point.length; i++) {
                values[i] = point[i];
            }
        }
        this.goto_point = values;
    }

    /**
     * Nothing in this class assigns TimeStamp, so a freshly built or unparcelled instance reports
     * 0.
     */
    public int getTimeStamp() {
        return TimeStamp;
    }

    @Override
    public int gridWidth() {
        return MapWidth;
    }

    @Override
    public int gridHeight() {
        return MapHigh;
    }

    /**
     * The grid decoded from MapData: Base64 of 2-bit cells, four to a byte with the highest bits
     * first (0 free, 1 wall, 2 and 3 unknown), rows MapWidth cells wide. Cells the data does not
     * reach are unknown. Null without data or size.
     */
    @Override
    public byte[] cells() {
        // A missing string or a non-positive dimension gives no usable grid, so the method returns
        // null before decoding.
        if (MapData == null || MapWidth <= 0 || MapHigh <= 0) {
            return null;
        }
        byte[] bytes;
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, and that case also
            // yields null instead of a partial grid.
            bytes = Base64.decode(MapData, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
        // One output byte per cell in row order, so a 3x2 map needs 6 cells even though its data
        // packs into 2 bytes.
        byte[] cells = new byte[MapWidth * MapHigh];
        int index = 0;
        // Both loops stop once every cell is filled, so extra trailing bytes are ignored. Short
        // data leaves the remaining cells at the array default.
        for (int i = 0; i < bytes.length && index < cells.length; i++) {
            int b = bytes[i] & 0xff;
            // Reads the four 2-bit fields of each byte from the top. For 0x1B (00 01 10 11) the
            // values are 0, 1, 2, 3, giving free, wall, unknown, unknown.
            for (int shift = 6; shift >= 0 && index < cells.length; shift -= 2) {
                int value = (b >> shift) & 3;
                // CELL_FREE, CELL_WALL and CELL_UNKNOWN are inherited from the library MapBean.
                cells[index++] = value == 0 ? CELL_FREE : value == 1 ? CELL_WALL : CELL_UNKNOWN;
            }
        }
        return cells;
    }

    public LaserMapData() {

    }

    public int getMapWidth() {
        return MapWidth;
    }


    public int getMapHigh() {
        return MapHigh;
    }


    public String getMapData() {
        return MapData;
    }


    public List<Double> getRobotPointX() {
        return RobotPointX;
    }


    public List<Double> getRobotPointY() {
        return RobotPointY;
    }


    public float[] getMapOrigin() {
        return MapOrigin;
    }


    public double getMapResolution() {
        return MapResolution;
    }


    public String getPointData() {
        return PointData;
    }


    public float[] getLaser_goto_path_x() {
        return laser_goto_path_x;
    }


    public float[] getLaser_goto_path_y() {
        return laser_goto_path_y;
    }


    public double[] getChargerPoint() {
        return ChargerPoint;
    }


    public double[] getGoto_point() {
        return goto_point;
    }


    @Override
    public String toString() {
        // Arrays are expanded through Arrays.toString; TimeStamp is left out of this text.
        return "LaserMapData{" +
                "MapWidth=" + MapWidth +
                ", MapHigh=" + MapHigh +
                ", MapData='" + MapData + '\'' +
                ", RobotPointX=" + RobotPointX +
                ", RobotPointY=" + RobotPointY +
                ", MapOrigin=" + Arrays.toString(MapOrigin) +
                ", MapResolution=" + MapResolution +
                ", PointData='" + PointData + '\'' +
                ", laser_goto_path_x=" + Arrays.toString(laser_goto_path_x) +
                ", laser_goto_path_y=" + Arrays.toString(laser_goto_path_y) +
                ", ChargerPoint=" + Arrays.toString(ChargerPoint) +
                ", goto_point=" + Arrays.toString(goto_point) +
                ", laser_wall_line_x=" + Arrays.toString(laser_wall_line_x) +
                ", laser_wall_line_y=" + Arrays.toString(laser_wall_line_y) +
                ", forbidden_zone_x=" + Arrays.toString(forbidden_zone_x) +
                ", forbidden_zone_y=" + Arrays.toString(forbidden_zone_y) +
                ", planning_rect_x=" + Arrays.toString(planning_rect_x) +
                ", planning_rect_y=" + Arrays.toString(planning_rect_y) +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order defines the parcel layout. The constructor below reads in the same sequence,
        // and adding or moving a field on only one side shifts every later value into the wrong
        // field.
        dest.writeInt(this.MapWidth);
        dest.writeInt(this.MapHigh);
        dest.writeString(this.MapData);
        dest.writeList(this.RobotPointX);
        dest.writeList(this.RobotPointY);
        dest.writeFloatArray(this.MapOrigin);
        dest.writeDouble(this.MapResolution);
        dest.writeString(this.PointData);
        dest.writeFloatArray(this.laser_goto_path_x);
        dest.writeFloatArray(this.laser_goto_path_y);
        dest.writeDoubleArray(this.ChargerPoint);
        dest.writeDoubleArray(this.goto_point);
        dest.writeFloatArray(this.laser_wall_line_x);
        dest.writeFloatArray(this.laser_wall_line_y);
        dest.writeFloatArray(this.forbidden_zone_x);
        dest.writeFloatArray(this.forbidden_zone_y);
        dest.writeFloatArray(this.planning_rect_x);
        dest.writeFloatArray(this.planning_rect_y);
    }

    protected LaserMapData(Parcel in) {
        this.MapWidth = in.readInt();
        this.MapHigh = in.readInt();
        this.MapData = in.readString();
        // Fresh lists are created before readList fills them, so after unparcelling RobotPointX
        // and RobotPointY are always ArrayLists, whatever the sender held.
        this.RobotPointX = new ArrayList<Double>();
        in.readList(this.RobotPointX, Double.class.getClassLoader());
        this.RobotPointY = new ArrayList<Double>();
        in.readList(this.RobotPointY, Double.class.getClassLoader());
        // createFloatArray and createDoubleArray return a new array, or null when a null array was
        // written.
        this.MapOrigin = in.createFloatArray();
        this.MapResolution = in.readDouble();
        this.PointData = in.readString();
        this.laser_goto_path_x = in.createFloatArray();
        this.laser_goto_path_y = in.createFloatArray();
        this.ChargerPoint = in.createDoubleArray();
        this.goto_point = in.createDoubleArray();
        this.laser_wall_line_x = in.createFloatArray();
        this.laser_wall_line_y = in.createFloatArray();
        this.forbidden_zone_x = in.createFloatArray();
        this.forbidden_zone_y = in.createFloatArray();
        this.planning_rect_x = in.createFloatArray();
        this.planning_rect_y = in.createFloatArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by name to rebuild LaserMapData from a Parcel.
     */
    public static final Parcelable.Creator<LaserMapData> CREATOR = new Parcelable.Creator<LaserMapData>() {
        @Override
        public LaserMapData createFromParcel(Parcel source) {
            return new LaserMapData(source);
        }

        @Override
        public LaserMapData[] newArray(int size) {
            return new LaserMapData[size];
        }
    };
}
