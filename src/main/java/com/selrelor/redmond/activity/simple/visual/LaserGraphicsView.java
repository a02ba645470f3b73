/*
 * Draws an editable overlay on a zoomable map image: wall lines, planning rectangles and
 * forbidden-zone rectangles, all stored as RotatedQuad objects in a 2048-unit square canvas space,
 * plus a pulsing current-position dot and an animated target icon. Touches go to a
 * LaserGraphicsTouchListener built with this view. The package-visible start/current fields, the
 * two convert methods, onPressStart and onTouchUp are the gesture entry points; operatingMode
 * picks which item kind a gesture edits. onPressStart decides whether a press hits a stretch
 * handle, a delete handle or a quad body, and onTouchUp commits the change, notifies the wall
 * listener and redraws. setMapBounds must supply the image's on-screen rectangle before any
 * view-to-canvas conversion, and refreshOverlay projects the two points to screen space before
 * onDraw paints them.
 */
package com.selrelor.redmond.activity.simple.visual;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.chrisbanes.photoview.PhotoView;
import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.simple.gyro.GyroMapUtils;
import com.selrelor.redmond.model.LaserMapData;
import com.selrelor.redmond.model.WallBean;

import java.util.ArrayList;

/**
 * It renders a map view with editable overlay lines/rects and pulsing point indicators.
 */
public class LaserGraphicsView extends PhotoView {

    private PointF mapPoint;
    private PointF targetPoint;
    private float[] guideLines;
    /**
     * Contour drawn with cornerPaint under viewMatrix; set by setOverlayPath and kept until
     * replaced.
     */
    private Path overlayPath;
    /**
     * Contour segments for Canvas.drawLines, four floats per segment, supplied by setOverlayLines
     * and drawn with the same cornerPaint as overlayPath.
     */
    private float[] lineSegments;

    /**
     * Side length of the square canvas space that every stored item uses; view points convert into
     * it by dividing by mapRect.width() / canvasSize.
     */
    public final int canvasSize = 2048;
    /**
     * Half the canvas side; loadWallData subtracts the map size from it to centre saved map data.
     */
    public final int halfCanvasSize = 1024;

    private Paint fillPaint;
    private Paint linePaint;
    private Paint dashPaint;
    private Paint cornerPaint;
    private Paint guidePaint;
    private Paint fillAlphaPaint;
    private Paint ovalPaint;

    /**
     * Filled from viewMatrix by setMapBounds whenever the matrix changes.
     */
    private float[] matrixValues;
    public float strokeWidth;
    /**
     * Multiplier applied in loadWallData after the origin and centring offsets; with the default
     * 2, a saved x of 10 plus offsets summing to 90 lands at 200.
     */
    public int coordScale;

    /**
     * Radius of the current-position dot, 4 dp converted to pixels in readAttributes; the pulse
     * ring grows to at most twice this.
     */
    private float dotRadius;
    /**
     * Upward shift, 9 dp in pixels, applied to the target icon's screen position in
     * refreshOverlay.
     */
    private float labelOffset;

    /**
     * Gates changes that follow a drag: new lines in mode 1, stretches, moves, and the live
     * preview in drawEditPreview. The Del action and modes 3 and 4 do not check it.
     */
    boolean enabled;

    /**
     * Gesture meaning: 1 edits wall lines, 3 removes the planning rectangle or line near a tap, 4
     * reports a tapped point, 5 edits forbidden zones, 6 edits planning rectangles; other values
     * do nothing on release.
     */
    int operatingMode;

    public enum EditAction {
        Normal,
        Stretch,
        Del,
        Drag
    }

    /**
     * What a press on the active item will do on release; set in onPressStart, reset to Normal by
     * setOperatingM, and read by onTouchUp and both draw passes.
     */
    EditAction forbiddenAction;
    EditAction planningAction;

    private int lineColor;
    private int forbiddenColor;
    private int forbiddenFillColor;
    private int planningColor;
    private int planningFillColor;
    private int overlayColor;
    private int pointColor;
    private int pulseColor;
    private int guideColor;
    private int ovalColor;
    private int positionIconRes;
    private int stretchIconRes;
    private int deleteIconRes;
    private int planningStretchIconRes;
    private int planningDeleteIconRes;

    private Bitmap deleteIcon;
    private Bitmap positionIcon;
    private Bitmap stretchIcon;
    private Bitmap planningStretchIcon;
    private Bitmap planningDeleteIcon;
    private Bitmap extraIcon;

    private RectF mapRect;

    private Paint strokePaint;

    // Edit items (store active item)
    private RotatedQuad activeForbidden;
    /**
     * Selected planning rectangle, with activeForbidden as its forbidden-zone counterpart; both
     * are compared by identity, so each must be the same object held in its list.
     */
    private RotatedQuad activePlanning;
    // Operation Line List
    private ArrayList<RotatedQuad> laserLines;
    // Operation Planning List
    private ArrayList<RotatedQuad> planningRects;
    // Operation Forbidden Zone List
    private ArrayList<RotatedQuad> forbiddenZones;

    /**
     * Screen-space copies of mapPoint and targetPoint, allocated once and overwritten by
     * refreshOverlay so onDraw can draw them after the canvas matrix is restored.
     */
    private PointF mapPointScreen;
    private PointF targetPointScreen;
    /**
     * Latest pointer position; onTouchUp and drawEditPreview expect it in canvas coordinates, as
     * produced by convertCurrentToMap.
     */
    int currentX;
    int currentY;
    /**
     * Pointer position at press time; the hit tests in onPressStart compare it with stored
     * corners, so it must already be in canvas coordinates, as produced by convertStartToMap.
     */
    int startX;
    int startY;
    private OnPointListener pointListener;
    OnMapTouchListener mapTouchListener;
    /**
     * Receives change notifications as onWallEvent codes; every call is guarded, so a null
     * listener only silences them.
     */
    private VirtualWall.WallEventListener wallListener;
    /**
     * Extra transform applied to the overlay in onDraw; setMapBounds resets it to identity when
     * given null or an identity matrix.
     */
    private Matrix viewMatrix;

    /**
     * Item caps, defaulting to 8, 10 and 8 and replaceable through setLimits; they are checked
     * only before adding, so loadWallData or a lowered cap can leave a list above its cap.
     */
    private int maxLines;
    private int maxPlanning;
    private int maxForbidden;

    private View.OnTouchListener touchListener;

    /**
     * Period in milliseconds of the current-position pulse, read on each frame by drawPulse.
     */
    public long pulseDuration;
    /**
     * Alpha from 0 to 255 used for the pulse ring and for the fill paint at setup; 102 is 40
     * percent of 255.
     */
    public final int fillAlpha;

    final void convertCurrentToMap() {
        // Converts the view-space currentX/currentY into canvas units in place: subtract the
        // image's on-screen left/top, then divide by on-screen pixels per canvas unit. With
        // mapRect spanning 100 to 1124, the scale is 0.5, so x = 300 becomes (300 - 100) / 0.5 =
        // 400. A second call would convert again, so call it once per new raw position.
        float scaleToCanvas = mapRect.width() / canvasSize;

        currentX = (int) Math.rint((currentX - mapRect.left) / scaleToCanvas);
        currentY = (int) Math.rint((currentY - mapRect.top) / scaleToCanvas);
    }

