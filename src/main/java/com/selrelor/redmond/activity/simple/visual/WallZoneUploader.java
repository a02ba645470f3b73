/*
 * Converts a list of drawn Wall shapes into rounded map coordinates and sends them to the given
 * URL. Forbidden zones and planning rectangles use four corners per wall; laser walls use two
 * endpoints per wall. Each point is divided by the helper's UI unit, reduced by its origin and
 * offset, and rounded with Math.rint. The result is put into a HashMap under field-name keys and
 * handed to TaskExecutor as a SendMapDataTask. Each build method returns the WallPointData, or
 * null if the helper is null or conversion throws, in which case nothing is sent.
 */
package com.selrelor.redmond.activity.simple.visual;

import android.graphics.Point;
import android.graphics.PointF;

import com.yg.mapfactory.model.Wall;

import java.util.ArrayList;
import java.util.HashMap;

import app.map.helper.MapHelper;
import app.robot.core.constant.RobotCtrlCommand;
import app.robot.core.task.TaskExecutor;

public class WallZoneUploader {
    private WallZoneCallback callback;

    public WallZoneUploader(WallZoneCallback callback) {
        this.callback = callback;
    }

    /**
     * Sends the four-corner arrays under the forbidden_zone keys and also returns them to the
     * caller.
     */
    public WallPointData buildForbiddenZone(ArrayList<Wall> wallPoints, String url, MapHelper mapInfo) {
        WallPointData pointData = toRectPoints(wallPoints, mapInfo);
        if (null != pointData) {
            HashMap map = new HashMap();
            map.put("forbidden_zone_point_num", pointData.getPointCount());
            map.put("forbidden_zone_x", pointData.getXs());
            map.put("forbidden_zone_y", pointData.getYs());
            // Data is posted only when conversion succeeded, so a null return means nothing was
            // sent.
            postMapData(map, url);
        }
        return pointData;
    }

    /**
     * Sends two endpoints per wall, so laser_wall_line_point_num is twice the number of walls.
     */
    public WallPointData buildLaserWall(ArrayList<Wall> wallPoints, String url, MapHelper mapInfo) {
        WallPointData pointData = toLinePoints(wallPoints, mapInfo);
        if (null != pointData) {
            HashMap map = new HashMap();
            map.put("laser_wall_line_point_num", pointData.getPointCount());
            map.put("laser_wall_line_x", pointData.getXs());
            map.put("laser_wall_line_y", pointData.getYs());
            postMapData(map, url);
        }
        return pointData;
    }

