// Stand-in for the map library's map view (com.yg.mapfactory.view.WholeMapView), which no registry
// serves. It draws the map it is given on a Canvas and lets the user edit walls on it.
package com.yg.mapfactory.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.selrelor.redmond.model.LaserMapData;
import com.yg.mapfactory.model.MapBean;
import com.yg.mapfactory.model.Wall;

import java.util.ArrayList;
import java.util.List;

import app.map.event.MapEvent;
import app.map.helper.MapHelper;

/**
 * Shows a whole map fitted into the view: its explored part, the cleaning track, the robot, the
 * charger, and the walls, forbidden zones, planning rectangles and goto point. In an editing
 * mode (setOperatingM) the user draws line walls (1), deletes what is tapped (3), picks the goto
 * point (4), or moves and resizes forbidden zones (5) and planning rectangles (6) added with
 * addForbiddenZone and addPlanningRect; dragging a zone's bottom-right corner resizes it.
 * <p>
 * Walls and points are kept in the view's drawing space, where a map cell is UI_UNIT pixels
 * and robot coordinates map as drawing = (robot + map origin) * UI_UNIT (see getImgInfo).
 */
public class WholeMapView extends View {

    private static final int UI_UNIT = 4;
    private static final int MAX_LINES = 8;
    private static final int MAX_FORBIDDEN = 8;
    private static final int MAX_PLANNING = 10;
    /** Unexplored cells kept around the explored part when fitting. */
    private static final int MARGIN_CELLS = 4;
    /** Touch slop and handle size, in view pixels. */
    private static final float TOUCH_PX = 24f;

    private static final int MODE_LINE = 1;
    private static final int MODE_DELETE = 3;
    private static final int MODE_POINT = 4;
    private static final int MODE_FORBIDDEN = 5;
    private static final int MODE_PLANNING = 6;

    private MapBean map;
    private Bitmap gridBitmap;
    /** Cells shown when fitting, and the map origin in cells. */
    private final Rect contentCells = new Rect();
    private final PointF mapOrigin = new PointF();
    private final Matrix viewMatrix = new Matrix();
    private final Matrix inverseMatrix = new Matrix();
    private float viewScale = 1f;

    private boolean showTrack = true;
    private int operatingMode;
    private MapViewListener listener;

    private final ArrayList<Wall> lines = new ArrayList<Wall>();
    private final ArrayList<Wall> forbiddenZones = new ArrayList<Wall>();
    private final ArrayList<Wall> planningRects = new ArrayList<Wall>();
    private PointF gotoPoint;
    private float[] gotoPath;
    private Path trackPath;
    private PointF robotPoint;
    private PointF chargerPoint;

    // Touch state
    private Wall draftLine;
    private Wall touchedZone;
    private boolean resizing;
    private boolean moved;
    private PointF downPoint;
    private PointF lastPoint;

    private final Paint gridPaint = new Paint();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private static final int COLOR_FREE = 0xFFDCE8F5;
    private static final int COLOR_WALL = 0xFF4A6A8A;
    private static final int COLOR_TRACK = 0xFF3D9BF0;
    private static final int COLOR_LINE = 0xFFE5483F;
    private static final int COLOR_FORBIDDEN_FILL = 0x33E5483F;
    private static final int COLOR_PLANNING = 0xFF3D9BF0;
    private static final int COLOR_PLANNING_FILL = 0x333D9BF0;
    private static final int COLOR_POINT = 0xFFF5A623;
    private static final int COLOR_ROBOT = 0xFF2ECC71;
    private static final int COLOR_CHARGER = 0xFFF5C518;

    public WholeMapView(Context context) {
        this(context, null);
    }

    public WholeMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WholeMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gridPaint.setFilterBitmap(false);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    // ------------------------------------------------------------------ settings

    public void setMapViewListener(MapViewListener listener) {
        this.listener = listener;
    }

    /**
     * Whether the cleaning track is drawn.
     */
    public void setShowTrack(boolean showTrack) {
        this.showTrack = showTrack;
        invalidate();
    }

    /**
     * The editing mode: 0 none, 1 line walls, 3 delete, 4 goto point, 5 forbidden zones, 6
     * planning rectangles. Any other value edits nothing.
     */
    public void setOperatingM(int mode) {
        operatingMode = mode;
        resetTouch();
        invalidate();
    }

