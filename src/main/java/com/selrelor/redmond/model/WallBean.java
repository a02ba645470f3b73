/*
 * Holds the wall and zone geometry of one map in separate x and y arrays per shape kind: byte
 * arrays for wall lines and rectangles, int arrays for line, rectangle and forbidden-rectangle
 * info, and float arrays for forbidden zones, planning rectangles and laser wall lines. Setters
 * keep the caller's array reference, not a copy, and getters return the stored array, so a change
 * through either side is seen by both.
 */
package com.selrelor.redmond.model;

/**
 * Virtual walls and zones of a robot's map: the older Base64-decoded wall lines and
 * rectangles, and the laser models' coordinate arrays.
 */
public class WallBean {
    /**
     * The byte and int arrays have setters only, so they cannot be read back through this class.
     */
    private byte[] wall_line_x;
    private byte[] wall_line_y;
    private byte[] wall_rect_x;
    private byte[] wall_rect_y;
    private int[] virtual_line_info;
    private int[] virtual_rect_info;
    private int[] forbidden_rect_info;
    /**
     * The float fields come in x and y pairs with getters and setters; nothing here checks that a
     * pair has the same length.
     */
    private float[] forbidden_zone_x;
    private float[] forbidden_zone_y;
    private float[] planning_rect_x;
    private float[] planning_rect_y;
    private float[] laser_wall_line_x;
    private float[] laser_wall_line_y;

    public void setWall_line_x(byte[] wall_line_x) {
        this.wall_line_x = wall_line_x;
    }

    public void setWall_line_y(byte[] wall_line_y) {
        this.wall_line_y = wall_line_y;
    }

    public void setWall_rect_x(byte[] wall_rect_x) {
        this.wall_rect_x = wall_rect_x;
    }

    public void setWall_rect_y(byte[] wall_rect_y) {
        this.wall_rect_y = wall_rect_y;
    }

    public void setVirtual_line_info(int[] virtual_line_info) {
        this.virtual_line_info = virtual_line_info;
    }

    public void setVirtual_rect_info(int[] virtual_rect_info) {
        this.virtual_rect_info = virtual_rect_info;
    }

    public void setForbidden_rect_info(int[] forbidden_rect_info) {
        this.forbidden_rect_info = forbidden_rect_info;
    }

    public float[] getForbidden_zone_x() {
        return forbidden_zone_x;
    }

    /**
     * Stores the reference as given, so a null clears the zones and a later edit to the passed
     * array shows through the getter.
     */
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
}
