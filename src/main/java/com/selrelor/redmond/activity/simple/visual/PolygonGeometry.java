package com.selrelor.redmond.activity.simple.visual;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Base64;

import app.util.ByteUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Hit tests, corner ordering and coordinate encoding for boxes given as RotatedQuad start and end
 * points plus four corners.
 */
public class PolygonGeometry
{
    public static byte[] toByteArray(final List<Byte> param0) {
        return ByteUtils.toBytes(param0);
    }

    /**
     * Returns whichever of start and end has the smaller y, or the start on a tie. Null input
     * gives null.
     */
    public static PointF minYCorner(final RotatedQuad param0) {
        if (param0 == null) {
            return null;
        }
        PointF pointF = new PointF(param0.getStartX(), param0.getStartY());
        PointF pointF2 = new PointF(param0.getEndX(), param0.getEndY());
        return (pointF.y <= pointF2.y) ? pointF : pointF2;
    }

    // Keeps the first corner, puts the one farthest from it third and orders the other two by side
    public static RotatedQuad orderCorners(final RotatedQuad q) {
        PointF c = q.getCorner1();
        PointF d = q.getCorner2();
        PointF e = q.getCorner3();
        PointF f = q.getCorner4();
        if (c == null || d == null || e == null || f == null) {
            return q;
        }
        // Only the corner farthest from c moves to third place. If e already is farthest, or no
        // distance is strictly largest, the corners come back unchanged.
        final double distance = distance(c.x, c.y, d.x, d.y);
        final double distance2 = distance(c.x, c.y, e.x, e.y);
        final double distance3 = distance(c.x, c.y, f.x, f.y);
        float n = c.x;
        float n2 = f.x;
        float n3 = d.x;
        float n4 = e.x;
        float n5 = c.y;
        float n6 = f.y;
        float y = d.y;
        float y2 = e.y;
        if (distance > distance2 && distance > distance3) {
            // The side of line c-d that e lies on decides which of the two remaining corners
            // becomes second.
            if (isLeftOfLine(c, d, e)) {
                n2 = e.x;
                n6 = e.y;
                n3 = f.x;
                y = f.y;
            }
            else {
                n3 = e.x;
                y = e.y;
                n2 = f.x;
                n6 = f.y;
            }
            n4 = d.x;
            y2 = d.y;
        }
        else if (distance3 > distance && distance3 > distance2) {
            n4 = f.x;
            y2 = f.y;
            if (isLeftOfLine(c, f, d)) {
                n2 = d.x;
                n6 = d.y;
                n3 = e.x;
                y = e.y;
            }
            else {
                n3 = d.x;
                y = d.y;
                n2 = e.x;
                n6 = e.y;
            }
        }
        return q.setCorner1(new PointF(n, n5)).setCorner2(new PointF(n3, y)).setCorner3(new PointF(n4, y2)).setCorner4(new PointF(n2, n6));
    }

    /**
     * Gives the axis-aligned bounds of start and end in either order. Start (10,40) with end
     * (30,20) gives left 10, top 20, right 30, bottom 40.
     */
    public static RectF toRectF(final RotatedQuad rotatedQuad) {
        if (rotatedQuad == null) {
            return null;
        }
        float n;
        if (rotatedQuad.getStartX() < rotatedQuad.getEndX()) {
            n = rotatedQuad.getStartX();
        }
        else {
            n = rotatedQuad.getEndX();
        }
        float n2;
        if (rotatedQuad.getStartX() < rotatedQuad.getEndX()) {
            n2 = rotatedQuad.getEndX();
        }
        else {
            n2 = rotatedQuad.getStartX();
        }
        float h;
        if (rotatedQuad.getStartY() < rotatedQuad.getEndY()) {
            h = rotatedQuad.getStartY();
        }
        else {
            h = rotatedQuad.getEndY();
        }
        float b;
        if (rotatedQuad.getStartY() < rotatedQuad.getEndY()) {
            b = rotatedQuad.getEndY();
        }
        else {
            b = rotatedQuad.getStartY();
        }
        return new RectF(n, h, n2, b);
    }

    /**
     * Tests only each box's start-end segment, widened by 14 on each side, from the last box back.
     */
    public static boolean hitsAnyBox(final float n, final float n2, final List<RotatedQuad> list) {
        if (list != null && list.size() >= 1) {
            for (int i = list.size() - 1; i >= 0; --i) {
                final RotatedQuad rotatedQuad = list.get(i);
                if (isPointInStrokedEdge(rotatedQuad.getStartX(), rotatedQuad.getStartY(), rotatedQuad.getEndX(), rotatedQuad.getEndY(), 14, n, n2)) {
                    return true;
                }
            }
        }
        return false;
    }