    /**
     * Starts an editing session: a half-done gesture and the goto point are dropped.
     */
    public void prepareEditing() {
        resetTouch();
        gotoPoint = null;
        invalidate();
    }

    // ------------------------------------------------------------------ maps

    /**
     * Shows map, fitted into the view, with the walls, zones, rectangles and points its data
     * carries. A null map clears the view. type names the robot type the map came from.
     */
    public void loadMap(MapBean map, String type) {
        showMap(map, false);
    }

    /**
     * Shows a new version of the live map. Unlike loadMap, the walls of the kind being edited
     * are kept as the user left them.
     */
    public void setMapData(LaserMapData data, String type) {
        showMap(data, true);
    }

    /**
     * Replaces the walls, zones, rectangles, goto point and goto path with those in data, except
     * the kind being edited.
     */
    public void setWallData(LaserMapData data) {
        if (data == null) {
            return;
        }
        readWalls(data, true);
        invalidate();
        notifyEvent(MapEvent.Type.WALLS_LOADED);
    }

    /**
     * Removes the map and everything drawn on it.
     */
    public void clearMap() {
        map = null;
        gridBitmap = null;
        trackPath = null;
        robotPoint = null;
        chargerPoint = null;
        gotoPoint = null;
        gotoPath = null;
        lines.clear();
        forbiddenZones.clear();
        planningRects.clear();
        resetTouch();
        invalidate();
        notifyEvent(MapEvent.Type.CLEARED);
        notifyRectCount();
    }

    /**
     * True once a map is shown and the view has a size to fit it into.
     */
    public boolean isMapReady() {
        return map != null && gridBitmap != null && getWidth() > 0 && getHeight() > 0;
    }

    /**
     * How drawing space relates to robot coordinates for the shown map, or null without one.
     */
    public MapHelper getImgInfo() {
        if (map == null) {
            return null;
        }
        int ox = (int) Math.floor(mapOrigin.x);
        int oy = (int) Math.floor(mapOrigin.y);
        return new MapHelper(new Point(ox, oy), new PointF(mapOrigin.x - ox, mapOrigin.y - oy), UI_UNIT);
    }

    public ArrayList<Wall> getLineList() {
        return new ArrayList<Wall>(lines);
    }

    public ArrayList<Wall> getForbiddenList() {
        return new ArrayList<Wall>(forbiddenZones);
    }

    public ArrayList<Wall> getRectList() {
        return new ArrayList<Wall>(planningRects);
    }

    /**
     * The goto point the user picked, in drawing space, or null.
     */
    public PointF getGoToPoint() {
        return gotoPoint == null ? null : new PointF(gotoPoint.x, gotoPoint.y);
    }

    /**
     * Adds a forbidden zone in the middle of the view. Returns false when there is no map or
     * the zones are at their limit.
     */
    public boolean addForbiddenZone() {
        if (!addZone(forbiddenZones, MAX_FORBIDDEN)) {
            return false;
        }
        notifyEvent(MapEvent.Type.ZONE_ADDED);
        return true;
    }

    /**
     * Adds a planning rectangle in the middle of the view. Returns false when there is no map
     * or the rectangles are at their limit.
     */
    public boolean addPlanningRect() {
        if (!addZone(planningRects, MAX_PLANNING)) {
            return false;
        }
        notifyEvent(MapEvent.Type.RECT_ADDED);
        notifyRectCount();
        return true;
    }

    private boolean addZone(List<Wall> zones, int max) {
        if (!isMapReady() || zones.size() >= max) {
            return false;
        }
        // A square a quarter of the view's shorter side, each new one a little lower right
        float size = Math.min(getWidth(), getHeight()) / 4f;
        float shift = zones.size() * TOUCH_PX;
        PointF a = toDrawing(getWidth() / 2f - size / 2f + shift, getHeight() / 2f - size / 2f + shift);
        PointF c = toDrawing(getWidth() / 2f + size / 2f + shift, getHeight() / 2f + size / 2f + shift);
        zones.add(Wall.zone(new PointF(a.x, a.y), new PointF(a.x, c.y), new PointF(c.x, c.y), new PointF(c.x, a.y)));
        invalidate();
        return true;
    }

