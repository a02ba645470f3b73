// Stand-in for the map library's renderer (imported by the app as lib.map.render.MapRenderer); the
// map library (com.yg.mapfactory) is served by no registry.
package lib.map.render;

import android.graphics.Rect;

import com.yg.mapfactory.model.MapBean;

/**
 * Lays a map's grid out in a square drawing space.
 */
public class MapRenderer {

    private MapRenderer() {
    }

    /**
     * Lays map out in a drawing space side pixels wide: the grid becomes a square of its longer
     * edge (gridSide), each cell side / gridSide pixels (at least 1). As with the robot's tracks,
     * the cell at robot x, y is drawn at ((gridSide - y) * proportion, (gridSide - x) *
     * proportion). Unexplored cells are only listed where they border explored ones, so the
     * map's surroundings stay clear.
     */
    public static MapRenderData build(MapBean map, int side) {
        int width = map.gridWidth();
        int height = map.gridHeight();
        byte[] cells = map.cells();
        int gridSide = Math.max(1, Math.max(width, height));
        int proportion = Math.max(1, side / gridSide);
        if (cells == null) {
            return new MapRenderData(proportion, gridSide, null, null, null, null);
        }

        int free = 0;
        int wall = 0;
        int unexplored = 0;
        Rect bounds = null;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                byte cell = cells[y * width + x];
                if (cell == MapBean.CELL_FREE) {
                    free++;
                } else if (cell == MapBean.CELL_WALL) {
                    wall++;
                } else if (bordersExplored(cells, width, height, x, y)) {
                    unexplored++;
                    continue;
                } else {
                    continue;
                }
                int left = (gridSide - y) * proportion - proportion / 2;
                int top = (gridSide - x) * proportion - proportion / 2;
                if (bounds == null) {
                    bounds = new Rect(left, top, left + proportion, top + proportion);
                } else {
                    bounds.union(left, top, left + proportion, top + proportion);
                }
            }
        }

        float[] freePoints = new float[free * 2];
        float[] wallPoints = new float[wall * 2];
        float[] unexploredPoints = new float[unexplored * 2];
        int f = 0;
        int w = 0;
        int u = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                byte cell = cells[y * width + x];
                float cx = (gridSide - y) * proportion;
                float cy = (gridSide - x) * proportion;
                if (cell == MapBean.CELL_FREE) {
                    freePoints[f++] = cx;
                    freePoints[f++] = cy;
                } else if (cell == MapBean.CELL_WALL) {
                    wallPoints[w++] = cx;
                    wallPoints[w++] = cy;
                } else if (bordersExplored(cells, width, height, x, y)) {
                    unexploredPoints[u++] = cx;
                    unexploredPoints[u++] = cy;
                }
            }
        }
        return new MapRenderData(proportion, gridSide, bounds, freePoints, wallPoints, unexploredPoints);
    }

    private static boolean bordersExplored(byte[] cells, int width, int height, int x, int y) {
        for (int dy = -1; dy <= 1; dy++) {
            for (int dx = -1; dx <= 1; dx++) {
                int nx = x + dx;
                int ny = y + dy;
                if ((dx != 0 || dy != 0) && nx >= 0 && ny >= 0 && nx < width && ny < height
                        && cells[ny * width + nx] != MapBean.CELL_UNKNOWN) {
                    return true;
                }
            }
        }
        return false;
    }
}
