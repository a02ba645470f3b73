// Stand-in for the map library's view event (imported by the app as app.map.event.MapEvent); the
// map library (com.yg.mapfactory) is served by no registry.
package app.map.event;

/**
 * Something the user or the data changed on a map view.
 */
public class MapEvent {

    /**
     * What changed.
     */
    public enum Type {
        /** A new map was shown. */
        MAP_LOADED,
        /** Walls, zones or rectangles were replaced from the robot's data. */
        WALLS_LOADED,
        /** A line wall was drawn. */
        LINE_ADDED,
        /** A forbidden zone was added. */
        ZONE_ADDED,
        /** A planning rectangle was added. */
        RECT_ADDED,
        /** A wall, zone or rectangle was moved or resized. */
        WALL_MOVED,
        /** A wall, zone or rectangle was deleted. */
        WALL_REMOVED,
        /** The goto point was set. */
        POINT_SET,
        /** The map was cleared. */
        CLEARED
    }

    private final Type type;

    public MapEvent(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    @Override
    public String toString() {
        return "MapEvent[" + type + "]";
    }
}
