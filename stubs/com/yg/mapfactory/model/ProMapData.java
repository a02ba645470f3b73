// Stand-in for the map library's gyro map model (com.yg.mapfactory.model.ProMapData), which no
// registry serves.
package com.yg.mapfactory.model;

import android.util.Base64;

/**
 * A gyro robot's map with its cleaning totals, read from the robot's JSON by its field names.
 * The grid (map_data) is Base64 of one byte per cell, row by row, map_width cells wide: 0
 * unexplored, 1 free, 2 wall.
 */
public class ProMapData extends MapBean {

    private int map_width;
    private int map_height;
    private String map_data;
    private int clean_time_s;
    private int clean_area_m2;

    /** Cells decoded from map_data, kept once decoded. */
    private transient byte[] decoded;

    @Override
    public int gridWidth() {
        return map_width;
    }

    @Override
    public int gridHeight() {
        return map_height;
    }

    @Override
    public synchronized byte[] cells() {
        if (decoded != null) {
            return decoded;
        }
        if (map_data == null || map_width <= 0 || map_height <= 0) {
            return null;
        }
        byte[] bytes;
        try {
            bytes = Base64.decode(map_data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
        byte[] cells = new byte[map_width * map_height];
        for (int i = 0; i < cells.length && i < bytes.length; i++) {
            int value = bytes[i] & 0xff;
            cells[i] = value == 1 ? CELL_FREE : value == 2 ? CELL_WALL : CELL_UNKNOWN;
        }
        decoded = cells;
        return cells;
    }

    /**
     * Cleaning time so far, in seconds.
     */
    public int getClean_time_s() {
        return clean_time_s;
    }

    /**
     * Area cleaned so far, in square metres.
     */
    public int getClean_area_m2() {
        return clean_area_m2;
    }
}
