/*
 * Shows a robot's laser map in a zoomable PhotoView. setData stores the map, works out the
 * centring offset and the origin, and queues a build on a worker thread. The build draws grid
 * cells into a 2048-pixel square bitmap (1024 cells at two pixels each) and hands a copy to
 * onDraw. onDraw paints that copy and an optional marker under the matrix last passed to a(). The
 * worker thread lives from attach to detach; the bitmaps are freed on detach and allocated again
 * on the next attach.
 */
package com.selrelor.redmond.activity.simple.visual;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.util.Base64;

import com.github.chrisbanes.photoview.PhotoView;
import com.selrelor.redmond.R;
import com.selrelor.redmond.model.LaserMapData;

public class LaserMarkView extends PhotoView implements com.github.chrisbanes.photoview.j, RotationListener {

    /**
     * Side of the square backing bitmaps in pixels, equal to MAP_SIZE times proportion: 1024 × 2.
     */
    public final int CANVAS_SIZE = 2048;
    public final int MAX_POINTS = 102;
    /**
     * Side of the cell grid a map is centred in; a map narrower than this is offset by half the
     * gap.
     */
    public static final int MAP_SIZE = 1024;
    /**
     * Every map coordinate is multiplied by this to become a canvas pixel: the grid cell plus the
     * translation (plus the origin for path data), times 2.
     */
    private final int proportion = 2;
    /**
     * Stroke width of both cell paints; with a non-round cap each drawn point is a square two
     * pixels wide, so neighbouring cells at 2-pixel spacing meet.
     */
    public final int thickness = 2;

    /**
     * The marker image is drawn at half its decoded size.
     */
    private static final float SCALE_DEFAULT = 0.5f;
    private static final float ROTATION_DEFAULT = 0f;

    public int getSide() {
        return CANVAS_SIZE;
    }

    public int getProportion() { return proportion; }

    public int getThickness() { return thickness; }

    /**
     * Defaults used when no layout attribute overrides them.
     */
    private int strokeColor = 0xFFE0ECF9;
    private int dotColor = 0xFF5BABFD;

    private int markResId = R.drawable.img_visual_charge;

    /**
     * False when the backing bitmaps could not be allocated.
     */
    private boolean ready = false;

    LaserMapData mapData;
    /**
     * Drawn into by the build task on the worker thread, through mapCanvas.
     */
    Bitmap mapBitmap;
    /**
     * The snapshot that onDraw paints; each build replaces it with a fresh copy.
     */
    Bitmap displayBitmap;
    Canvas mapCanvas;
    /**
     * Bounding box, in canvas pixels, of every cell drawn in the latest build; null until a cell
     * is drawn.
     */
    Rect currentRect;
    /**
     * Marker position in canvas pixels, or null for no marker.
     */
    PointF markPoint;
    PointF lastPoint;
    Path path;
    /**
     * Go-to segments, four floats each: start x, start y, end x, end y.
     */
    float[] laserPath;
    /**
     * Last rectangle passed to a(); null until the first call.
     */
    RectF mapBounds;
    /**
     * Filled with canvasMatrix's values whenever that matrix changes.
     */
    private float[] matrixValues = new float[9];
    private Matrix canvasMatrix = new Matrix();
    private Matrix rotationMatrix = new Matrix();
    /**
     * Offset in grid cells that centres a smaller map inside the 1024-cell grid; set by setData.
     */
    Point mapTranslation = new Point();
    private Bitmap markBitmap;

    private Paint fillPaint = new Paint();
    Paint strokePaint = new Paint();
    Paint dotPaint = new Paint();
    public long updateDelay = 2000;

    /**
     * Bound to the looper of the thread that constructs the view; the build task posts its refresh
     * here.
     */
    Handler mainHandler;
    private HandlerThread workThread;
    /**
     * Exists only between attach and detach; setData skips the post while it is null.
     */
    private Handler workHandler;

    /**
     * Map origin from the data, added to path and go-to coordinates before the translation.
     */
    float originX = 0f;
    float originY = 0f;

    Runnable refreshTask = new LaserMarkRefreshTask(this);
    private Runnable buildTask = new LaserMarkBuildTask(this);
    MapBuildListener mapBuildListener;

    public LaserMarkView(Context context) {
        this(context, null);
    }