    final void convertStartToMap() {
        // Same conversion as convertCurrentToMap, applied to the press position; the hit tests in
        // onPressStart and the drag offset in onTouchUp rely on it having run.
        float scaleToCanvas = mapRect.width() / canvasSize;

        startX = (int) Math.rint((startX - mapRect.left) / scaleToCanvas);
        startY = (int) Math.rint((startY - mapRect.top) / scaleToCanvas);
    }

    /* ----------------------- Edit mode gestures ----------------------- */

    private boolean removeActivePlanning() {
        // Finds activePlanning by identity, scanning from the end, then removes it and clears the
        // selection. Returns false for an empty list or when the selection is not in the list, as
        // when it is null.
        if (planningRects == null || planningRects.size() < 1) return false;
        for (int i = planningRects.size() - 1; i >= 0; i--) {
            RotatedQuad quad = planningRects.get(i);
            if (activePlanning == quad) {
                planningRects.remove(i);
                activePlanning = null;
                return true;
            }
        }
        return false;
    }

    private boolean removeActiveForbidden() {
        // Same identity-based removal for forbidden zones; onTouchUp sends event 0 only when this
        // returns true.
        if (forbiddenZones == null || forbiddenZones.size() < 1) return false;
        for (int i = forbiddenZones.size() - 1; i >= 0; i--) {
            RotatedQuad quad = forbiddenZones.get(i);
            if (activeForbidden == quad) {
                forbiddenZones.remove(i);
                activeForbidden = null;
                return true;
            }
        }
        return false;
    }

    final boolean onPressStart() {
        // In mode 5 with a selection, a press within one stretch-icon width of corner3 arms a
        // stretch, and one within a delete-icon width of corner4 arms a delete; stretch wins when
        // both match. Otherwise the zone PolygonGeometry.findQuadAt finds under the point becomes
        // selected for dragging. Returns true when nothing was hit or, in mode 1, when a line was
        // removed; otherwise false.
        if (operatingMode == 5) {
            // Forbidden zone
            if (activeForbidden != null) {
                final boolean stretch = PolygonGeometry.isWithinDistance(startX, startY, activeForbidden.getCorner3().x, activeForbidden.getCorner3().y, stretchIcon.getWidth());
                final boolean delete = PolygonGeometry.isWithinDistance(startX, startY, activeForbidden.getCorner4().x, activeForbidden.getCorner4().y, deleteIcon.getWidth());
                if (stretch) {
                    // conform zoom button touch
                    forbiddenAction = EditAction.Stretch;
                } else if (delete) {
                    // conform delete button touch
                    forbiddenAction = EditAction.Del;
                } else {
                    // drag or selected
                    forbiddenAction = EditAction.Normal;
                    // A press outside the handles reselects; a miss clears the selection and
                    // leaves the action Normal, so release changes nothing.
                    activeForbidden = PolygonGeometry.findQuadAt(forbiddenZones, startX, startY);
                    if (activeForbidden == null) return true;
                    forbiddenAction = EditAction.Drag;
                }
            } else {
                activeForbidden = PolygonGeometry.findQuadAt(forbiddenZones, startX, startY);
                if (activeForbidden == null) return true;
                forbiddenAction = EditAction.Drag;
            }
        } else if (operatingMode == 6) {
            // Mode 6 repeats the mode 5 logic with the planning list, the planning selection and
            // the planning icon sizes.
            if (activePlanning != null) {
                final boolean stretch = PolygonGeometry.isWithinDistance(startX, startY, activePlanning.getCorner3().x, activePlanning.getCorner3().y, planningStretchIcon.getWidth());
                final boolean delete = PolygonGeometry.isWithinDistance(startX, startY, activePlanning.getCorner4().x, activePlanning.getCorner4().y, planningDeleteIcon.getWidth());
                if (stretch) {
                    // conform zoom button touch
                    planningAction = EditAction.Stretch;
                } else if (delete) {
                    // conform delete button touch
                    planningAction = EditAction.Del;
                } else {
                    planningAction = EditAction.Normal;
                    activePlanning = PolygonGeometry.findQuadAt(planningRects, startX, startY);
                    if (activePlanning == null) return true;
                    planningAction = EditAction.Drag;
                }
            } else {
                activePlanning = PolygonGeometry.findQuadAt(planningRects, startX, startY);
                if (activePlanning == null) return true;
                planningAction = EditAction.Drag;
            }
        } else if (operatingMode == 1) {
            // In mode 1, a press within one delete-icon width of a line's upper endpoint removes
            // that line immediately, on press rather than release.
            if (removeLineAt(startX, startY)) {
                refreshOverlay();
                return true;
            }
        }
        return false;
    }