    private void showMap(MapBean newMap, boolean keepEdits) {
        if (newMap == null) {
            clearMap();
            return;
        }
        byte[] cells = newMap.cells();
        int width = newMap.gridWidth();
        int height = newMap.gridHeight();
        if (cells == null || width <= 0 || height <= 0) {
            return;
        }
        map = newMap;
        gridBitmap = buildGrid(cells, width, height);
        mapOrigin.set(0, 0);
        trackPath = null;
        robotPoint = null;
        chargerPoint = null;
        if (newMap instanceof LaserMapData) {
            LaserMapData data = (LaserMapData) newMap;
            float[] origin = data.getMapOrigin();
            if (origin != null && origin.length > 1) {
                mapOrigin.set(origin[0], origin[1]);
            }
            readTrack(data);
            readWalls(data, keepEdits);
        } else if (!keepEdits) {
            lines.clear();
            forbiddenZones.clear();
            planningRects.clear();
            gotoPoint = null;
            gotoPath = null;
        }
        fitContent();
        invalidate();
        notifyEvent(MapEvent.Type.MAP_LOADED);
    }

    /** One pixel per cell; unexplored cells stay transparent. Also finds the explored part. */
    private Bitmap buildGrid(byte[] cells, int width, int height) {
        int[] pixels = new int[width * height];
        int left = width;
        int top = height;
        int right = -1;
        int bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                byte cell = cells[y * width + x];
                if (cell == MapBean.CELL_UNKNOWN) {
                    continue;
                }
                pixels[y * width + x] = cell == MapBean.CELL_WALL ? COLOR_WALL : COLOR_FREE;
                left = Math.min(left, x);
                top = Math.min(top, y);
                right = Math.max(right, x);
                bottom = Math.max(bottom, y);
            }
        }
        if (right < 0) {
            contentCells.set(0, 0, width, height);
        } else {
            contentCells.set(Math.max(0, left - MARGIN_CELLS), Math.max(0, top - MARGIN_CELLS),
                    Math.min(width, right + 1 + MARGIN_CELLS), Math.min(height, bottom + 1 + MARGIN_CELLS));
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** The cleaning track, the robot's place and the charger, in drawing space. */
    private void readTrack(LaserMapData data) {
        String pointData = data.getPointData();
        if (pointData != null && !pointData.isEmpty()) {
            try {
                byte[] bytes = Base64.decode(pointData, Base64.DEFAULT);
                Path path = new Path();
                PointF last = null;
                for (int i = 0; i + 3 < bytes.length; i += 4) {
                    short x = (short) ((bytes[i] & 0xff) | (bytes[i + 1] & 0xff) << 8);
                    short y = (short) ((bytes[i + 2] & 0xff) | (bytes[i + 3] & 0xff) << 8);
                    PointF p = fromRobot(x / 10f, y / 10f);
                    if (last == null) {
                        path.moveTo(p.x, p.y);
                    } else {
                        path.lineTo(p.x, p.y);
                    }
                    last = p;
                }
                if (last != null) {
                    trackPath = path;
                    robotPoint = last;
                }
            } catch (IllegalArgumentException e) {
                trackPath = null;
            }
        }
        List<Double> xs = data.getRobotPointX();
        List<Double> ys = data.getRobotPointY();
        if (xs != null && ys != null && !xs.isEmpty() && !ys.isEmpty()) {
            robotPoint = fromRobot(xs.get(xs.size() - 1).floatValue(), ys.get(ys.size() - 1).floatValue());
        }
        double[] charger = data.getChargerPoint();
        if (charger != null && charger.length > 1) {
            chargerPoint = fromRobot((float) charger[0], (float) charger[1]);
        }
    }

    /** Walls, zones, rectangles and the goto point from the data; the edited kind may be kept. */
    private void readWalls(LaserMapData data, boolean keepEdited) {
        if (!(keepEdited && operatingMode == MODE_LINE)) {
            lines.clear();
            float[] xs = data.getLaser_wall_line_x();
            float[] ys = data.getLaser_wall_line_y();
            if (xs != null && ys != null) {
                for (int i = 0; i + 1 < xs.length && i + 1 < ys.length; i += 2) {
                    PointF s = fromRobot(xs[i], ys[i]);
                    PointF e = fromRobot(xs[i + 1], ys[i + 1]);
                    lines.add(Wall.line(s.x, s.y, e.x, e.y));
                }
            }
        }
        if (!(keepEdited && operatingMode == MODE_FORBIDDEN)) {
            readZones(forbiddenZones, data.getForbidden_zone_x(), data.getForbidden_zone_y());
        }
        if (!(keepEdited && operatingMode == MODE_PLANNING)) {
            readZones(planningRects, data.getPlanning_rect_x(), data.getPlanning_rect_y());
        }
        if (!(keepEdited && operatingMode == MODE_POINT)) {
            double[] point = data.getGoto_point();
            gotoPoint = point != null && point.length > 1 && (point[0] != 0 || point[1] != 0)
                    ? fromRobot((float) point[0], (float) point[1]) : null;
        }
        float[] px = data.getLaser_goto_path_x();
        float[] py = data.getLaser_goto_path_y();
        if (px != null && py != null && px.length > 1) {
            int n = Math.min(px.length, py.length);
            gotoPath = new float[(n - 1) * 4];
            for (int i = 1; i < n; i++) {
                PointF a = fromRobot(px[i - 1], py[i - 1]);
                PointF b = fromRobot(px[i], py[i]);
                gotoPath[(i - 1) * 4] = a.x;
                gotoPath[(i - 1) * 4 + 1] = a.y;
                gotoPath[(i - 1) * 4 + 2] = b.x;
                gotoPath[(i - 1) * 4 + 3] = b.y;
            }
        } else {
            gotoPath = null;
        }
    }

    /** Four corners per zone, A B C D. */
    private void readZones(List<Wall> zones, float[] xs, float[] ys) {
        zones.clear();
        if (xs == null || ys == null) {
            return;
        }
        for (int i = 0; i + 3 < xs.length && i + 3 < ys.length; i += 4) {
            zones.add(Wall.zone(fromRobot(xs[i], ys[i]), fromRobot(xs[i + 1], ys[i + 1]),
                    fromRobot(xs[i + 2], ys[i + 2]), fromRobot(xs[i + 3], ys[i + 3])));
        }
    }

    private PointF fromRobot(float x, float y) {
        return new PointF((x + mapOrigin.x) * UI_UNIT, (y + mapOrigin.y) * UI_UNIT);
    }

    // ------------------------------------------------------------------ layout and drawing

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitContent();
    }

    /** Fits the explored part of the map into the view, centred. */
    private void fitContent() {
        viewMatrix.reset();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (map == null || vw <= 0 || vh <= 0 || contentCells.isEmpty()) {
            viewScale = 1f;
            inverseMatrix.reset();
            return;
        }
        RectF content = new RectF(contentCells.left * UI_UNIT, contentCells.top * UI_UNIT,
                contentCells.right * UI_UNIT, contentCells.bottom * UI_UNIT);
        RectF target = new RectF(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + vw, getPaddingTop() + vh);
        viewMatrix.setRectToRect(content, target, Matrix.ScaleToFit.CENTER);
        viewScale = content.width() > 0 ? viewMatrix.mapRadius(1f) : 1f;
        viewMatrix.invert(inverseMatrix);
    }

    private PointF toDrawing(float x, float y) {
        float[] p = {x, y};
        inverseMatrix.mapPoints(p);
        return new PointF(p[0], p[1]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map == null || gridBitmap == null) {
            return;
        }
        // One view pixel in drawing space, for line widths that do not change with the fit
        float px = 1f / Math.max(viewScale, 0.0001f);
        canvas.save();
        canvas.concat(viewMatrix);

        canvas.save();
        canvas.scale(UI_UNIT, UI_UNIT);
        canvas.drawBitmap(gridBitmap, 0, 0, gridPaint);
        canvas.restore();

        if (showTrack && trackPath != null) {
            strokePaint.setColor(COLOR_TRACK);
            strokePaint.setStrokeWidth(2 * px);
            canvas.drawPath(trackPath, strokePaint);
        }
        if (gotoPath != null) {
            strokePaint.setColor(COLOR_POINT);
            strokePaint.setStrokeWidth(2 * px);
            canvas.drawLines(gotoPath, strokePaint);
        }
        drawZones(canvas, forbiddenZones, COLOR_LINE, COLOR_FORBIDDEN_FILL, px);
        drawZones(canvas, planningRects, COLOR_PLANNING, COLOR_PLANNING_FILL, px);
        strokePaint.setColor(COLOR_LINE);
        strokePaint.setStrokeWidth(3 * px);
        for (Wall line : lines) {
            canvas.drawLine(line.getStartX(), line.getStartY(), line.getEndX(), line.getEndY(), strokePaint);
        }
        if (draftLine != null) {
            canvas.drawLine(draftLine.getStartX(), draftLine.getStartY(), draftLine.getEndX(), draftLine.getEndY(), strokePaint);
        }
        drawDot(canvas, chargerPoint, COLOR_CHARGER, 6 * px);
        drawDot(canvas, robotPoint, COLOR_ROBOT, 6 * px);
        drawDot(canvas, gotoPoint, COLOR_POINT, 8 * px);
        canvas.restore();
    }

    private void drawZones(Canvas canvas, List<Wall> zones, int stroke, int fill, float px) {
        strokePaint.setColor(stroke);
        strokePaint.setStrokeWidth(2 * px);
        fillPaint.setColor(fill);
        boolean editing = (zones == forbiddenZones && operatingMode == MODE_FORBIDDEN)
                || (zones == planningRects && operatingMode == MODE_PLANNING);
        for (Wall zone : zones) {
            Path path = zonePath(zone);
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, strokePaint);
            if (editing) {
                // The resize handle on corner C
                fillPaint.setColor(stroke);
                canvas.drawCircle(zone.getPointC().x, zone.getPointC().y, TOUCH_PX / 3f * px, fillPaint);
                fillPaint.setColor(fill);
            }
        }
    }

    private static Path zonePath(Wall zone) {
        Path path = new Path();
        path.moveTo(zone.getPointA().x, zone.getPointA().y);
        path.lineTo(zone.getPointB().x, zone.getPointB().y);
        path.lineTo(zone.getPointC().x, zone.getPointC().y);
        path.lineTo(zone.getPointD().x, zone.getPointD().y);
        path.close();
        return path;
    }

    private void drawDot(Canvas canvas, PointF point, int color, float radius) {
        if (point != null) {
            fillPaint.setColor(color);
            canvas.drawCircle(point.x, point.y, radius, fillPaint);
        }
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isMapReady() || !isEnabled() || operatingMode == 0) {
            return super.onTouchEvent(event);
        }
        PointF p = toDrawing(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPoint = p;
                lastPoint = p;
                moved = false;
                onDown(p);
                break;
            case MotionEvent.ACTION_MOVE:
                if (downPoint != null && distanceInView(downPoint, p) > TOUCH_PX / 3f) {
                    moved = true;
                }
                onMove(p);
                lastPoint = p;
                break;
            case MotionEvent.ACTION_UP:
                onUp(p);
                resetTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                resetTouch();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void onDown(PointF p) {
        if (operatingMode == MODE_LINE && lines.size() < MAX_LINES) {
            draftLine = Wall.line(p.x, p.y, p.x, p.y);
        } else if (operatingMode == MODE_FORBIDDEN || operatingMode == MODE_PLANNING) {
            List<Wall> zones = operatingMode == MODE_FORBIDDEN ? forbiddenZones : planningRects;
            for (int i = zones.size() - 1; i >= 0; i--) {
                Wall zone = zones.get(i);
                if (distanceInView(zone.getPointC(), p) <= TOUCH_PX) {
                    touchedZone = zone;
                    resizing = true;
                    return;
                }
                if (contains(zone, p)) {
                    touchedZone = zone;
                    return;
                }
            }
        }
    }

    private void onMove(PointF p) {
        if (draftLine != null) {
            draftLine = Wall.line(draftLine.getStartX(), draftLine.getStartY(), p.x, p.y);
        } else if (touchedZone != null && lastPoint != null) {
            if (resizing) {
                // C follows the finger; B and D keep the rectangle square to the axes
                float minSize = TOUCH_PX / Math.max(viewScale, 0.0001f);
                float x = Math.max(p.x, touchedZone.getPointA().x + minSize);
                float y = Math.max(p.y, touchedZone.getPointA().y + minSize);
                touchedZone.getPointC().set(x, y);
                touchedZone.getPointB().y = y;
                touchedZone.getPointD().x = x;
            } else {
                touchedZone.offset(p.x - lastPoint.x, p.y - lastPoint.y);
            }
        }
    }

    private void onUp(PointF p) {
        boolean changed = false;
        switch (operatingMode) {
            case MODE_LINE:
                if (draftLine != null && moved && lines.size() < MAX_LINES) {
                    lines.add(Wall.line(draftLine.getStartX(), draftLine.getStartY(), p.x, p.y));
                    notifyEvent(MapEvent.Type.LINE_ADDED);
                    changed = true;
                }
                break;
            case MODE_DELETE:
                changed = !moved && deleteAt(p);
                break;
            case MODE_POINT:
                if (!moved && insideMap(p)) {
                    gotoPoint = p;
                    notifyEvent(MapEvent.Type.POINT_SET);
                    changed = true;
                }
                break;
            case MODE_FORBIDDEN:
            case MODE_PLANNING:
                if (touchedZone != null && moved) {
                    notifyEvent(MapEvent.Type.WALL_MOVED);
                    changed = true;
                }
                break;
            default:
                break;
        }
        if (changed && listener instanceof MapEditListener) {
            ((MapEditListener) listener).onFinish();
        }
    }

    /**
     * Deletes the zone or rectangle under p, or else the line wall nearest to it. Returns
     * whether anything was deleted.
     */
    private boolean deleteAt(PointF p) {
        for (int i = planningRects.size() - 1; i >= 0; i--) {
            if (contains(planningRects.get(i), p)) {
                planningRects.remove(i);
                notifyEvent(MapEvent.Type.WALL_REMOVED);
                notifyRectCount();
                return true;
            }
        }
        for (int i = forbiddenZones.size() - 1; i >= 0; i--) {
            if (contains(forbiddenZones.get(i), p)) {
                forbiddenZones.remove(i);
                notifyEvent(MapEvent.Type.WALL_REMOVED);
                return true;
            }
        }
        for (int i = lines.size() - 1; i >= 0; i--) {
            Wall line = lines.get(i);
            if (distanceToSegment(p, line) * viewScale <= TOUCH_PX / 2f) {
                lines.remove(i);
                notifyEvent(MapEvent.Type.WALL_REMOVED);
                return true;
            }
        }
        return false;
    }

    private boolean insideMap(PointF p) {
        return map != null && p.x >= 0 && p.y >= 0
                && p.x <= map.gridWidth() * UI_UNIT && p.y <= map.gridHeight() * UI_UNIT;
    }

    private static boolean contains(Wall zone, PointF p) {
        PointF[] corners = {zone.getPointA(), zone.getPointB(), zone.getPointC(), zone.getPointD()};
        boolean inside = false;
        for (int i = 0, j = corners.length - 1; i < corners.length; j = i++) {
            PointF a = corners[i];
            PointF b = corners[j];
            if ((a.y > p.y) != (b.y > p.y) && p.x < (b.x - a.x) * (p.y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }

    private static float distanceToSegment(PointF p, Wall line) {
        float x1 = line.getStartX();
        float y1 = line.getStartY();
        float dx = line.getEndX() - x1;
        float dy = line.getEndY() - y1;
        float lengthSq = dx * dx + dy * dy;
        float t = lengthSq == 0 ? 0 : Math.max(0, Math.min(1, ((p.x - x1) * dx + (p.y - y1) * dy) / lengthSq));
        float cx = x1 + t * dx - p.x;
        float cy = y1 + t * dy - p.y;
        return (float) Math.sqrt(cx * cx + cy * cy);
    }

    private float distanceInView(PointF a, PointF b) {
        float dx = a.x - b.x;
        float dy = a.y - b.y;
        return (float) Math.sqrt(dx * dx + dy * dy) * viewScale;
    }

    private void resetTouch() {
        draftLine = null;
        touchedZone = null;
        resizing = false;
        moved = false;
        downPoint = null;
        lastPoint = null;
    }

    private void notifyEvent(MapEvent.Type type) {
        if (listener != null) {
            listener.onMapEvent(new MapEvent(type));
        }
    }

    private void notifyRectCount() {
        if (listener instanceof MapEditListener) {
            ((MapEditListener) listener).onRectCountChanged(planningRects.size());
        }
    }
}
