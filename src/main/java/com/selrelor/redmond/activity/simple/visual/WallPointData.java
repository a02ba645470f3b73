/*
 * Holds one zone or line as parallel arrays: index i of xs and ys, and of floatXs and floatYs, is
 * one point. The setters keep the given array references without copying. WallZoneUploader fills
 * the float arrays with the same rounded values as the int arrays and sets pointCount to the array
 * length.
 */
package com.selrelor.redmond.activity.simple.visual;

public class WallPointData {
    //区域点数
    private int pointCount;
    //区域或线段名称
    private String name;
    //区域或线段标说明
    private String label;
    //区域或线段所有点的X坐标
    private int xs[];
    //区域或线段所有点的Y坐标
    private int ys[];
    //区域或线段所有点的X坐标，浮点数
    private float[] floatXs;
    //区域或线段所有点的Y坐标，浮点数
    private float[] floatYs;

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int[] getYs() {
        return ys;
    }

    public float[] getFloatYs() {
        return floatYs;
    }

    public int getPointCount() {
        return pointCount;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setYs(int[] ys) {
        this.ys = ys;
    }

    public int[] getXs() {
        return xs;
    }

    public float[] getFloatXs() {
        return floatXs;
    }

    public void setXs(int[] xs) {
        this.xs = xs;
    }

    public void setFloatYs(float[] floatYs) {
        this.floatYs = floatYs;
    }

    public void setFloatXs(float[] floatXs) {
        this.floatXs = floatXs;
    }
}
