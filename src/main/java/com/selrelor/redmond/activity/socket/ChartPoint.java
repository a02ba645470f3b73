/*
 * Mutable chart point that keeps its drawn x and y apart from its data: an xData label string and
 * a yData value. ChartAnimatorListener changes only y through setY on each frame, so yData keeps
 * the underlying value during animation.
 */
package com.selrelor.redmond.activity.socket;

public class ChartPoint {
    private int x;
    private int y;
    private String xData;
    private int yData;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public String getXData() {
        return xData;
    }

    public int getYData() {
        return yData;
    }

    @Override
    public String toString() {
        return "ChartPoint{" +
                "x=" + x +
                ", y=" + y +
                ", xData=" + xData +
                ", yData=" + yData +
                '}';
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setYData(int yData) {
        this.yData = yData;
    }

    public void setXData(String xData) {
        this.xData = xData;
    }
}
