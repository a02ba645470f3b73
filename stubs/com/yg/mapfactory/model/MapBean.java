// Stand-in for the map library's map model (com.yg.mapfactory.model.MapBean), which no registry
// serves.
package com.yg.mapfactory.model;

/**
 * A robot's map as a grid of cells that the map views draw. Each kind of robot sends its own
 * subclass.
 */
public abstract class MapBean {

    /** Cell kinds returned by cells(). */
    public static final byte CELL_UNKNOWN = 0;
    public static final byte CELL_FREE = 1;
    public static final byte CELL_WALL = 2;

    /**
     * Width of the grid in cells.
     */
    public abstract int gridWidth();

    /**
     * Height of the grid in cells.
     */
    public abstract int gridHeight();

    /**
     * The kind of every cell, row by row (CELL_ values), or null when the map holds no grid.
     */
    public abstract byte[] cells();
}
