/*
 * Static helpers for a square grid map stored as one byte per cell: a 128-entry color lookup keyed
 * by cell flag bits, conversions from grid cell coordinates to positions inside a drawn rectangle,
 * and bounding-box routines that find, mirror and crop the non-wall area. applyDataBounds ties
 * these together: it scans a 200×200 grid from a GyroBean for its content bounds and passes them
 * to the given attacher's a method as fractions of the full grid. The color constants are private
 * and reached only through createColorTable.
 */
package com.selrelor.redmond.activity.simple.gyro;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;

import com.github.chrisbanes.photoview.u;
import com.selrelor.redmond.model.GyroBean;

public class GyroMapUtils {
    private static final int colorNormal = 0xFFFEBB6C;
    private static final int colorSelected = 0xFFFEBB6C;
    private static final int colorHighlight = 0xFFFEBB6C;
    private static final int colorNone = Color.TRANSPARENT;
    private static final int colorAlert = 0xFFFEBB6C;
    private static final int colorWarning = 0xFFF4DED8;
    private static final int colorActive = 0xFFFEBB6C;
    private static final int colorEmpty = Color.TRANSPARENT;

    private GyroMapUtils() {
    }

    /**
     * Builds a table indexed by a 7-bit cell value (0 to 127) with the branches in fixed priority:
     * bit 64 wins over bit 8, which wins over bit 4, then bit 32, then the low two bits. Example:
     * index 75 (64+8+2+1) takes colorSelected because bit 64 is tested first; index 3 takes
     * colorActive, 2 colorWarning, 1 colorNormal and 0 colorNone.
     */
    public static int[] createColorTable() {
        int[] colors = new int[128];
        for (int i = 0; i < colors.length; i++) {
            if ((i & 64) == 64) {
                colors[i] = GyroMapUtils.colorSelected;
            } else if ((i & 8) == 8) {
                colors[i] = GyroMapUtils.colorAlert;
            } else if ((i & 4) == 4) {
                colors[i] = GyroMapUtils.colorHighlight;
            } else if ((i & 32) == 32) {
                colors[i] = GyroMapUtils.colorEmpty;
            } else if ((i & 3) == 3) {
                colors[i] = GyroMapUtils.colorActive;
            } else if ((i & 2) == 2) {
                colors[i] = GyroMapUtils.colorWarning;
            } else if ((i & 1) == 1) {
                colors[i] = GyroMapUtils.colorNormal;
            } else {
                colors[i] = GyroMapUtils.colorNone;
            }
        }
        return colors;
    }

    /**
     * Maps grid cell p of a w×h grid to the centre of that cell inside rectangle r, then divides
     * both coordinates, r's offset included, by scale. Example: r from (0,0) to (400,400), w = h =
     * 200, p = (10,20), scale 2: x = (10/200 + 0.5/200)·400 = 21 and y = (20/200 + 0.5/200)·400 =
     * 41, giving (10.5, 20.5).
     */
    public static void mapPointToRectCentered(RectF r, int w, int h, Point p,
                                              PointF np, float scale) {
        np.set((r.left + ((p.x / (float) w) + 0.5f / w) * r.width()) / scale,
                (r.top + ((p.y / (float) h) + 0.5f / h) * r.height()) / scale);
    }

    /**
     * Same mapping without the scale division and with a caller-chosen offset inside the cell: an
     * offset of 0 gives the cell's top-left corner, 0.5 its centre and 1 the next cell's corner.
     */
    public static void mapOffsetToRect(RectF r, int w, int h, Point p,
                                       PointF np, float oX, float oY) {
        np.set(r.left + ((p.x / (float) w) + oX / w) * r.width(), r.top
                + ((p.y / (float) h) + oY / h) * r.height());
    }

    /**
     * Same arithmetic as mapOffsetToRect but takes fractional grid coordinates, so points between
     * cells map proportionally.
     */
    public static void mapPointFToRect(RectF r, int w, int h, PointF p,
                                       PointF np, float oX, float oY) {
        np.set(r.left + ((p.x / (float) w) + oX / w) * r.width(), r.top
                + ((p.y / (float) h) + oY / h) * r.height());
    }

