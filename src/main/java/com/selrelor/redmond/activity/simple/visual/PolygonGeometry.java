/*
 * Static geometry for boxes (RotatedQuad) held as a start point, an end point and four corners. It
 * hit-tests a point against a box's diagonal, its outline edges, its rotated corners or its bounds
 * corner. It orders corners around a quad and converts box coordinates to pixel ints or Base64
 * byte strings. The rectangle tests all use one rule: a point lies inside when the rounded sum of
 * its distances to the four side lines equals the rounded sum of two adjacent side lengths. List
 * tests scan from the last box to the first, and findQuadAt moves the box it finds to the end.
 */
package com.selrelor.redmond.activity.simple.visual;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Base64;

import app.util.ByteUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class PolygonGeometry
{
    /**
     * encodeQuads uses this to unbox its byte lists before Base64 encoding.
     */
    public static byte[] toByteArray(final List<Byte> bytes) {
        return ByteUtils.toBytes(bytes);
    }

    /**
     * Returns a new point for whichever of start and end has the smaller y, and the start on a
     * tie. Start (1,5) and end (4,2) give (4,2); a null quad gives null.
     */
    public static PointF minYCorner(final RotatedQuad quad) {
        if (quad == null) {
            return null;
        }
        PointF start = new PointF(quad.getStartX(), quad.getStartY());
        PointF end = new PointF(quad.getEndX(), quad.getEndY());
        return (start.y <= end.y) ? start : end;
    }

    // Keeps the first corner, puts the one farthest from it third and orders the other two by side
    public static RotatedQuad orderCorners(final RotatedQuad q) {
        PointF c = q.getCorner1();
        PointF d = q.getCorner2();
        PointF e = q.getCorner3();
        PointF f = q.getCorner4();
        // A null corner returns the quad untouched. Only a strictly farthest second or fourth
        // corner triggers a reorder. When the third corner is farthest, or distances tie, the
        // corners are written back in their existing order.
        if (c == null || d == null || e == null || f == null) {
            return q;
        }
        final double distance = distance(c.x, c.y, d.x, d.y);
        final double distance2 = distance(c.x, c.y, e.x, e.y);
        final double distance3 = distance(c.x, c.y, f.x, f.y);
        float x1 = c.x;
        float x4 = f.x;
        float x2 = d.x;
        float x3 = e.x;
        float y1 = c.y;
        float y4 = f.y;
        float y2 = d.y;
        float y3 = e.y;
        // Here the second corner is farthest. With c (0,0), d (10,10) and e (10,0), isLeftOfLine
        // gives 10·10 + (−10)·0 + 0 = 100, which is not below 0, so e goes second and f fourth.
        if (distance > distance2 && distance > distance3) {
            if (isLeftOfLine(c, d, e)) {
                x4 = e.x;
                y4 = e.y;
                x2 = f.x;
                y2 = f.y;
            }
            else {
                x2 = e.x;
                y2 = e.y;
                x4 = f.x;
                y4 = f.y;
            }
            x3 = d.x;
            y3 = d.y;
        }
        else if (distance3 > distance && distance3 > distance2) {
            x3 = f.x;
            y3 = f.y;
            if (isLeftOfLine(c, f, d)) {
                x4 = d.x;
                y4 = d.y;
                x2 = e.x;
                y2 = e.y;
            }
            else {
                x2 = d.x;
                y2 = d.y;
                x4 = e.x;
                y4 = e.y;
            }
        }
        // All four corners are replaced by new PointF objects through the setters; isPointInQuad
        // reads its corners from the value this chain returns.
        return q.setCorner1(new PointF(x1, y1)).setCorner2(new PointF(x2, y2)).setCorner3(new PointF(x3, y3)).setCorner4(new PointF(x4, y4));
    }

    /**
     * Sorts start and end into left ≤ right and top ≤ bottom. Start (5,8) and end (2,3) give
     * RectF(2,3,5,8), and a null quad gives null.
     */
    public static RectF toRectF(final RotatedQuad rotatedQuad) {
        if (rotatedQuad == null) {
            return null;
        }
        float left;
        if (rotatedQuad.getStartX() < rotatedQuad.getEndX()) {
            left = rotatedQuad.getStartX();
        }
        else {
            left = rotatedQuad.getEndX();
        }
        float right;
        if (rotatedQuad.getStartX() < rotatedQuad.getEndX()) {
            right = rotatedQuad.getEndX();
        }
        else {
            right = rotatedQuad.getStartX();
        }
        float top;
        if (rotatedQuad.getStartY() < rotatedQuad.getEndY()) {
            top = rotatedQuad.getStartY();
        }
        else {
            top = rotatedQuad.getEndY();
        }
        float bottom;
        if (rotatedQuad.getStartY() < rotatedQuad.getEndY()) {
            bottom = rotatedQuad.getEndY();
        }
        else {
            bottom = rotatedQuad.getStartY();
        }
        return new RectF(left, top, right, bottom);
    }

    /**
     * Only the start-to-end diagonal of each box is tested, widened by 14 on each side, not its
     * outline. A null or empty list gives false.
     */
    public static boolean hitsAnyBox(final float px, final float py, final List<RotatedQuad> list) {
        if (list != null && list.size() >= 1) {
            for (int i = list.size() - 1; i >= 0; --i) {
                final RotatedQuad rotatedQuad = list.get(i);
                if (isPointInStrokedEdge(rotatedQuad.getStartX(), rotatedQuad.getStartY(), rotatedQuad.getEndX(), rotatedQuad.getEndY(), 14, px, py)) {
                    return true;
                }
            }
        }
        return false;
    }

    // Tests the point against the rectangle obtained by widening the segment by the given half width on each side
    public static boolean isPointInStrokedEdge(final double x1, final double y1, final double x2, final double y2, final int halfWidth, final float px, final float py) {
        final double exponent = 2.0;
        final double length = Math.sqrt(Math.pow(x2 - x1, exponent) + Math.pow(y2 - y1, exponent));
        final double offset = halfWidth;
        // These offsets form the segment's normal scaled to halfWidth. For (0,0)–(10,0) with half
        // width 14: length 10, offsetX 0, offsetY 14, corners (0,14), (10,14), (10,−14), (0,−14).
        final double offsetX = (y2 - y1) * offset / length;
        final double offsetY = offset * (x2 - x1) / length;
        final double corner1X = x1 - offsetX;
        final double corner2X = x2 - offsetX;
        final double corner3X = x2 + offsetX;
        final double corner4X = x1 + offsetX;
        final double corner1Y = y1 + offsetY;
        final double corner2Y = y2 + offsetY;
        final double corner3Y = y2 - offsetY;
        final double corner4Y = y1 - offsetY;
        // In that example, point (5,0) sums 14+5+14+5 = 38 = 10+28 and is inside, while (12,0)
        // sums 14+2+14+12 = 42 and is not. A zero-length segment makes the offsets NaN, so the
        // comparison is false.
        return Math.rint(distanceToLine(corner1X, corner1Y, corner2X, corner2Y, px, py) + distanceToLine(corner2X, corner2Y, corner3X, corner3Y, px, py) + distanceToLine(corner3X, corner3Y, corner4X, corner4Y, px, py) + distanceToLine(corner4X, corner4Y, corner1X, corner1Y, px, py)) == Math.rint(distance(corner1X, corner1Y, corner2X, corner2Y) + distance(corner2X, corner2Y, corner3X, corner3Y));
    }

    /**
     * Writes four ints per box: end x, end y, start x, start y. Each is origin minus
     * coordinate/scale, rounded; origin 100, scale 5 and x 50 give 90.
     */
    public static int[] toPixelCoords(final ArrayList<RotatedQuad> list, final int origin, final int scale) {
        final int[] array = new int[list.size() * 4];
        for (int i = 0; i < list.size(); ++i) {
            final RotatedQuad rotatedQuad = list.get(i);
            // The division is in float and Math.round rounds halves up, so origin 100, scale 5 and
            // x 53 give 100 − 10.6 = 89.4, stored as 89.
            final int endX = Math.round((float)origin - rotatedQuad.getEndX() / scale);
            final int endY = Math.round((float)origin - rotatedQuad.getEndY() / scale);
            final int startX = Math.round((float)origin - rotatedQuad.getStartX() / scale);
            final int startY = Math.round((float)origin - rotatedQuad.getStartY() / scale);
            // Box i fills slots 4i to 4i+3, so box 2 starts at slot 8.
            final int base = i * 4;
            array[base] = endX;
            array[base + 1] = endY;
            array[base + 2] = startX;
            array[base + 3] = startY;
        }
        return array;
    }

    /**
     * Tests only the right-top bounds corner of each box (top is the smaller y), and only when
     * strictly closer than radius.
     */
    public static boolean isNearAnyCorner(final float px, final float py, final List<RotatedQuad> list, final int radius) {
        // A null or empty list gives false.
        if (list != null && list.size() >= 1) {
            for (int i = list.size() - 1; i >= 0; --i) {
                final RectF bounds = toRectF(list.get(i));
                // Start (0,0) and end (10,10) put the tested corner at (10,0). Point (13,4) is 5
                // away from it, so it counts only when radius is above 5.
                final float dx = Math.abs(bounds.right - px);
                final float dy = Math.abs(bounds.top - py);
                if ((float)Math.sqrt(Math.pow(dx, 2.0) + Math.pow(dy, 2.0)) < (float)radius) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The test is strict: (0,0) to (3,4) is exactly 5 apart, so radius 5 gives false and 6 gives
     * true.
     */
    public static boolean isWithinDistance(final float x1, final float y1, final float x2, final float y2, final int radius) {
        final float dx = Math.abs(x2 - x1);
        return (float)Math.sqrt(Math.pow(dx, 2.0) + Math.pow(Math.abs(y2 - y1), 2.0)) < (float)radius;
    }

    /**
     * Each box's outline is made of four axis-aligned edges taken from start and end, each widened
     * by 14. Start (0,0), end (100,50): point (50,10) hits the top edge, while (50,25) is at least
     * 25 from every edge and gives false.
     */
    public static boolean isOnAnyEdge(final float px, final float py, final List<RotatedQuad> list) {
        if (list != null && list.size() >= 1) {
            for (int i = list.size() - 1; i >= 0; --i) {
                final RotatedQuad rotatedQuad = list.get(i);
                final float startX = rotatedQuad.getStartX();
                final float startY = rotatedQuad.getStartY();
                final float endX = rotatedQuad.getEndX();
                final float endY = rotatedQuad.getEndY();
                if (isPointInStrokedEdge(startX, startY, endX, startY, 14, px, py) || isPointInStrokedEdge(endX, startY, endX, endY, 14, px, py) || isPointInStrokedEdge(endX, endY, startX, endY, 14, px, py) || isPointInStrokedEdge(startX, endY, startX, startY, 14, px, py)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static Rect gridCellRect(int width, int height, int index, int step, int columns) {
        // A zero width or height gives null before any division.
        if (width == 0 || height == 0) {
            return null;
        }
        // Integer division splits index by columns, so a columns value of 0 throws. For example,
        // width 300, height 500, index 7, step 10, columns 3 give left 110, right 210, top 230,
        // bottom 330.
        final int rowOffset = index / columns * step;
        final int colOffset = index % columns * step;
        final int thirdWidth = width / 3;
        final int fifthHeight = height / 5;
        final Rect rect = new Rect();
        rect.left = thirdWidth + colOffset;
        rect.right = thirdWidth * 2 + colOffset;
        // colOffset also moves top and bottom, so each column step shifts the cell down as well as
        // right.
        rect.top = fifthHeight * 2 + colOffset + rowOffset;
        rect.bottom = fifthHeight * 3 + colOffset + rowOffset;
        return rect;
    }

    /**
     * Euclidean distance; (0,0) to (3,4) gives 5.
     */
    public static double distance(final double x1, final double y1, final double x2, final double y2) {
        final double exponent = 2.0;
        return Math.sqrt(Math.pow(x1 - x2, exponent) + Math.pow(y1 - y2, exponent));
    }

    /**
     * Evaluates the line equation through p1 and p2 at p3 and is true only when the value is
     * strictly negative, so collinear points give false. For p1 (0,0), p2 (10,0) and p3 (0,5): 0 +
     * (−10)·5 + 0 = −50, which is true.
     */
    private static boolean isLeftOfLine(final PointF p1, final PointF p2, final PointF p3) {
        return (double) (p2.y - p1.y) * p3.x + (double) (p1.x - p2.x) * p3.y + (double) (p2.x * p1.y - p1.x * p2.y) < 0.0;
    }

    /**
     * Distance from (px, py) to the line through the first two points. If those two points
     * coincide, the result is NaN.
     */
    private static double distanceToLine(final double x1, final double y1, final double x2, final double y2, final float px, final float py) {
        final double dy = y2 - y1;
        return Math.abs(px * dy + py * (x1 - x2) + (x2 * y1 - x1 * y2)) / Math.sqrt(Math.pow(dy, 2.0) + Math.pow(x1 - x2, 2.0));
    }

    /**
     * Runs orderCorners first so the corners go around the quad; this also rewrites the quad's
     * corners. Corners (0,0), (10,0), (10,4), (0,4) with point (3,1) sum 1+7+3+3 = 14 = 10+4, so
     * the point is inside.
     */
    public static boolean isPointInQuad(final RotatedQuad rotatedQuad, final float px, final float py) {
        final RotatedQuad ordered = orderCorners(rotatedQuad);
        final PointF c = ordered.getCorner1();
        final PointF d = ordered.getCorner2();
        final PointF e = ordered.getCorner3();
        final PointF f = ordered.getCorner4();
        return Math.rint(distanceToLine(c.x, c.y, d.x, d.y, px, py) + distanceToLine(d.x, d.y, e.x, e.y, px, py) + distanceToLine(e.x, e.y, f.x, f.y, px, py) + distanceToLine(f.x, f.y, c.x, c.y, px, py)) == Math.rint(distance(c.x, c.y, d.x, d.y) + distance(d.x, d.y, e.x, e.y));
    }

    /**
     * The scan runs from last to first, so a later box wins where boxes overlap. A hit moves that
     * box to the end of the list, so the next search checks it first. With no hit the result is
     * null and the order is unchanged.
     */
    public static RotatedQuad findQuadAt(final List<RotatedQuad> list, final float px, final float py) {
        for (int i = list.size() - 1; i >= 0; --i) {
            final RotatedQuad rotatedQuad = list.get(i);
            if (isPointInQuad(rotatedQuad, px, py)) {
                list.add(list.remove(i));
                return rotatedQuad;
            }
        }
        return null;
    }

    /**
     * y values go to one byte list and x values to another, two per box; pointCount is the y
     * count. Each value is origin minus coordinate/scale, rounded and cast, so values outside
     * -128..127 wrap. For example, origin 100, scale 2 and x 40 give 80.
     */
    public static WallPointData encodeQuads(final ArrayList<RotatedQuad> list, final int origin, final int scale) {
        try {
            final List<Byte> yBytes = new ArrayList<Byte>();
            final List<Byte> xBytes = new ArrayList<Byte>();
            for (int i = 0; i < list.size(); ++i) {
                final RotatedQuad rotatedQuad = list.get(i);
                final byte startX = (byte)Math.rint(origin - rotatedQuad.getStartX() / scale);
                final byte startY = (byte)Math.rint(origin - rotatedQuad.getStartY() / scale);
                final byte endX = (byte)Math.rint(origin - rotatedQuad.getEndX() / scale);
                final byte endY = (byte)Math.rint(origin - rotatedQuad.getEndY() / scale);
                yBytes.add(startY);
                yBytes.add(endY);
                xBytes.add(startX);
                xBytes.add(endX);
            }
            final String yBase64 = Base64.encodeToString(toByteArray(yBytes), Base64.DEFAULT);
            final String xBase64 = Base64.encodeToString(toByteArray(xBytes), Base64.DEFAULT);
            // Base64.DEFAULT output contains line breaks; this pattern strips them, along with any
            // other whitespace or '*', so each string is a single line.
            final Pattern whitespace = Pattern.compile("[\\s*\t\n\r]");
            final String yEncoded = whitespace.matcher(yBase64).replaceAll("");
            final String xEncoded = whitespace.matcher(xBase64).replaceAll("");
            final WallPointData wallPointData = new WallPointData();
            wallPointData.setName(yEncoded);
            wallPointData.setLabel(xEncoded);
            // The count is two per box, so three boxes give 6.
            wallPointData.setPointCount(yBytes.size());
            return wallPointData;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
