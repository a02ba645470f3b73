// Stand-in for the map library's render data (imported by the app as
// lib.map.render.MapRenderData); the map library (com.yg.mapfactory) is served by no registry.
package lib.map.render;

import android.graphics.Rect;

/**
 * A map laid out for drawing: the cell centres of each kind as x, y pairs for
 * Canvas.drawPoints, in a square drawing space of gridSide cells, each proportion pixels wide.
 */
public class MapRenderData {

    private final int proportion;
    private final int side;
    private final Rect bounds;
    private final float[] freePoints;
    private final float[] wallPoints;
    private final float[] unexploredPoints;

    MapRenderData(int proportion, int side, Rect bounds, float[] freePoints, float[] wallPoints,
                  float[] unexploredPoints) {
        this.proportion = proportion;
        this.side = side;
        this.bounds = bounds;
        this.freePoints = freePoints;
        this.wallPoints = wallPoints;
        this.unexploredPoints = unexploredPoints;
    }

    /**
     * Drawing pixels per cell.
     */
    public int getProportion() {
        return proportion;
    }

    /**
     * Edge of the square grid, in cells.
     */
    public int getSide() {
        return side;
    }

    /**
     * Drawing-space box around the explored cells, or null when none is explored.
     */
    public Rect getBounds() {
        return bounds;
    }

    public float[] getFreePoints() {
        return freePoints;
    }

    public float[] getWallPoints() {
        return wallPoints;
    }

    public float[] getUnexploredPoints() {
        return unexploredPoints;
    }
}
