/*
 * Bundles a Bitmap with an int type and the Points robot and charge as four public, mutable
 * fields, all set by the single constructor.
 */
package com.selrelor.redmond.model;

import android.graphics.Bitmap;
import android.graphics.Point;

public class MapBean {


    public  int type;
    public  Bitmap data;
    public  Point robot;
    public  Point charge;

    public MapBean(int type, Bitmap data, Point robot, Point charge) {
        this.type = type;
        this.data = data;
        this.robot = robot;
        this.charge = charge;
    }
}
