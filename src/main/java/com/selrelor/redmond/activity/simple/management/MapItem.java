/*
 * Pairs a map's management bean with the path of its map data. While the path is null, the adapter
 * shows a loading view instead of the map.
 */
package com.selrelor.redmond.activity.simple.management;

import com.selrelor.redmond.model.MapManagementBean;

public class MapItem {
    private MapManagementBean mapBean;

    private String mapPath;

    public void setMapBean(MapManagementBean mapBean) {
        this.mapBean = mapBean;
    }

    public MapManagementBean getMapBean() {
        return mapBean;
    }

    public String getMapPath() {
        return mapPath;
    }

    public void setMapPath(String mapPath) {
        this.mapPath = mapPath;
    }
}