    // Tests the point against the rectangle obtained by widening the segment by the given half width on each side
    public static boolean isPointInStrokedEdge(final double n, final double n2, final double n3, final double n4, final int n5, final float n6, final float n7) {
        final double n8 = 2.0;
        final double n9 = Math.sqrt(Math.pow(n3 - n, n8) + Math.pow(n4 - n2, n8));
        final double n10 = n5;
        final double n11 = (n4 - n2) * n10 / n9;
        final double n12 = n10;
        final double n13 = n12 * (n3 - n) / n9;
        final double n14 = n - n11;
        final double n15 = n3 - n11;
        final double n16 = n3 + n11;
        final double n17 = n + n11;
        final double n18 = n2 + n13;
        final double n19 = n4 + n13;
        final double n20 = n4 - n13;
        final double n21 = n2 - n13;
        // Inside a rectangle, the distances to its four side lines add up to length plus width;
        // outside they add up to more. For example, segment (0,0)-(10,0) gives 10 + 28 = 38. Both
        // sides are rounded before comparing. A zero-length segment yields NaN and never matches.
        return Math.rint(distanceToLine(n14, n18, n15, n19, n6, n7) + distanceToLine(n15, n19, n16, n20, n6, n7) + distanceToLine(n16, n20, n17, n21, n6, n7) + distanceToLine(n17, n21, n14, n18, n6, n7)) == Math.rint(distance(n14, n18, n15, n19) + distance(n15, n19, n16, n20));
    }

    /**
     * Writes four ints per box: end x, end y, start x, start y. Each is n minus coordinate/n2,
     * rounded; n 100, n2 5 and x 50 give 90.
     */
    public static int[] toPixelCoords(final ArrayList<RotatedQuad> list, final int n, final int n2) {
        final int[] array = new int[list.size() * 4];
        for (int i = 0; i < list.size(); ++i) {
            final RotatedQuad rotatedQuad = list.get(i);
            final int round = Math.round((float)n - rotatedQuad.getEndX() / n2);
            final int round2 = Math.round((float)n - rotatedQuad.getEndY() / n2);
            final int round3 = Math.round((float)n - rotatedQuad.getStartX() / n2);
            final int round4 = Math.round((float)n - rotatedQuad.getStartY() / n2);
            final int n3 = i * 4;
            array[n3] = round;
            array[n3 + 1] = round2;
            array[n3 + 2] = round3;
            array[n3 + 3] = round4;
        }
        return array;
    }

