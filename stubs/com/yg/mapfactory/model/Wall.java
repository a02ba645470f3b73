// Stand-in for the map library's wall model (com.yg.mapfactory.model.Wall), which no registry
// serves.
package com.yg.mapfactory.model;

import android.graphics.PointF;

/**
 * A virtual wall drawn on the map: a line from start to end, or a four-cornered zone with the
 * corners A, B, C, D in order around it (A top-left, B bottom-left, C bottom-right, D top-right
 * when it is added). Coordinates are in the map view's drawing space.
 */
public class Wall {

    private float startX;
    private float startY;
    private float endX;
    private float endY;
    private PointF pointA;
    private PointF pointB;
    private PointF pointC;
    private PointF pointD;

    /**
     * A line wall.
     */
    public static Wall line(float startX, float startY, float endX, float endY) {
        Wall wall = new Wall();
        wall.startX = startX;
        wall.startY = startY;
        wall.endX = endX;
        wall.endY = endY;
        return wall;
    }

    /**
     * A zone with the four corners in order around it.
     */
    public static Wall zone(PointF a, PointF b, PointF c, PointF d) {
        Wall wall = new Wall();
        wall.pointA = a;
        wall.pointB = b;
        wall.pointC = c;
        wall.pointD = d;
        return wall;
    }

    public float getStartX() {
        return startX;
    }

    public float getStartY() {
        return startY;
    }

    public float getEndX() {
        return endX;
    }

    public float getEndY() {
        return endY;
    }

    public PointF getPointA() {
        return pointA;
    }

    public PointF getPointB() {
        return pointB;
    }

    public PointF getPointC() {
        return pointC;
    }

    public PointF getPointD() {
        return pointD;
    }

    /** True for a zone, false for a line. */
    public boolean isZone() {
        return pointA != null;
    }

    /**
     * Moves the whole wall by dx, dy.
     */
    public void offset(float dx, float dy) {
        if (isZone()) {
            pointA.offset(dx, dy);
            pointB.offset(dx, dy);
            pointC.offset(dx, dy);
            pointD.offset(dx, dy);
        } else {
            startX += dx;
            startY += dy;
            endX += dx;
            endY += dy;
        }
    }
}
