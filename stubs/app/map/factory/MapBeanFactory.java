// Stand-in for the map library's parser (imported by the app as app.map.factory.MapBeanFactory);
// the map library (com.yg.mapfactory) is served by no registry.
package app.map.factory;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.selrelor.redmond.model.LaserMapData;
import com.yg.mapfactory.model.MapBean;
import com.yg.mapfactory.model.ProMapData;

/**
 * Reads a robot's map JSON into the map model of its robot type.
 */
public class MapBeanFactory {

    /** Robot types with a laser map; the others send gyro maps. */
    private static final String[] LASER_TYPES = {"yw_ls", "bv_ls"};
    private static final String[] GYRO_TYPES = {"yw_vs", "yw_es", "bv_vs"};

    private static final Gson GSON = new Gson();

    private MapBeanFactory() {
    }

    /**
     * The map in content, a LaserMapData or ProMapData by type. Returns null for an unknown
     * type, text that is not a JSON object, or a message that holds no map grid.
     */
    public static MapBean create(String content, String type) {
        if (content == null || type == null) {
            return null;
        }
        Class<? extends MapBean> kind = null;
        for (String t : LASER_TYPES) {
            if (t.equals(type)) {
                kind = LaserMapData.class;
            }
        }
        for (String t : GYRO_TYPES) {
            if (t.equals(type)) {
                kind = ProMapData.class;
            }
        }
        if (kind == null) {
            return null;
        }
        MapBean map;
        try {
            map = GSON.fromJson(content, kind);
        } catch (JsonParseException e) {
            return null;
        } catch (IllegalStateException e) {
            return null;
        }
        if (map == null || map.gridWidth() <= 0 || map.gridHeight() <= 0 || map.cells() == null) {
            return null;
        }
        return map;
    }
}