    /**
     * Tests only the right-top bounds corner of each box (top is the smaller y), and only when
     * strictly closer than n3.
     */
    public static boolean isNearAnyCorner(final float n, final float n2, final List<RotatedQuad> list, final int n3) {
        if (list != null && list.size() >= 1) {
            for (int i = list.size() - 1; i >= 0; --i) {
                final RectF rectF = toRectF(list.get(i));
                final float abs = Math.abs(rectF.right - n);
                final float abs2 = Math.abs(rectF.top - n2);
                if ((float)Math.sqrt(Math.pow(abs, 2.0) + Math.pow(abs2, 2.0)) < (float)n3) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isWithinDistance(final float n, final float n2, final float n3, final float n4, final int n5) {
        final float abs = Math.abs(n3 - n);
        return (float)Math.sqrt(Math.pow(abs, 2.0) + Math.pow(Math.abs(n4 - n2), 2.0)) < (float)n5;
    }

    /**
     * Tests the four sides of each box's axis-aligned outline, each widened by 14 on both sides.
     */
    public static boolean isOnAnyEdge(final float n, final float n2, final List<RotatedQuad> list) {
        if (list != null && list.size() >= 1) {
            for (int i = list.size() - 1; i >= 0; --i) {
                final RotatedQuad rotatedQuad = list.get(i);
                final float g = rotatedQuad.getStartX();
                final float h = rotatedQuad.getStartY();
                final float a = rotatedQuad.getEndX();
                final float b = rotatedQuad.getEndY();
                if (isPointInStrokedEdge(g, h, a, h, 14, n, n2) || isPointInStrokedEdge(a, h, a, b, 14, n, n2) || isPointInStrokedEdge(a, b, g, b, 14, n, n2) || isPointInStrokedEdge(g, b, g, h, 14, n, n2)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static Rect gridCellRect(int n, int n2, int n3, int n4, int n5) {
        if (n == 0 || n2 == 0) {
            return null;
        }
        // Integer division splits n3 by n5, so an n5 of 0 throws. For example, n 300, n2 500, n3
        // 7, n4 10, n5 3 give left 110, right 210, top 230, bottom 330.
        final int n7 = n3 / n5 * n4;
        final int n8 = n3 % n5 * n4;
        final int n9 = n / 3;
        final int n10 = n2 / 5;
        final Rect rect = new Rect();
        rect.left = n9 + n8;
        rect.right = n9 * 2 + n8;
        rect.top = n10 * 2 + n8 + n7;
        rect.bottom = n10 * 3 + n8 + n7;
        return rect;
    }

    public static double distance(final double n, final double n2, final double n3, final double n4) {
        final double n5 = 2.0;
        return Math.sqrt(Math.pow(n - n3, n5) + Math.pow(n2 - n4, n5));
    }

    /**
     * True when the cross product of (p2 - p1) and (p3 - p1) is positive. A point on the line
     * gives false.
     */
    private static boolean isLeftOfLine(final PointF pointF, final PointF pointF2, final PointF pointF3) {
        return (double) (pointF2.y - pointF.y) * pointF3.x + (double) (pointF.x - pointF2.x) * pointF3.y + (double) (pointF2.x * pointF.y - pointF.x * pointF2.y) < 0.0;
    }

    /**
     * Distance from (n5, n6) to the line through the first two points. If those two points
     * coincide, the result is NaN.
     */
    private static double distanceToLine(final double n, final double n2, final double n3, final double n4, final float n5, final float n6) {
        final double n7 = n4 - n2;
        return Math.abs(n5 * n7 + n6 * (n - n3) + (n3 * n2 - n * n4)) / Math.sqrt(Math.pow(n7, 2.0) + Math.pow(n - n3, 2.0));
    }

    public static boolean isPointInQuad(final RotatedQuad rotatedQuad, final float n, final float n2) {
        final RotatedQuad orderCorners = orderCorners(rotatedQuad);
        final PointF c = orderCorners.getCorner1();
        final PointF d = orderCorners.getCorner2();
        final PointF e = orderCorners.getCorner3();
        final PointF f = orderCorners.getCorner4();
        // Uses the same side-distance test as isPointInStrokedEdge. It relies on orderCorners
        // making c-d and d-e adjacent sides. A null corner throws here.
        return Math.rint(distanceToLine(c.x, c.y, d.x, d.y, n, n2) + distanceToLine(d.x, d.y, e.x, e.y, n, n2) + distanceToLine(e.x, e.y, f.x, f.y, n, n2) + distanceToLine(f.x, f.y, c.x, c.y, n, n2)) == Math.rint(distance(c.x, c.y, d.x, d.y) + distance(d.x, d.y, e.x, e.y));
    }

    public static RotatedQuad findQuadAt(final List<RotatedQuad> list, final float n, final float n2) {
        for (int i = list.size() - 1; i >= 0; --i) {
            final RotatedQuad rotatedQuad = list.get(i);
            if (isPointInQuad(rotatedQuad, n, n2)) {
                // The hit box moves to the end of the caller's list, so reverse searches meet it
                // first next time. The list must allow removal.
                list.add(list.remove(i));
                return rotatedQuad;
            }
        }
        return null;
    }

    /**
     * y values go to one byte list and x values to another, two per box; pointCount is the y
     * count. Each value is n minus coordinate/n2, rounded and cast, so values outside -128..127
     * wrap. For example, n 100, n2 2 and x 40 give 80.
     */
    public static WallPointData encodeQuads(final ArrayList<RotatedQuad> list, final int n, final int n2) {
        try {
            final List<Byte> list2 = new ArrayList<Byte>();
            final List<Byte> list3 = new ArrayList<Byte>();
            for (int i = 0; i < list.size(); ++i) {
                final RotatedQuad rotatedQuad = list.get(i);
                final byte b = (byte)Math.rint(n - rotatedQuad.getStartX() / n2);
                final byte b2 = (byte)Math.rint(n - rotatedQuad.getStartY() / n2);
                final byte b3 = (byte)Math.rint(n - rotatedQuad.getEndX() / n2);
                final byte b4 = (byte)Math.rint(n - rotatedQuad.getEndY() / n2);
                list2.add(b2);
                list2.add(b4);
                list3.add(b);
                list3.add(b3);
            }
            final String encodeToString = Base64.encodeToString(toByteArray(list2), 0);
            final String encodeToString2 = Base64.encodeToString(toByteArray(list3), 0);
            // Base64 flag 0 inserts line breaks, so whitespace is stripped to leave one line per
            // string. The character class also removes '*'.
            final Pattern compile = Pattern.compile("[\\s*\t\n\r]");
            final String replaceAll = compile.matcher(encodeToString).replaceAll("");
            final String replaceAll2 = compile.matcher(encodeToString2).replaceAll("");
            final WallPointData wallPointData = new WallPointData();
            wallPointData.setName(replaceAll);
            wallPointData.setLabel(replaceAll2);
            wallPointData.setPointCount(list2.size());
            return wallPointData;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
