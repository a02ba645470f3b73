package com.selrelor.redmond.activity.simple.visual;

/**
 * A colour given as alpha, red, green and blue, each 0-255, in that order.
 */
public class ColorArgb {
    public final int alpha;
    public final int red;
    public final int green;
    public final int blue;

    public ColorArgb(int alpha, int red, int green, int blue) {
        this.alpha = alpha;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }
}
