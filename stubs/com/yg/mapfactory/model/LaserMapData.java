// Stand-in for the map library's laser map model (com.yg.mapfactory.model.LaserMapData), which no
// registry serves.
package com.yg.mapfactory.model;

import android.util.Base64;

import java.util.List;

/**
 * A laser robot's map, read from the robot's JSON by its field names. The grid (MapData) is
 * Base64 of 2-bit cells, four to a byte with the highest bits first: 0 free, 1 wall, 2 and 3
 * unknown; rows are MapWidth cells wide. Robot coordinates (the path, the walls, zones and
 * rectangles, the goto point, the charger) are in cells from the map origin: cell = coordinate +
 * MapOrigin. PointData is the cleaning track: Base64 of points, each x then y as little-endian
 * 16-bit tenths of a cell.
 */
public class LaserMapData extends MapBean {

    private int MapWidth;
    private int MapHigh;
    private String MapData;
    private List<Double> RobotPointX;
    private List<Double> RobotPointY;
    private float[] MapOrigin;
    private double MapResolution;
    private String PointData;
    private double[] ChargerPoint;
    private int TimeStamp;

    private float[] laser_goto_path_x;
    private float[] laser_goto_path_y;
    private float[] goto_point;
    private float[] laser_wall_line_x;
    private float[] laser_wall_line_y;
    private float[] forbidden_zone_x;
    private float[] forbidden_zone_y;
    private float[] planning_rect_x;
    private float[] planning_rect_y;

    /** Cells decoded from MapData, kept until MapData changes. */
    private transient byte[] decoded;

    @Override
    public int gridWidth() {
        return MapWidth;
    }

    @Override
    public int gridHeight() {
        return MapHigh;
    }

    @Override
    public synchronized byte[] cells() {
        if (decoded != null) {
            return decoded;
        }
        if (MapData == null || MapWidth <= 0 || MapHigh <= 0) {
            return null;
        }
        byte[] bytes;
        try {
            bytes = Base64.decode(MapData, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
        byte[] cells = new byte[MapWidth * MapHigh];
        int index = 0;
        for (int i = 0; i < bytes.length && index < cells.length; i++) {
            int b = bytes[i] & 0xff;
            for (int shift = 6; shift >= 0 && index < cells.length; shift -= 2) {
                int value = (b >> shift) & 3;
                cells[index++] = value == 0 ? CELL_FREE : value == 1 ? CELL_WALL : CELL_UNKNOWN;
            }
        }
        // Cells the data does not reach are unknown
        decoded = cells;
        return cells;
    }

    /**
     * When the robot made this map, in seconds; 0 when it did not say.
     */
    public int getTimeStamp() {
        return TimeStamp;
    }

    /** The map origin in cells, or null. */
    public float[] getMapOrigin() {
        return MapOrigin;
    }

    public String getPointData() {
        return PointData;
    }

    public List<Double> getRobotPointX() {
        return RobotPointX;
    }

    public List<Double> getRobotPointY() {
        return RobotPointY;
    }

    public double[] getChargerPoint() {
        return ChargerPoint;
    }

    public float[] getLaser_goto_path_x() {
        return laser_goto_path_x;
    }

    public void setLaser_goto_path_x(float[] laser_goto_path_x) {
        this.laser_goto_path_x = laser_goto_path_x;
    }

    public float[] getLaser_goto_path_y() {
        return laser_goto_path_y;
    }

    public void setLaser_goto_path_y(float[] laser_goto_path_y) {
        this.laser_goto_path_y = laser_goto_path_y;
    }

    public float[] getGoto_point() {
        return goto_point;
    }

    public void setGoto_point(float[] goto_point) {
        this.goto_point = goto_point;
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
}
