/*
 * Holds the seven mode names as shared string constants: on, off, inter, outer, double, hand and
 * auto.
 */
package com.selrelor.redmond.activity.simple.gyro;

public class GyroModes {
    public static final String ON = "on";
    public static final String OFF = "off";
    public static final String INTER = "inter";
    public static final String OUTER = "outer";
    public static final String DOUBLE = "double";
    public static final String HAND = "hand";
    public static final String AUTO = "auto";
}
