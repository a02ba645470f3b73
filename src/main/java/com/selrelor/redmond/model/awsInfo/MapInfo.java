package com.selrelor.redmond.model.awsInfo;

/**
 * A map notification of a gyro robot: Base64 track coordinates and the map version they
 * belong to.
 */
public class MapInfo {
    private String robot_x;
    private String robot_y;
    private int point_num;
    private int clean_time;
    private int map_version;
    private String Notify_Info;

    public String getRobot_x() {
        return robot_x;
    }

    public String getRobot_y() {
        return robot_y;
    }

    public int getPoint_num() {
        return point_num;
    }

    public int getClean_time() {
        return clean_time;
    }

    public int getMap_version() {
        return map_version;
    }

    public String getNotify_Info() {
        return Notify_Info;
    }
}