    final void onTouchUp() {
        // Commits the gesture on release from startX/startY and currentX/currentY, both expected
        // in canvas coordinates.
        switch (operatingMode) {
            case 1:
                if (enabled) {
                    // At the cap no line is added; the listener gets code 3 and the view only
                    // redraws.
                    if (laserLines.size() >= maxLines) {
                        if (wallListener != null) {
                            wallListener.onWallEvent(3);
                        }
                        refreshOverlay();
                        break;
                    }

                    // The new wall line runs from the press point to the release point; a tap
                    // without movement still adds a zero-length line.
                    final RotatedQuad newLine = new RotatedQuad();
                    newLine.setLine(startX, startY, currentX, currentY);
                    laserLines.add(newLine);
                    if (wallListener != null) {
                        wallListener.onWallEvent(0);
                    }
                    refreshOverlay();
                }

                break;
            case 3:
                // Planning rectangles are checked first, so a tap that hits both a rectangle
                // corner and a line removes only the rectangle.
                if (removePlanningNear(startX, startY)) {
                    refreshOverlay();
                } else if (removeLineNear(startX, startY)) {
                    refreshOverlay();
                }
                break;
            case 5:
                switch (forbiddenAction) {
                    case Normal:
                        break;
                    case Stretch:
                        if (enabled) {
                            // Stretch keeps corner1 fixed and rebuilds an axis-aligned rectangle
                            // to the release point. With corner1 at (100, 100) and release at
                            // (300, 250), corners 2, 3 and 4 become (100, 250), (300, 250) and
                            // (300, 100), whatever shape the zone had before.
                            final PointF corner1 = activeForbidden.getCorner1();
                            final PointF corner3 = new PointF(currentX, currentY);
                            final PointF corner2 = new PointF(corner1.x, currentY);
                            final PointF corner4 = new PointF(currentX, corner1.y);
                            activeForbidden.setCorner3(corner3).setCorner2(corner2).setCorner4(corner4);
                            if (wallListener != null) {
                                wallListener.onWallEvent(0);
                            }
                        }
                        break;
                    case Del:
                        if (removeActiveForbidden() && wallListener != null) {
                            wallListener.onWallEvent(0);
                        }
                        break;
                    case Drag:
                        if (enabled) {
                            // Drag moves all four corners by the press-to-release offset; press at
                            // (500, 500) and release at (520, 480) shift each corner by (20, -20).
                            final int disX = currentX - startX;
                            final int disY = currentY - startY;

                            final PointF corner1 = new PointF(activeForbidden.getCorner1().x + disX, activeForbidden.getCorner1().y + disY);
                            final PointF corner2 = new PointF(activeForbidden.getCorner2().x + disX, activeForbidden.getCorner2().y + disY);
                            final PointF corner3 = new PointF(activeForbidden.getCorner3().x + disX, activeForbidden.getCorner3().y + disY);
                            final PointF corner4 = new PointF(activeForbidden.getCorner4().x + disX, activeForbidden.getCorner4().y + disY);

                            activeForbidden.setCorner1(corner1).setCorner2(corner2).setCorner3(corner3).setCorner4(corner4);
                            if (wallListener != null) {
                                wallListener.onWallEvent(0);
                            }
                        }
                        break;
                }
                refreshOverlay();
                break;
            // Mode 6 mirrors mode 5 for planning rectangles, with the same Stretch and Drag
            // arithmetic and the same listener code.
            case 6:
                switch (planningAction) {
                    case Normal:
                        break;
                    case Stretch:
                        if (enabled) {
                            final PointF corner1 = activePlanning.getCorner1();
                            final PointF corner3 = new PointF(currentX, currentY);
                            final PointF corner2 = new PointF(corner1.x, currentY);
                            final PointF corner4 = new PointF(currentX, corner1.y);
                            activePlanning.setCorner3(corner3).setCorner2(corner2).setCorner4(corner4);
                            if (wallListener != null) {
                                wallListener.onWallEvent(0);
                            }
                        }
                        break;
                    case Del:
                        if (removeActivePlanning() && wallListener != null) {
                            wallListener.onWallEvent(0);
                        }
                        break;
                    case Drag:
                        if (enabled) {
                            final int disX = currentX - startX;
                            final int disY = currentY - startY;

                            final PointF corner1 = new PointF(activePlanning.getCorner1().x + disX, activePlanning.getCorner1().y + disY);
                            final PointF corner2 = new PointF(activePlanning.getCorner2().x + disX, activePlanning.getCorner2().y + disY);
                            final PointF corner3 = new PointF(activePlanning.getCorner3().x + disX, activePlanning.getCorner3().y + disY);
                            final PointF corner4 = new PointF(activePlanning.getCorner4().x + disX, activePlanning.getCorner4().y + disY);

                            activePlanning.setCorner1(corner1).setCorner2(corner2).setCorner3(corner3).setCorner4(corner4);
                            if (wallListener != null) {
                                wallListener.onWallEvent(0);
                            }
                        }
                        break;
                }
                refreshOverlay();
                break;
            case 4:
                // Mode 4 passes the press position, not the release position, to the point
                // listener.
                if (pointListener != null) {
                    pointListener.onPointSelected(startX, startY);
                }
                break;
        }
    }

    /* ----------------------- mapping helpers ----------------------- */

    private void refreshOverlay() {
        // Projects the canvas-space points into screen space through GyroMapUtils.mapPointFToRect,
        // using mapRect and the 2048 canvas size, writes into the preallocated screen points, then
        // requests a redraw. Points are skipped while mapRect is unset, so a point set before
        // setMapBounds only appears after that call.
        if (mapPoint != null && mapRect != null) {
            GyroMapUtils.mapPointFToRect(mapRect, 2048, 2048, mapPoint, mapPointScreen, 0.5f, 0.5f);

        }
        if (targetPoint != null && mapRect != null) {
            // After projection, the target's screen point is lifted by labelOffset so the icon
            // sits above the exact spot.
            GyroMapUtils.mapPointFToRect(mapRect, 2048, 2048, targetPoint, targetPointScreen, 0.5f, 0.5f);
            // offset label upward
            targetPointScreen.set(targetPointScreen.x, targetPointScreen.y - labelOffset);
        }
        invalidate();
    }