    public LaserMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LaserMarkView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        this.mainHandler = new Handler();
        initAttributes(context, attrs);
    }

    /**
     * Grows currentRect to include the point. It creates a new Rect each time, so a Rect already
     * handed out by getCurrentRect stays unchanged. Starting from null, (10, 20) gives (10, 20,
     * 10, 20); then (4, 30) gives left 4, top 20, right 10, bottom 30.
     */
    final void setMostEdge(Point point) {
        int x = point.x;
        int y = point.y;
        int left, top, right, bottom;

        if (currentRect == null) {
            left = x;
            top = y;
            right = x;
            bottom = y;
        }
        else {
            left = currentRect.left;
            top = currentRect.top;
            right = currentRect.right;
            bottom = currentRect.bottom;
        }

        right = x > right ? x : right;
        left = x < left ? x : left;
        bottom = y > bottom ? y : bottom;
        top = y < top ? y : top;

        currentRect = new Rect(left, top, right, bottom);
    }

    /**
     * Reads the optional colours and marker resource from the layout, sets up the paints, scales
     * the marker and allocates the bitmaps.
     */
    private void initAttributes(Context context, AttributeSet attrSet) {
        if (context != null && attrSet != null) {
            TypedArray attrs = context.obtainStyledAttributes(attrSet, R.styleable.LaserMarkView);
            if (attrs != null) {
                // Indices 1, 2 and 0 are positions in the LaserMarkView styleable and must match
                // its declared order.
                dotColor = attrs.getColor(1, dotColor);
                strokeColor = attrs.getColor(2, strokeColor);
                markResId = attrs.getResourceId(0, markResId);
                attrs.recycle();
            }
        }
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(thickness);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setAlpha(0xff);
        dotPaint.setColor(dotColor);
        dotPaint.setStrokeWidth(thickness);
        dotPaint.setStrokeCap(Paint.Cap.BUTT);
        dotPaint.setAlpha(0xff);

        fillPaint.setColor(0xFF23FFFF);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        Bitmap bm = BitmapFactory.decodeResource(getResources(), markResId);
        Matrix m = new Matrix();
        m.postScale(SCALE_DEFAULT, SCALE_DEFAULT);
        markBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
        // No listener can be set during construction, so an allocation failure here shows only
        // through isReady.
        ready = allocateBitmaps();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // workHandler exists only while the view is attached, so data set before attach is built
        // once attached.
        this.workThread = new HandlerThread("LaserMapThread");
        this.workThread.start();
        this.workHandler = new Handler(this.workThread.getLooper());
        // Bitmaps freed by an earlier detach are allocated again here.
        if (mapBitmap == null) {
            ready = allocateBitmaps();
        }
        if (mapData != null)
            workHandler.post(buildTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (this.workThread != null) {
            // quit() drops build tasks that have not started yet, and join() waits for a running
            // one to finish before the bitmaps are released.
            this.workThread.quit();
            try {
                this.workThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        releaseBitmaps();
    }

    /**
     * onMapBuilt runs on the main handler after each build that completes; onBuildFailed runs on
     * whichever thread failed to allocate the bitmaps.
     */
    public interface MapBuildListener {
        void onMapBuilt(RectF bounds, Path path, PointF point, float[] goToPath);
        void onBuildFailed();
    }

    final void clearCanvas() {
        if (mapCanvas != null && mapBitmap != null) {
            // CLEAR mode sets every pixel to transparent, so no cells from the previous map
            // survive.
            mapCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        }
    }

    final void refresh() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // The bitmap and the marker are both in canvas pixels, so one matrix moves and scales them
        // together.
        canvas.concat(canvasMatrix);

        if (displayBitmap != null) {
            canvas.drawBitmap(displayBitmap, 0, 0, dotPaint);
        }
        if (markPoint != null) {
            drawMark(canvas, markPoint);
        }
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public boolean isReady() { return ready; }

    /**
     * Two 2048 × 2048 ARGB_8888 bitmaps at 4 bytes a pixel take 16 MiB each, 32 MiB in all. On
     * OutOfMemoryError whatever was allocated is freed, the listener is told if one is set, and
     * false is returned.
     */
    private boolean allocateBitmaps() {
        boolean result = true;
        try {
            mapBitmap = Bitmap.createBitmap(CANVAS_SIZE, CANVAS_SIZE,
                    Bitmap.Config.ARGB_8888);
            // Starts as a blank copy until the first build replaces it.
            displayBitmap = mapBitmap.copy(Bitmap.Config.ARGB_8888, true);
            mapCanvas = new Canvas(mapBitmap);
        }
        catch (OutOfMemoryError e) {
            result = false;
            releaseBitmaps();
            if (mapBuildListener != null) {
                mapBuildListener.onBuildFailed();
            }
        }
        return result;
    }

    private void releaseBitmaps() {
        setImageResource(0);
        setImageDrawable(null);
        // Each bitmap is recycled once and its field set to null, so a second call does nothing.
        if (displayBitmap != null && !displayBitmap.isRecycled()) {
            displayBitmap.recycle();
            displayBitmap = null;
        }
        if (mapBitmap != null && !mapBitmap.isRecycled()) {
            mapCanvas = null;
            mapBitmap.recycle();
            mapBitmap = null;
        }
    }

    /**
     * Builds go-to segments from paired x and y arrays, using only as many points as the shorter
     * array holds; fewer than two points leaves laserPath null. For three points the eight floats
     * are x0, y0, x1, y1, x1, y1, x2, y2, each computed as (value + origin + translation) × 2. For
     * example, x 5 with origin 1.5 and translation 12 becomes 37.
     */
    final void buildLaserPath() {
        try {
            float[] xPath = mapData.getLaser_goto_path_x();
            float[] yPath = mapData.getLaser_goto_path_y();
            int length = 0;
            if (xPath != null && yPath != null) {
                length = (xPath.length <= yPath.length) ? (xPath.length) : (yPath.length);
            }
            if (length < 2) {
                laserPath = null;
                return;
            }
            laserPath = new float[(length - 1) * 4];
            int path_int = 0;
            for (int i = 1; i < length; ++ i) {
                // Fill pair of points, two Point for each step
                laserPath[path_int + i * 4 - 4] = (xPath[i - 1] + originX + mapTranslation.x) * proportion;
                laserPath[path_int + i * 4 - 3] = (yPath[i - 1] + originY + mapTranslation.y) * proportion;
                laserPath[path_int + i * 4 - 2] = (xPath[i] + originX + mapTranslation.x) * proportion;
                laserPath[path_int + i * 4 - 1] = (yPath[i] + originY + mapTranslation.y) * proportion;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the path string into a Path through every point and keeps the final point in
     * lastPoint. With fewer than four bytes it returns early and keeps path and lastPoint from the
     * previous call. Bytes after the last full group of four are ignored.
     */
    void parsePointData(String pointData) {
        try {
            byte[] bytes = Base64.decode(pointData, Base64.DEFAULT);
            if (bytes == null || bytes.length < 4) {
                return;
            }
            lastPoint = new PointF();
            float mapX = 0;
            float mapY = 0;
            path = new Path();

            // Each point takes four bytes: x and y as little-endian shorts in tenths
            for (int j = 3; j < bytes.length; j++) {
                // j is the last byte of each four-byte group: 3, 7, 11 and so on.
                if ((j + 1) % 4 == 0) {
                    try {
                        // The short cast keeps the sign: bytes 2C 01 9C FF give x 300 and y -100,
                        // that is 30.0 and -10.0, which with origin 0 and translation 100 become
                        // (260, 180).
                        short x = (short) ((bytes[j - 3] & 0xff) | (bytes[j - 2] & 0xff) << 8);
                        short y = (short) ((bytes[j - 1] & 0xff) | (bytes[j] & 0xff) << 8);
                        mapX = (x / 10.0f + originX + mapTranslation.x) * proportion;
                        mapY = (y / 10.0f + originY + mapTranslation.y) * proportion;

                        // The first point starts the path, and each later point adds a line from
                        // the one before.
                        if (j == 3) {
                            path.moveTo(mapX, mapY);
                        }
                        else {
                            path.lineTo(mapX, mapY);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            lastPoint.set(mapX, mapY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves the matrix untouched for exactly 0, 90 and -90. Otherwise the angle is negated, and a
     * result strictly between 45 and 90 degrees on either side is moved 90 degrees toward zero: 60
     * becomes -60 and then 30, while 30 becomes -30. The result is set as a rotation about (1024,
     * 1024), the centre of the 2048-pixel canvas.
     */
    @Override
    public void onRotationChanged(float rotation) {
        if (rotation == ROTATION_DEFAULT || rotation == -90 || rotation == 90) {
            return;
        }
        else {
            rotation = -rotation;
            if (rotation > -90 && rotation < -45) {
                rotation += 90;
            }
            else if (rotation > 45 && rotation < 90) {
                rotation -= 90;
            }
            rotationMatrix.reset();
            rotationMatrix.postRotate(rotation, MAP_SIZE, MAP_SIZE);
        }
    }

    /**
     * Coordinates are canvas pixels. A point with x or y above 2048 is ignored, which keeps the
     * old marker and skips the redraw; negative values are accepted. Passing filled as false
     * removes the marker.
     */
    public void setMarkPoint(boolean filled, double x, double y) {
        if (filled) {
            if (x > CANVAS_SIZE || y > CANVAS_SIZE) {
                return;
            }
            markPoint = new PointF();
            markPoint.set((float) x, (float) y);
        }
        else {
            markPoint = null;
        }
        refresh();
    }

    /**
     * Stores the data, centres it and queues a build; a null argument is ignored. A width of 800
     * gives an x offset of (1024 - 800) / 2 = 112. A width or height of zero, below zero, or 1024
     * and above leaves that offset as it was. An origin array with fewer than two values leaves
     * the old origin.
     */
    public void setData(final LaserMapData mapData) {
        if (mapData == null) {
            return;
        }
        this.mapData = mapData;
        int width = mapData.getMapWidth();
        int height = mapData.getMapHigh();
        if (width > 0 && width < MAP_SIZE) {
            mapTranslation.x = (MAP_SIZE - width) / 2;
        }
        if (height > 0 && height < MAP_SIZE) {
            mapTranslation.y = (MAP_SIZE - height) / 2;
        }
        if (mapData.getMapOrigin() != null && mapData.getMapOrigin().length > 1) {
            originX = mapData.getMapOrigin()[0];
            originY = mapData.getMapOrigin()[1];
        }
        if (workHandler == null)
            return;

        // Drops any build still queued so that only the newest data is built; a build already
        // running is not stopped.
        workHandler.removeCallbacksAndMessages(null);
        workHandler.post(buildTask);
    }

    public Rect getCurrentRect() { return currentRect; }

    public Point getMapTranslation() {
        return mapTranslation;
    }

    public boolean hasMapOrigin() {
        return mapData != null && mapData.getMapOrigin() != null
                && mapData.getMapOrigin().length > 1;
    }

    public void setMapBuildListener(MapBuildListener listener) {
        this.mapBuildListener = listener;
    }

    /**
     * Stores the rectangle as mapBounds and copies the matrix for onDraw, treating an identity
     * matrix like null; Matrix.set(null) resets canvasMatrix to identity. The matrix is copied
     * only when it differs, but the view is redrawn on every call.
     */
    @Override
    public void a(RectF rect, Matrix matrix) {
        if (mapBounds == null) {
            mapBounds = new RectF();
        }
        mapBounds.set(rect);
        if (matrix != null && matrix.isIdentity()) {
            matrix = null;
        }
        if ((matrix == null && !this.canvasMatrix.isIdentity())
                || (matrix != null && !this.canvasMatrix.equals(matrix))) {
            this.canvasMatrix.set(matrix);
            canvasMatrix.getValues(matrixValues);
        }
        refresh();
    }

    /**
     * mapBounds must already be set by a(), since its width gives the scale. A null point or (0,
     * 0) yields (0, 0). With a view 1080 wide, bounds 1024 wide starting at -100, and point x
     * 1000, the scale is 0.5 and x is 540 - 500 + 100 = 140.
     */
    public float[] mapToScreen(Point point) {
        if (point == null || (point.x == 0 && point.y == 0)) {
            return new float[] { 0.0f, 0.0f };
        }
        float scale = mapBounds.width() / CANVAS_SIZE;
        float screenX = getWidth() / 2.0f - point.x * scale - mapBounds.left;
        float screenY = getHeight() / 2.0f - point.y * scale - mapBounds.top;
        return new float[] { screenX, screenY };
    }

    private void drawMark(Canvas canvas, PointF markPoint) {
        fillPaint.setAlpha(255);

        // The marker bitmap is centred on the point.
        canvas.drawBitmap(markBitmap, markPoint.x - markBitmap.getWidth() / 2.0f,
                markPoint.y - markBitmap.getHeight() / 2.0f, fillPaint);
    }

}