    private WallPointData toRectPoints(ArrayList<Wall> list, MapHelper myMapHelper) {
        // Without a helper there is no origin, unit or offset to convert with, so null is
        // returned.
        if (null == myMapHelper) {
            return null;
        }
        // A null list throws here at list.size(), and the catch turns that into a null result. An
        // empty list gives zero-length arrays and a pointCount of 0, and that is still posted.
        try {
            Wall wall = null;
            Point p = myMapHelper.getOrigin();
            int UI_UNIT = myMapHelper.getUiUnit();
            PointF r = myMapHelper.getOffset();
            int[] xs = new int[list.size() * 4];
            int[] ys = new int[list.size() * 4];
            float[] fxs = new float[xs.length];
            float[] fys = new float[ys.length];
            // Each wall fills four slots in corner order A, B, C, D (i % 4 = 0, 1, 2, 3), and the
            // wall is fetched at the start of each group. For example, two walls give i = 0..7:
            // slots 0-3 come from list.get(0) and slots 4-7 from list.get(1).
            for (int i = 0; i < list.size() * 4; i++) {
                if (i % 4 == 0) {
                    wall = list.get(i / 4);
                    // Divides by the UI unit, subtracts origin and offset, then rounds with
                    // Math.rint, which sends ties to the even integer. Example: x 250, unit 10,
                    // origin 5, offset 0.5 gives 25 - 5 - 0.5 = 19.5, which rounds to 20.
                    int x = (int) Math.rint(wall.getPointA().x / UI_UNIT - p.x - r.x);
                    int y = (int) Math.rint(wall.getPointA().y / UI_UNIT - p.y - r.y);

                    xs[i] = x;
                    fxs[i] = x;
                    ys[i] = y;
                    fys[i] = y;
                } else if (i % 4 == 3) {
                    int x = (int) Math.rint(wall.getPointD().x / UI_UNIT - p.x - r.x);
                    int y = (int) Math.rint(wall.getPointD().y / UI_UNIT - p.y - r.y);

                    xs[i] = x;
                    fxs[i] = x;
                    ys[i] = y;
                    fys[i] = y;
                } else if (i % 4 == 2) {
                    int x = (int) Math.rint(wall.getPointC().x / UI_UNIT - p.x - r.x);
                    int y = (int) Math.rint(wall.getPointC().y / UI_UNIT - p.y - r.y);

                    xs[i] = x;
                    fxs[i] = x;
                    ys[i] = y;
                    fys[i] = y;
                } else {
                    int x = (int) Math.rint(wall.getPointB().x / UI_UNIT - p.x - r.x);
                    int y = (int) Math.rint(wall.getPointB().y / UI_UNIT - p.y - r.y);

                    xs[i] = x;
                    fxs[i] = x;
                    ys[i] = y;
                    fys[i] = y;
                }
            }
            WallPointData data = new WallPointData();
            data.setXs(xs);
            data.setYs(ys);
            data.setFloatXs(fxs);
            data.setFloatYs(fys);
            // pointCount is the number of points, four per wall, not the number of walls.
            data.setPointCount(xs.length);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param wallPoints 墙壁
     * @param url        提交地址
     * @param myMapHelper 地图帮助对象
     */
    public WallPointData buildPlanningRect(ArrayList<Wall> wallPoints, String url, MapHelper myMapHelper, boolean dry) {
        WallPointData pointData = toRectPoints(wallPoints, myMapHelper);
        if (null != pointData) {
            HashMap map = new HashMap();
            // With dry set, working_status and planning_rect_point_num are left out and only the
            // coordinate arrays are posted; the request is still sent.
            if(!dry) {
                map.put("working_status", RobotCtrlCommand.PLANNING_RECT.value);
                map.put("planning_rect_point_num", pointData.getPointCount());
            }
            map.put("planning_rect_x", pointData.getXs());
            map.put("planning_rect_y", pointData.getYs());
            postMapData(map, url);
        }
        return pointData;
    }

    private WallPointData toLinePoints(ArrayList<Wall> list, MapHelper myMapHelper) {
        if (null == myMapHelper) {
            return null;
        }
        try {
            Wall wall = null;
            Point p = myMapHelper.getOrigin();
            int UI_UNIT = myMapHelper.getUiUnit();
            PointF r = myMapHelper.getOffset();
            int[] xs = new int[list.size() * 2];
            int[] ys = new int[list.size() * 2];
            float[] fxs = new float[xs.length];
            float[] fys = new float[ys.length];

            // Even i takes the wall's start point and odd i its end point, so slots 2k and 2k+1
            // belong to wall k.
            for (int i = 0; i < list.size() * 2; i++) {
                if (i % 2 == 0) {
                    wall = list.get(i / 2);
                    // Uses the same conversion as toRectPoints: divide by the UI unit, subtract
                    // origin and offset, round with Math.rint.
                    int x = (int) Math.rint(wall.getStartX() / UI_UNIT - p.x - r.x);
                    int y = (int) Math.rint(wall.getStartY() / UI_UNIT - p.y - r.y);

                    xs[i] = x;
                    fxs[i] = x;
                    ys[i] = y;
                    fys[i] = y;

                } else {
                    int x = (int) Math.rint(wall.getEndX() / UI_UNIT - p.x - r.x);
                    int y = (int) Math.rint(wall.getEndY() / UI_UNIT - p.y - r.y);

                    xs[i] = x;
                    fxs[i] = x;
                    ys[i] = y;
                    fys[i] = y;
                }
            }
            WallPointData data = new WallPointData();
            data.setXs(xs);
            data.setYs(ys);
            data.setFloatXs(fxs);
            data.setFloatYs(fys);
            data.setPointCount(xs.length);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void postMapData(HashMap<String, Object> map, String url) {
        // The build methods return their WallPointData whatever the upload's outcome, because
        // SendMapDataTask's result hooks are empty.
        TaskExecutor.execute(new SendMapDataTask(this, url, map));
    }
}