    /**
     * Remove the line at (x, y) if it exists.
     *
     * @param x The x of the removed line.
     * @param y The y of the removed line.
     * @return True for successful removal.
     */
    private boolean removeLineAt(float x, float y) {
        // Scans newest first, so the most recently added line wins. The handle is the endpoint
        // with the smaller y, the upper one on screen, where drawItems draws the delete icon in
        // mode 1; when both y values are equal the end point is used.
        if (laserLines == null || laserLines.size() < 1) return false;
        for (int i = laserLines.size() - 1; i >= 0; i--) {
            final RotatedQuad line = laserLines.get(i);
            final boolean flag = line.getStartY() < line.getEndY();
            final float x1 = flag ? line.getStartX() : line.getEndX();
            final float y1 = flag ? line.getStartY() : line.getEndY();

            // A hit is a press within one delete-icon width of that endpoint, as judged by
            // PolygonGeometry.isWithinDistance; the icon is half its resource size.
            final boolean findLine = PolygonGeometry.isWithinDistance(x, y, x1, y1, deleteIcon.getWidth());

            if (findLine) {
                try {
                    laserLines.remove(line);
                    if (wallListener != null) {
                        wallListener.onWallEvent(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Code 0 goes to the listener before any check, so it fires even when the cap or the mode
     * stops the add. Returns false at the cap or when no grid cell is found, and true otherwise,
     * including when operatingMode is not 5 and nothing is added.
     */
    public boolean addForbiddenZone() {
        if (wallListener != null) {
            wallListener.onWallEvent(0);
        }

        if (forbiddenZones.size() >= maxForbidden) {
            return false;
        }

        if (operatingMode == 5) {
            // PolygonGeometry.gridCellRect picks a view-space rectangle from the view size and the
            // current zone count; its corners are then converted to canvas units.
            final Rect rect = PolygonGeometry.gridCellRect(getWidth(), getHeight(), forbiddenZones.size(), 20, 5);
            if (rect == null) return false;

            final RotatedQuad newQuad = new RotatedQuad();
            final PointF corner1 = toMapPoint(rect.left, rect.top);
            final PointF corner4 = toMapPoint(rect.right, rect.bottom);
            // Stored corners run top-left, bottom-left, bottom-right, top-right, so corner3
            // (stretch handle) is bottom-right and corner4 (delete handle) is top-right, which
            // matches the Stretch formulas in onTouchUp.
            final PointF corner2 = new PointF(corner1.x, corner4.y);
            final PointF corner3 = new PointF(corner4.x, corner1.y);
            newQuad.setCorner1(corner1).setCorner2(corner2).setCorner3(corner4).setCorner4(corner3);
            forbiddenZones.add(newQuad);
            // The new zone becomes the selection, so its handles show at once in mode 5.
            activeForbidden = newQuad;
            refreshOverlay();
        }
        return true;
    }

    /**
     * Same flow as addForbiddenZone for planning rectangles, acting only in mode 6, with the same
     * corner order and the same early listener call.
     */
    public boolean addPlanningRect() {
        if (wallListener != null) {
            wallListener.onWallEvent(0);
        }

        if (planningRects.size() >= maxPlanning) {
            return false;
        }

        if (operatingMode == 6) {
            final Rect rect = PolygonGeometry.gridCellRect(getWidth(), getHeight(), planningRects.size(), 20, 5);
            if (rect == null) return false;

            final RotatedQuad newQuad = new RotatedQuad();
            final PointF corner1 = toMapPoint(rect.left, rect.top);
            final PointF corner4 = toMapPoint(rect.right, rect.bottom);
            final PointF corner2 = new PointF(corner1.x, corner4.y);
            final PointF corner3 = new PointF(corner4.x, corner1.y);
            newQuad.setCorner1(corner1).setCorner2(corner2).setCorner3(corner4).setCorner4(corner3);
            planningRects.add(newQuad);
            activePlanning = newQuad;
            refreshOverlay();
        }
        return true;
    }

    // View to map coordinate mapping
    private PointF toMapPoint(int sx, int sy) {
        // Converts a view point to canvas units like convertStartToMap, but returns a new point
        // instead of changing fields, rounded to whole units; mapRect must already be set by
        // setMapBounds.
        float scaleToCanvas = mapRect.width() / canvasSize;
        int outX = (int) Math.rint((sx - mapRect.left) / scaleToCanvas);
        int outY = (int) Math.rint((sy - mapRect.top) / scaleToCanvas);
        return new PointF(outX, outY);
    }

    /**
     * Removes the wall line passing near (x, y).
     *
     * @param x Plan x coordinate.
     * @param y Plan y coordinate.
     */
    private boolean removeLineNear(float x, float y) {
        // Tests each segment, newest first, with PolygonGeometry.isPointInStrokedEdge and a
        // 14-unit offset, so a tap anywhere along a line can hit it. The listener gets code 0 with
        // the removed line and the remaining list.
        if (laserLines == null || laserLines.size() < 1) return false;
        for (int i = laserLines.size() - 1; i >= 0; i--) {
            final RotatedQuad line = laserLines.get(i);
            final float x1 = line.getStartX();
            final float y1 = line.getStartY();
            final float x2 = line.getEndX();
            final float y2 = line.getEndY();
            final int offset = 14;
            boolean findLine = PolygonGeometry.isPointInStrokedEdge(x1, y1, x2, y2, offset, x, y);

            if (findLine) {
                try {
                    // The index lookup removes the same object held in line, which is then passed
                    // to the listener.
                    laserLines.remove(laserLines.get(i));
                    if (wallListener != null) {
                        wallListener.onWallEvent(0, line, laserLines);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the planning selection near (x, y)
     *
     * @param x Plan x coordinate.
     * @param y Plan y coordinate.
     */
    private boolean removePlanningNear(float x, float y) {
        // Measures the straight-line distance from the tap to the right/top corner of the
        // rectangle PolygonGeometry.toRectF returns, and removes the first rectangle, newest
        // first, within one planning delete-icon width. With an icon 40 wide, right 300, top 100
        // and a tap at (310, 120), the distance is sqrt(100 + 400), about 22.4, so that rectangle
        // is removed.
        if (planningRects == null || planningRects.size() < 1) return false;

        for (int i = planningRects.size() - 1; i >= 0; i--) {
            int minimum = planningDeleteIcon.getWidth();

            final RectF rectF = PolygonGeometry.toRectF(planningRects.get(i));
            final float disX = Math.abs(rectF.right - x);
            final float disY = Math.abs(rectF.top - y);
            final float distance = (float) Math.sqrt(Math.pow(disX, 2) + Math.pow(disY, 2));
            final RotatedQuad quad = planningRects.get(i);
            if (distance < minimum) {
                try {
                    planningRects.remove(planningRects.get(i));
                    // Clears the selection if it was this rectangle, so no handles remain for a
                    // removed item; the listener gets code 1 with the removed rectangle.
                    if (activePlanning == quad) activePlanning = null;
                    if (wallListener != null) {
                        wallListener.onWallEvent(1, quad, planningRects);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
        return false;
    }

    public LaserGraphicsView(Context context) {
        this(context, null);
    }

    public LaserGraphicsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LaserGraphicsView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Sets the defaults that readAttributes may override from XML; the paints, lists and touch
        // listener must exist first because readAttributes configures and installs them.
        super(context, attrs, defStyleAttr);
        fillPaint = new Paint();
        linePaint = new Paint();
        dashPaint = new Paint();
        cornerPaint = new Paint();
        guidePaint = new Paint();
        fillAlphaPaint = new Paint();
        ovalPaint = new Paint();

        mapPointScreen = new PointF();
        targetPointScreen = new PointF();

        viewMatrix = new Matrix();
        matrixValues = new float[9];

        strokeWidth = 2;
        coordScale = 2;

        // The three lists are created here and only cleared afterwards, never replaced, so the
        // getters always return these same objects.
        laserLines = new ArrayList<>();
        planningRects = new ArrayList<>();
        forbiddenZones = new ArrayList<>();

        // Starts false, so new lines, stretches, drags and previews stay off until enabled is set.
        enabled = false;

        strokePaint = new Paint();

        lineColor = 0xFFEECA6A;
        forbiddenColor = 0xFFEECA6A;
        forbiddenFillColor = 0x66FFFFFF;
        planningColor = 0xFF50E3C2;
        planningFillColor = 0x4058B2FF;

        overlayColor = 0xFFEAA2F3;
        pointColor = 0xFF23FFFF;
        pulseColor = 0xFF62DCF6;
        guideColor = 0xFFEECA6A;

        ovalColor = 0xFFFEF234;

        positionIconRes = R.drawable.img_positioning2;
        stretchIconRes = R.drawable.img_laser_zoom;
        deleteIconRes = R.drawable.img_cross_big;
        planningStretchIconRes = R.drawable.img_laser_zoom;
        planningDeleteIconRes = R.drawable.img_cross_big;

        maxLines = 8;
        maxPlanning = 10;
        maxForbidden = 8;

        // Built before readAttributes, which installs it with setOnTouchListener.
        touchListener = new LaserGraphicsTouchListener(this);

        pulseDuration = 2000L;
        fillAlpha = 102;

        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {

        if (context != null && attrs != null) {
            // Each lookup falls back to the constructor default when the attribute is missing;
            // recycle releases the TypedArray after reading.
            final TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.LaserGraphicsView);
            if (types != null) {
                lineColor = types.getColor(10, lineColor);
                planningColor = types.getColor(11, planningColor);
                planningFillColor = types.getColor(14, planningFillColor);
                forbiddenColor = types.getColor(12, forbiddenColor);
                forbiddenFillColor = types.getColor(13, forbiddenFillColor);

                overlayColor = types.getColor(8, overlayColor);
                strokeWidth = types.getFloat(9, strokeWidth);

                pointColor = types.getColor(7, pointColor);
                pulseColor = types.getColor(15, pulseColor);

                guideColor = types.getColor(0, guideColor);

                ovalColor = types.getColor(1, ovalColor);

                positionIconRes = types.getResourceId(2, positionIconRes);

                stretchIconRes = types.getResourceId(5, stretchIconRes);

                deleteIconRes = types.getResourceId(4, deleteIconRes);

                planningStretchIconRes = types.getResourceId(6, planningStretchIconRes);

                planningDeleteIconRes = types.getResourceId(3, planningDeleteIconRes);

                types.recycle();
            }
        }

       // Installed whether or not attributes were given, so a view created in code also gets the
       // touch listener.
       this.setOnTouchListener(touchListener);

        // Converts 4 dp and 9 dp to pixels; at density 2.0 the dot radius is 8 px and the label
        // offset 18 px.
        final float density = getResources().getDisplayMetrics().density;
        dotRadius = 4f * density;
        labelOffset = 9f * density;

        fillPaint.setColor(Color.RED);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        final CornerPathEffect cornerPathEffect = new CornerPathEffect(2);

        // cornerPaint draws the overlay path and line segments at a quarter of strokeWidth, with
        // corners rounded by the CornerPathEffect.
        cornerPaint.setColor(overlayColor);
        cornerPaint.setStrokeWidth(strokeWidth / 4);
        cornerPaint.setStrokeCap(Paint.Cap.ROUND);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setAlpha(255);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setPathEffect(cornerPathEffect);

        linePaint.setColor(0xEECA6A);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        // Paint.setColor also sets alpha, so this opacity holds only until drawItems recolours the
        // paint.
        linePaint.setAlpha(255);

        strokePaint.setColor(planningColor);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setAlpha(255);

        // This alpha lasts only until drawItems calls setColor, which then takes the alpha from
        // the planning or forbidden fill colour.
        fillAlphaPaint.setColor(forbiddenFillColor);
        fillAlphaPaint.setStrokeWidth(strokeWidth);
        fillAlphaPaint.setStyle(Paint.Style.FILL);
        fillAlphaPaint.setAntiAlias(true);
        fillAlphaPaint.setAlpha(fillAlpha);

        dashPaint.setColor(0xEECA6A);
        dashPaint.setStrokeWidth(strokeWidth);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setAlpha(255);
        // 10-on, 5-off dashes mark the selected item and the edit previews.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));

        guidePaint.setColor(guideColor);
        guidePaint.setStrokeWidth(2);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setAlpha(255);
        // Guide lines use a fixed 2-pixel width and 4-on, 4-off dashes, independent of
        // strokeWidth.
        guidePaint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));

        ovalPaint.setColor(ovalColor);
        ovalPaint.setAntiAlias(true);
        ovalPaint.setStrokeWidth(4);
        ovalPaint.setStyle(Paint.Style.STROKE);

        final Matrix matrix = new Matrix();
        // Halves the four handle icons; the halved widths also set the hit radius in onPressStart,
        // removeLineAt and removePlanningNear, so changing this scale changes touch targets too.
        matrix.postScale(0.5f, 0.5f);

        final Bitmap deleteB = BitmapFactory.decodeResource(getResources(), deleteIconRes);
        final Bitmap planningDeleteB = BitmapFactory.decodeResource(getResources(), planningDeleteIconRes);
        deleteIcon = Bitmap.createBitmap(deleteB, 0, 0, deleteB.getWidth(), deleteB.getHeight(), matrix, true);
        planningDeleteIcon = Bitmap.createBitmap(planningDeleteB, 0, 0, planningDeleteB.getWidth(), planningDeleteB.getHeight(), matrix, true);

        // Renders the view through a software layer, with dashPaint as the layer paint.
        setLayerType(View.LAYER_TYPE_SOFTWARE, dashPaint);

        final Bitmap stretchB = BitmapFactory.decodeResource(getResources(), stretchIconRes);
        final Bitmap planningStretchB = BitmapFactory.decodeResource(getResources(), planningStretchIconRes);
        stretchIcon = Bitmap.createBitmap(stretchB, 0, 0, stretchB.getWidth(), stretchB.getHeight(), matrix, true);
        planningStretchIcon = Bitmap.createBitmap(planningStretchB, 0, 0, planningStretchB.getWidth(), planningStretchB.getHeight(), matrix, true);
        // The position icon keeps its resource size; drawPositionIcon sizes its ellipses from it.
        positionIcon = BitmapFactory.decodeResource(getResources(), positionIconRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super draws the image. The overlay is drawn after concatenating viewMatrix, so
        // canvas-space items follow that transform, and the matrix is restored before the two
        // points are drawn at the screen positions refreshOverlay computed.
        super.onDraw(canvas);
        canvas.save();
        canvas.concat(viewMatrix);
        if (guideLines != null) canvas.drawLines(guideLines, guidePaint);
        if (overlayPath != null) canvas.drawPath(overlayPath, cornerPaint);
        if (lineSegments != null) canvas.drawLines(lineSegments, cornerPaint);

        // Start drawing graphics
        drawItems(canvas);
        // Drawing preview image
        drawEditPreview(canvas);
        canvas.restore();

        // Target point
        if (targetPoint != null) {
            // Drawing location point icon
            drawPositionIcon(canvas, targetPointScreen);
            // Calling invalidate from onDraw requests another frame, so the view redraws
            // continuously while either point exists; this drives the time-based animations.
            invalidate();
        }

        // Current point
        if (mapPoint != null) {
            drawPulse(canvas, mapPointScreen, pulseColor);
            drawPoint(canvas, mapPointScreen, pointColor);
            invalidate();
        }
    }

    // ----------------------- pulsing ----------------------------------------

    private void drawPulse(Canvas canvas, PointF c, int baseColor) {
        // Ring radius is dotRadius times (1 + s), where s is a triangle wave of time: with a 2000
        // ms period at 500 ms in, progress is 0.25, s = |1 - 0.5| = 0.5, and the ring is 1.5 dot
        // radii.
        float s = pulseScale(pulseDuration);
        fillPaint.setColor(baseColor);
        fillPaint.setAlpha(fillAlpha);
        canvas.drawCircle(c.x, c.y, dotRadius + dotRadius * s, fillPaint);
    }

    // Elapsed fraction of the current period, between 0 and 1
    private float pulseProgress(long periodMs) {
        // Uses wall-clock time modulo the period, so views with the same period share a phase;
        // periodMs must be non-zero, or the modulo throws.
        long t = System.currentTimeMillis() % periodMs;
        return (float) t / periodMs;
    }

    private float pulseScale(long periodMs) {
        // Triangle wave between 1 and 0 and back
        return Math.abs(1f - 2f * pulseProgress(periodMs));
    }

    /* ----------------------- Draw items and previews ----------------------- */

    private void drawItems(Canvas canvas) {
        // Paints are shared between groups and recoloured before each one, so a group's colour
        // holds only until the next; drawEditPreview reuses whatever colour linePaint is left
        // with.
        dashPaint.setColor(lineColor);
        linePaint.setColor(lineColor);
        for (final RotatedQuad line : laserLines) {
            final float x1 = line.getStartX();
            final float y1 = line.getStartY();
            final float x2 = line.getEndX();
            final float y2 = line.getEndY();
            // In mode 1, lines are dashed and carry a delete icon at their upper endpoint, the
            // spot removeLineAt tests.
            canvas.drawLine(x1, y1, x2, y2, operatingMode == 1 ? dashPaint : linePaint);
            if (operatingMode == 1) {
                final boolean down = line.getStartY() < line.getEndY();
                final float px = down ? line.getStartX() : line.getEndX();
                final float py = down ? line.getStartY() : line.getEndY();
                canvas.drawBitmap(deleteIcon, px - deleteIcon.getWidth() / 2f, py - deleteIcon.getHeight() / 2f, fillPaint);
            }
        }

        // Draw planning polygons
        dashPaint.setColor(planningColor);
        linePaint.setColor(planningColor);
        fillAlphaPaint.setColor(planningFillColor);

        for (final RotatedQuad rotatedQuad : planningRects) {
            // While the active rectangle is being stretched or dragged, it is skipped here and
            // drawEditPreview draws its moved form instead.
            if (activePlanning != null && activePlanning == rotatedQuad && (planningAction == EditAction.Stretch || planningAction == EditAction.Drag)) {
                continue;
            }
            final PointF corner1 = rotatedQuad.getCorner1();
            final PointF corner2 = rotatedQuad.getCorner2();
            final PointF corner3 = rotatedQuad.getCorner3();
            final PointF corner4 = rotatedQuad.getCorner4();
            final Path path = new Path();
            path.moveTo(corner1.x, corner1.y);
            path.lineTo(corner2.x, corner2.y);
            path.lineTo(corner3.x, corner3.y);
            path.lineTo(corner4.x, corner4.y);
            path.close();

            // Only the active rectangle in mode 6 gets the dashed outline and the handles, delete
            // at corner4 and stretch at corner3, the corners onPressStart tests.
            if (operatingMode == 6 && activePlanning != null && activePlanning == rotatedQuad) {
                canvas.drawPath(path, dashPaint);
                canvas.drawBitmap(planningDeleteIcon, corner4.x - planningDeleteIcon.getWidth() / 2f, corner4.y - planningDeleteIcon.getHeight() / 2f, fillPaint);
                canvas.drawBitmap(planningStretchIcon, corner3.x - planningStretchIcon.getWidth() / 2f, corner3.y - planningStretchIcon.getHeight() / 2f, fillPaint);

            } else {
                // Other rectangles get a solid outline and a translucent fill on the same path.
                canvas.drawPath(path, linePaint);
                canvas.drawPath(path, fillAlphaPaint);
            }
        }

        // Draw forbidden polygons
        dashPaint.setColor(forbiddenColor);
        linePaint.setColor(forbiddenColor);
        fillAlphaPaint.setColor(forbiddenFillColor);

        for (final RotatedQuad rotatedQuad : forbiddenZones) {
            // Forbidden zones follow the same skip and selected-drawing rules as planning
            // rectangles, keyed to mode 5.
            if (activeForbidden != null && activeForbidden == rotatedQuad && (forbiddenAction == EditAction.Stretch || forbiddenAction == EditAction.Drag)) {
                continue;
            }
            final PointF corner1 = rotatedQuad.getCorner1();
            final PointF corner2 = rotatedQuad.getCorner2();
            final PointF corner3 = rotatedQuad.getCorner3();
            final PointF corner4 = rotatedQuad.getCorner4();
            final Path path = new Path();
            path.moveTo(corner1.x, corner1.y);
            path.lineTo(corner2.x, corner2.y);
            path.lineTo(corner3.x, corner3.y);
            path.lineTo(corner4.x, corner4.y);
            path.close();

            if (operatingMode == 5 && activeForbidden != null && activeForbidden == rotatedQuad) {

                canvas.drawPath(path, dashPaint);
                canvas.drawBitmap(deleteIcon, corner4.x - deleteIcon.getWidth() / 2f, corner4.y - deleteIcon.getHeight() / 2f, fillPaint);
                canvas.drawBitmap(stretchIcon, corner3.x - stretchIcon.getWidth() / 2f, corner3.y - stretchIcon.getHeight() / 2f, fillPaint);
            } else {
                canvas.drawPath(path, linePaint);
                canvas.drawPath(path, fillAlphaPaint);
            }
        }
    }

    // Draw preview
    private void drawEditPreview(Canvas canvas) {
        // Draws the uncommitted result of the current gesture, only while enabled; it runs after
        // drawItems inside the same matrix.
        if (!enabled) return;
        switch (operatingMode) {
            case 1:
                // The line preview uses linePaint as drawItems left it, with the forbidden colour.
                canvas.drawLine(startX, startY, currentX, currentY, linePaint);
                break;
            case 6:
                if (activePlanning == null) break;
                switch (planningAction) {
                    case Normal:
                        break;
                    case Stretch:
                        // Same corner formulas as the Stretch commit in onTouchUp, so the preview
                        // shows exactly what release will store.
                        final PointF corner1 = activePlanning.getCorner1();
                        final PointF corner2 = new PointF(corner1.x, currentY);
                        final PointF corner3 = new PointF(currentX, currentY);
                        final PointF corner4 = new PointF(currentX, corner1.y);
                        drawEditQuad(corner1, corner2, corner3, corner4, canvas, planningColor, planningDeleteIcon, planningStretchIcon);
                        break;
                    case Drag:
                        // Same offsets as the Drag commit; the stored rectangle stays unchanged
                        // until release.
                        final int disX = currentX - startX;
                        final int disY = currentY - startY;

                        final PointF corner_1 = new PointF(activePlanning.getCorner1().x + disX, activePlanning.getCorner1().y + disY);
                        final PointF corner_2 = new PointF(activePlanning.getCorner2().x + disX, activePlanning.getCorner2().y + disY);
                        final PointF corner_3 = new PointF(activePlanning.getCorner3().x + disX, activePlanning.getCorner3().y + disY);
                        final PointF corner_4 = new PointF(activePlanning.getCorner4().x + disX, activePlanning.getCorner4().y + disY);

                        drawEditQuad(corner_1, corner_2, corner_3, corner_4, canvas, planningColor, planningDeleteIcon, planningStretchIcon);
                        break;
                    case Del:
                        break;
                }
                break;
            case 5:
                if (activeForbidden == null) break;

                switch (forbiddenAction) {
                    case Normal:
                        break;
                    case Stretch:
                        final PointF corner1 = activeForbidden.getCorner1();
                        final PointF corner2 = new PointF(corner1.x, currentY);
                        final PointF corner3 = new PointF(currentX, currentY);
                        final PointF corner4 = new PointF(currentX, corner1.y);
                        drawEditQuad(corner1, corner2, corner3, corner4, canvas, forbiddenColor, deleteIcon, stretchIcon);
                        break;
                    case Del:
                        break;
                    case Drag:
                        final int disX = currentX - startX;
                        final int disY = currentY - startY;
                        final PointF corner_1 = new PointF(activeForbidden.getCorner1().x + disX, activeForbidden.getCorner1().y + disY);
                        final PointF corner_2 = new PointF(activeForbidden.getCorner2().x + disX, activeForbidden.getCorner2().y + disY);
                        final PointF corner_3 = new PointF(activeForbidden.getCorner3().x + disX, activeForbidden.getCorner3().y + disY);
                        final PointF corner_4 = new PointF(activeForbidden.getCorner4().x + disX, activeForbidden.getCorner4().y + disY);
                        drawEditQuad(corner_1, corner_2, corner_3, corner_4, canvas, forbiddenColor, deleteIcon, stretchIcon);
                        break;
                }
                break;
        }
    }

    /**
     * Draw a preview of forbidden and programmed items.
     *
     * @param corner1     Corner point 1
     * @param corner2     Corner point 2
     * @param corner3     Corner point 3
     * @param corner4     Corner point 4
     * @param canvas      Canvas
     * @param color       Stroke color
     * @param deleteIcon  Delete button icon
     * @param stretchIcon Zoom icon
     */
    private void drawEditQuad(PointF corner1, PointF corner2, PointF corner3, PointF corner4, Canvas canvas, int color, Bitmap deleteIcon, Bitmap stretchIcon) {
        // Traces the corners in order 1-2-3-4 and closes the path, then centres the delete icon on
        // corner4 and the stretch icon on corner3; dashPaint keeps the new colour for later draws.
        final Path path = new Path();
        path.moveTo(corner1.x, corner1.y);
        path.lineTo(corner2.x, corner2.y);
        path.lineTo(corner3.x, corner3.y);
        path.lineTo(corner4.x, corner4.y);
        path.close();
        dashPaint.setColor(color);
        canvas.drawPath(path, dashPaint);
        canvas.drawBitmap(deleteIcon, corner4.x - deleteIcon.getWidth() / 2f, corner4.y - deleteIcon.getHeight() / 2f, fillPaint);
        canvas.drawBitmap(stretchIcon, corner3.x - stretchIcon.getWidth() / 2f, corner3.y - stretchIcon.getHeight() / 2f, fillPaint);
    }

    /**
     * Draw a point.
     *
     * @param canvas Canvas
     * @param p      Pulse center point
     * @param color  Stroke color
     */
    private void drawPoint(Canvas canvas, PointF p, int color) {
        // Drawn after drawPulse, so the solid dot sits on top of the ring; setColor here also
        // replaces the alpha the pulse set.
        fillPaint.setColor(color);
        canvas.drawCircle(p.x, p.y, dotRadius, fillPaint);
    }

    /* ----------------------- public API: mapping & overlay ----------------------- */

    /**
     * Save the positioning map coordinates.
     *
     * @param path The drawn line contour.
     * @param mapP The positioned map coordinates.
     * @param line The depicted guide line.
     */
    public void setOverlayPath(Path path, PointF mapP, float[] line) {
        // Stores references, not copies, so later changes the caller makes to the path or arrays
        // show on the next draw.
        overlayPath = path;
        mapPoint = mapP;
        guideLines = line;
        refreshOverlay();
    }

    /**
     * Save the positioned map coordinates
     *
     * @param points The plotted contour point coordinates.
     * @param mapP   The positioned map coordinates.
     * @param line   The rendered guide line.
     */
    public void setOverlayLines(float[] points, PointF mapP, float[] line) {
        // Supplies segments instead of a path; both setters replace mapPoint and guideLines, and
        // an overlay set by the other method stays.
        lineSegments = points;
        mapPoint = mapP;
        guideLines = line;
        refreshOverlay();
    }

    /**
     * Load user-saved walls and forbidden zones.
     *
     * @param wallBean API-provided data.
     * @param mapData  The current map content.
     */
    public void loadWallData(WallBean wallBean, LaserMapData mapData) {
        // Rebuilds all three lists from saved coordinate arrays; if either argument is null,
        // nothing changes. Exceptions inside are caught and printed, and one thrown after the
        // clear leaves whatever was rebuilt so far.
        if (wallBean == null || mapData == null) {
            return;
        }

        final float[] wallX = wallBean.getLaser_wall_line_x();
        final float[] wallY = wallBean.getLaser_wall_line_y();

        final float[] projectX = wallBean.getPlanning_rect_x();
        final float[] projectY = wallBean.getPlanning_rect_y();

        final float[] forbidenX = wallBean.getForbidden_zone_x();
        final float[] forbidenY = wallBean.getForbidden_zone_y();

        // Offset that centres a map of the given size in half the canvas; for a map 400 wide, the
        // x offset is (1024 - 400) / 2 = 312.
        final PointF mapCenter = new PointF((halfCanvasSize - mapData.getMapWidth()) / 2, (halfCanvasSize - mapData.getMapHigh()) / 2);

        try {
            // The origin is read before the lists are cleared, so a missing or short origin array
            // throws into the catch and leaves the current items untouched.
            final float[] origin = mapData.getMapOrigin();

            final PointF originOffset = new PointF(origin[0], origin[1]);

            laserLines.clear();
            planningRects.clear();
            forbiddenZones.clear();

            if (wallX != null && wallY != null) {
                final int count = Math.min(wallX.length, wallY.length);

                for (int i = 1; i <= count; i++) {
                    if (i % 2 != 0) continue;
                    // Each coordinate gets the origin offset and the centring offset, then
                    // coordScale: with origin 10, centre 312 and scale 2, a saved 50 becomes (50 +
                    // 10 + 312) * 2 = 744.
                    final float intactLineX1 = (wallX[i - 2] + originOffset.x + mapCenter.x) * coordScale;
                    final float intactLineY1 = (wallY[i - 2] + originOffset.y + mapCenter.y) * coordScale;
                    final float intactLineX2 = (wallX[i - 1] + originOffset.x + mapCenter.x) * coordScale;
                    final float intactLineY2 = (wallY[i - 1] + originOffset.y + mapCenter.y) * coordScale;

                    final RotatedQuad line = new RotatedQuad();
                    line.setLine(intactLineX1, intactLineY1, intactLineX2, intactLineY2);
                    laserLines.add(line);
                }
            }

            if (projectX != null && projectY != null) {
                final int count = Math.min(projectX.length, projectY.length);
                // Rectangles take four consecutive corners at each i divisible by 4; 9 entries
                // give two rectangles from 0-3 and 4-7, and the ninth is ignored.
                for (int i = 1; i <= count; i++) {
                    if (i % 4 != 0) {
                        continue;
                    }
                    final RotatedQuad newRect = buildQuad(projectX, projectY, i, originOffset, mapCenter);
                    planningRects.add(newRect);
                }
            }

            if(forbidenX != null && forbidenY != null){
                final int count = Math.min(forbidenX.length, forbidenY.length);
                for (int i = 1; i <= count; i++) {
                    if (i % 4 != 0) {
                        continue;
                    }
                    final RotatedQuad newQuad = buildQuad(forbidenX, forbidenY, i, originOffset, mapCenter);
                    forbiddenZones.add(newQuad);
                }
            }

            refreshOverlay();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Composition of rectangular data.
     *
     * @param px        The x coordinates of the saved rectangle corners.
     * @param py        The y coordinates of the saved rectangle corners.
     * @param i         Index just past the fourth corner of the rectangle.
     * @param mapP      The map origin offset.
     * @param mapCenter Offset that centers the map.
     * @return Reconstruct the coordinates of the rectangular corner.
     */
    private RotatedQuad buildQuad(float[] px, float[] py, int i, PointF mapP, PointF mapCenter) {
        // Applies the same offset-and-scale transform as wall lines to corners i - 4 through i -
        // 1, then returns whatever PolygonGeometry.orderCorners makes of the quad.
        final PointF p1 = new PointF((px[i - 4] + mapP.x + mapCenter.x) * coordScale, (py[i - 4] + mapP.y + mapCenter.y) * coordScale);
        final PointF p2 = new PointF((px[i - 3] + mapP.x + mapCenter.x) * coordScale, (py[i - 3] + mapP.y + mapCenter.y) * coordScale);
        final PointF p3 = new PointF((px[i - 2] + mapP.x + mapCenter.x) * coordScale, (py[i - 2] + mapP.y + mapCenter.y) * coordScale);
        final PointF p4 = new PointF((px[i - 1] + mapP.x + mapCenter.x) * coordScale, (py[i - 1] + mapP.y + mapCenter.y) * coordScale);
        final RotatedQuad newRect = new RotatedQuad();
        final RotatedQuad rect = newRect.setCorner1(p1).setCorner2(p2).setCorner3(p3).setCorner4(p4);
        return PolygonGeometry.orderCorners(rect);
    }

    /**
     * Set map boundaries and matrix.
     *
     * @param r        The map bounding box.
     * @param viewSize Map and View matrix
     */
    public void setMapBounds(RectF r, Matrix viewSize) {
        // Copies r into a lazily created mapRect, so later changes to r do not affect the view.
        if (mapRect == null) {
            mapRect = new RectF();
        }
        mapRect.set(r);
        // An identity matrix is treated as null; Matrix.set(null) resets viewMatrix to identity,
        // so both mean no extra transform.
        if (viewSize != null && viewSize.isIdentity()) {
            viewSize = null;
        }
        // The matrix and its cached values are rewritten only when the new transform differs from
        // the current one.
        if ((viewSize == null && !viewMatrix.isIdentity()) || (viewSize != null && !viewMatrix.equals(viewSize))) {
            viewMatrix.set(viewSize);
            viewMatrix.getValues(matrixValues);
        }
        refreshOverlay();
    }

    /**
     * Shows the target point at (x, y), or hides it.
     *
     * @param zoomIn Whether the target point is shown.
     * @param x      Map x coordinate.
     * @param y      Map y coordinate.
     */
    public void setTargetPoint(boolean zoomIn, double x, double y) {
        if (zoomIn) {
            // Points beyond 2048 on either axis are ignored, and the old target stays without a
            // redraw; negative values are not checked.
            if (x > 2048||y>2048) {
                return;
            }
            targetPoint = new PointF();
            targetPoint.set((float) x, (float) y);
        } else {
            targetPoint = null;
        }
        refreshOverlay();
    }

    public void setLimits(int lines, int poly, int poly2) {
        // Only later adds are checked against these caps; items already above a lowered cap stay.
        this.maxLines = lines;
        this.maxPlanning = poly;
        this.maxForbidden = poly2;
    }

    /**
     * @return Forbidden zones.
     */
    public ArrayList<RotatedQuad> getIaList() {
        // Returns the live list, so a caller's changes alter what is drawn and what later edits
        // see.
        return forbiddenZones;
    }

    /**
     * @return Wall lines.
     */
    public ArrayList<RotatedQuad> getLineList() {
        return laserLines;
    }

    /**
     * @return Planning rectangles.
     */
    public ArrayList<RotatedQuad> getRectList() {
        return planningRects;
    }

    public void clearLaserLines() {
        laserLines.clear();
        refreshOverlay();
    }

    public void clearPlanningRects() {
        planningRects.clear();
        refreshOverlay();
    }

    public void clearForbiddenZones() {
        forbiddenZones.clear();
        refreshOverlay();
    }

    public void setWallListener(VirtualWall.WallEventListener listener) {
        this.wallListener = listener;
    }


    /**
     * Switching mode resets both edit actions to Normal, so a pending stretch or drag from the old
     * mode cannot commit; the selected items stay selected.
     */
    public void setOperatingM(int mode) {
        operatingMode = mode;
        planningAction = forbiddenAction = EditAction.Normal;
        refreshOverlay();
    }

    public void setOnMapTouchListener(OnMapTouchListener mapTouchListener) {
        this.mapTouchListener = mapTouchListener;
    }

    public void setOnPointListener(OnPointListener pointListener) {
        this.pointListener = pointListener;
    }

    public void clearAll() {
        forbiddenZones.clear();
        laserLines.clear();
        planningRects.clear();
        refreshOverlay();
    }

    /**
     * Drawing location point icon
     *
     * @param canvas Canvas
     * @param c      Coordinates points are drawn
     */
    private void drawPositionIcon(Canvas canvas, PointF c) {
        // Draws the target icon centred on c and animates ellipses at its base over a 1500 ms
        // cycle, with scale running from 0 up to 2.
        fillPaint.setAlpha(255);
        ovalPaint.setAlpha(255);

        // Drawing location point icon
        canvas.drawBitmap(positionIcon, c.x - positionIcon.getWidth() / 2f, c.y - positionIcon.getHeight() / 2f, fillPaint);

        // Draw the breathing ellipses below the icon
        // Animation progress, between 0 and 2
        float scale = 2 * pulseProgress(1500);
        // Lower ellipse center coordinates
        float ovalX = c.x;
        // The ellipse centre sits on the icon's bottom edge; the full ellipse is as wide as the
        // icon and a third as tall.
        float ovalY = c.y + positionIcon.getHeight() / 2f;

        // Lower ellipse x-axis diameter
        float ovalDiameterX = positionIcon.getWidth();
        // Icon height, base for the ellipse y-axis
        float ovalDiameterY = positionIcon.getHeight();

        // Starting point depicting the lower ellipse
        float left = ovalX - (ovalDiameterX / 2f);
        float right = ovalX + (ovalDiameterX / 2f);
        float top = ovalY - (ovalDiameterY / 6f);
        float bottom = ovalY + (ovalDiameterY / 6f);

        // Drawing elliptic gradient animation
        if (scale <= 1) {
            // In the first half of the cycle, the ellipse grows from a point to full size while
            // alpha falls from 255 to 192, since (1 * 127) / 2 truncates to 63.
            ovalPaint.setAlpha(255 - (int) ((scale * 127) / 2));
            // Expansion display
            left = ovalX - ((ovalDiameterX / 2f) * scale);
            right = ovalX + ((ovalDiameterX / 2f) * scale);
            top = ovalY - ((ovalDiameterY / 6f) * scale);
            bottom = ovalY + ((ovalDiameterY / 6f) * scale);
            RectF rect = new RectF(left, top, right, bottom);
            canvas.drawOval(rect, ovalPaint);

        } else {

            // Draw the full ellipse
            ovalPaint.setAlpha(127);
            // In the second half, the full ellipse stays at alpha 127.
            canvas.drawOval(new RectF(left, top, right, bottom), ovalPaint);
        }

        // From scale 1 toward 2, a second ellipse grows from half to full size and fades from 255
        // toward 128; at exactly 1, both this branch and the first draw.
        if (scale >= 1 && scale <= 2) {
            ovalPaint.setAlpha(255 - (int) ((scale - 1) * 127));
            // Half-width of the smaller ellipse
            ovalDiameterX = (ovalDiameterX / 4) * scale;
            // Half-height of the smaller ellipse
            ovalDiameterY = (ovalDiameterY / 12) * scale;
            // Draw a smaller ellipse again
            canvas.drawOval(new RectF(ovalX - ovalDiameterX, ovalY - ovalDiameterY, ovalX + ovalDiameterX, ovalY + ovalDiameterY), ovalPaint);
        }


    }
}
