// Stand-in for the map library's image info (imported by the app as app.map.helper.MapHelper); the
// map library (com.yg.mapfactory) is served by no registry.
package app.map.helper;

import android.graphics.Point;
import android.graphics.PointF;

/**
 * How a map view's drawing space relates to the robot's coordinates:
 * robot = drawing / uiUnit - origin - offset, with origin the whole cells and offset the
 * fraction of the map origin.
 */
public class MapHelper {

    private final Point origin;
    private final PointF offset;
    private final int uiUnit;

    public MapHelper(Point origin, PointF offset, int uiUnit) {
        this.origin = origin;
        this.offset = offset;
        this.uiUnit = uiUnit;
    }

    public Point getOrigin() {
        return new Point(origin);
    }

    public PointF getOffset() {
        return new PointF(offset.x, offset.y);
    }

    /**
     * Drawing-space pixels per map cell.
     */
    public int getUiUnit() {
        return uiUnit;
    }
}