    @Nullable
    public static Rect findContentBounds(byte[] data, int width, byte wall) {
        Rect out = new Rect(-1, -1, -1, -1);
        // Number of full rows; the bottom scan starts from the last of them.
        int count = data.length / width;

        // from the top
        for (int i = 0; i < data.length; i++) {
            // The first non-wall byte in row-major order fixes the top row: for width 200, index
            // 4305 gives top 21.
            if (data[i] != wall) {
                out.top = i / width;
                break;
            }
        }

        if (out.top == -1) {
            return null;
        }

        // from the left
        for (int x = 0; x < width; x++) {
            // Walks down column x starting at the top row; the first column that holds any
            // non-wall byte is the left edge.
            for (int i = out.top * width + x; i < data.length; i += width) {
                if (data[i] != wall) {
                    out.left = i % width;
                    // Setting x past its limit ends the outer loop once the edge is found, because
                    // break only leaves the inner loop; the bottom and right scans end the same
                    // way.
                    x = width;
                    break;
                }
            }
        }

        // from the bottom
        int start;
        // Scans rows upward from the last one, reading only from the left edge rightward since
        // nothing lies left of it; the first row with content is the bottom.
        for (int y = count - 1; y >= 0; y--) {
            start = y * width;
            for (int i = start + out.left; i < start + width; i++) {
                if (data[i] != wall) {
                    out.bottom = i / width;
                    y = -1;
                    break;
                }
            }
        }

        // from the right
        for (int x = width - 1; x >= 0; x--) {
            // Scans columns from the right, reading only between the top and bottom rows already
            // found and stepping up one row at a time.
            for (int i = out.bottom * width + x; i >= out.top * width + x; i -= width) {
                if (data[i] != wall) {
                    out.right = i % width;
                    x = -1;
                    break;
                }
            }
        }

        return out;
    }

    /**
     * Returns a copy widened to be symmetric about the grid centre on each axis, keeping whichever
     * side lies farther from its own edge. Example: width 200 (right = 199), left 10, right 150:
     * 199 − 10 = 189 > 150, so right becomes 189. With left 60 and right 180, 139 is not greater
     * than 180, so left becomes 199 − 180 = 19.
     */
    public static Rect mirrorRect(Rect input, int width, int height) {
        int right = width - 1;
        int bottom = height - 1;
        Rect out = new Rect(input);

        if (right - out.left > out.right) {
            out.right = right - out.left;
        } else {
            out.left = right - out.right;
        }

        if (bottom - out.top > out.bottom) {
            out.bottom = bottom - out.top;
        } else {
            out.top = bottom - out.bottom;
        }

        return out;
    }

    /**
     * Copies the inclusive rectangle r out of a row-major grid of the given width into a new,
     * tightly packed array, one arraycopy per row. Example: r = (10,20)-(12,21) gives a 3×2 result
     * whose row j starts at input index (20 + j)·width + 10.
     */
    public static byte[] cropBytes(byte[] input, int width, Rect r) {
        byte[] out = new byte[(r.right - r.left + 1) * (r.bottom - r.top + 1)];

        int w = r.right - r.left + 1;
        for (int j = 0; j < r.bottom - r.top + 1; j++) {
            System.arraycopy(input, (r.top + j) * width + r.left, out, j * w, w);
        }

        return out;
    }

    /**
     * Does nothing unless the bean holds exactly 200×200 = 40000 cells; bytes equal to 0 count as
     * empty.
     */
    public static void applyDataBounds(u photoViewAttacher, GyroBean bean) {
        if (bean == null || bean.getDatas() == null || bean.getDatas().length != 200 * 200) {
            return;
        }

        Rect bounds = findContentBounds(bean.getDatas(), 200, (byte) 0);
        if (bounds == null) {
            // A grid with no content sends 1, 1, 0, 0 in place of a bounds box.
            photoViewAttacher.a(1, 1, 0, 0);
        } else {
            // Bounds become fractions of the grid, with right and bottom made exclusive by adding
            // 1: left 50, top 40, right 149, bottom 159 become 0.25, 0.2, 0.75, 0.8.
            photoViewAttacher.a((float) bounds.left / 200,
                    (float) bounds.top / 200, (float) (bounds.right + 1) / 200,
                    (float) (bounds.bottom + 1) / 200);
        }
    }
}
