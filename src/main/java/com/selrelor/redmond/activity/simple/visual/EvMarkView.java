/*
 * Renders a cleaning-robot map view on top of a zoomable PhotoView. It draws a scanned cell map
 * decoded from a Base64 bitmask, the robot's track from byte coordinate arrays, and optional
 * contour borders produced by ImageProcessor, all into 2048-pixel layers. It also draws overlay
 * points built by MapRenderer, a charger icon, a positioning marker and a pulsing robot marker.
 * drawTrack first paints the cell map into drawBitmap, then copies it into trackBitmap and adds
 * the track lines, then copies that into contoursBitmap, which onDraw shows. The a callback stores
 * the displayed rectangle and matrix, and updatePointPositions uses them to turn bitmap
 * coordinates into screen coordinates for the markers.
 */
package com.selrelor.redmond.activity.simple.visual;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;

import com.github.chrisbanes.photoview.PhotoView;
import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.simple.gyro.GyroMapUtils;
import com.selrelor.redmond.model.GyroBean;
import com.yg.mapfactory.model.ProMapData;

import app.util.Logger;
import app.util.RobotUtils;
import app.vision.ImageProcessor;

import lib.map.render.MapRenderData;
import lib.map.render.MapRenderer;

import java.util.ArrayList;
import java.util.List;

import org.opencv.core.MatOfPoint;
import org.opencv.core.Scalar;

/**
 * Layers are drawn in a 2048x2048 bitmap space that onDraw transforms with displayMatrix. Grid
 * cells are scaled up by proportion pixels each, so the default 256 cells times 8 pixels fill the
 * 2048 side.
 */
public class EvMarkView extends PhotoView implements com.github.chrisbanes.photoview.j {
    private Matrix displayMatrix;
    private float pulseRadius;
    /**
     * Pixels per grid cell in the 2048 layers; starts at 8 and is replaced by the value
     * MapRenderer returns in setData.
     */
    private int proportion;
    /**
     * Edge length of every full-size ARGB layer. Each one takes 2048 x 2048 x 4 = 16,777,216
     * bytes.
     */
    private final int side = 2048;
    private final int thickness = 16;
    private Paint dotPaint;
    private Paint trackPaint;
    private Paint markerPaint;
    private ImageProcessor contourProcessor;
    private int pointNum;
    private Paint fillPaint;
    private Paint borderPaint;
    private boolean drawBorder = false;
    private Bitmap mapBitmap;
    /**
     * Number of grid cells per side. Coordinates are flipped against it (gridSide - value) before
     * scaling.
     */
    private int gridSide = 256;
    /**
     * Id of the last cell map decoded by drawMapPoints. A value of 0 forces a decode.
     */
    private int lastDataId;
    /**
     * How many track segments are also marked on mapBitmap. drawTrack refreshes it only when not
     * charging or when a partial update is allowed.
     */
    private int drawnPointCount;
    /**
     * Filled by drawTrack with the scaled, axis-swapped coordinates of the track's final point. A
     * value of (0,0) makes getMidpointDm return zeros.
     */
    private Point firstPoint = new Point();
    /**
     * Bounding box of the current track in layer pixels, with x and y swapped like every drawn
     * point. setData may replace it with the renderer's bounds.
     */
    private Rect currentRect = new Rect();
    private int contourThreshold1 = 0;
    private int contourThreshold2 = 0;
    private int contourStep = 0;
    private int contourSmoothing = 75;
    /**
     * Displayed rectangle of the image, supplied by the a callback. It stays null until that
     * callback first runs.
     */
    private RectF mapRect;
    /**
     * Robot position in layer pixels; null hides the robot marker and pulse.
     */
    private PointF robotPoint;
    /**
     * Target position in layer pixels. It is mapped to targetScreenPoint and drawn outside the
     * display matrix.
     */
    private Point pendingPoint;
    /**
     * Charger position in layer pixels, drawn inside the display matrix without conversion.
     */
    private Point chargePoint;
    /**
     * Holds the cell map plus track lines; it is recreated as a copy of drawBitmap on every
     * drawTrack call.
     */
    private Bitmap trackBitmap;
    /**
     * Holds only the decoded cell map, drawn by pointCanvas.
     */
    private Bitmap drawBitmap;
    private Bitmap chargeIcon;
    private Bitmap laserChargeIcon;
    private Bitmap positioningIcon;
    private Canvas mapCanvas;
    private Canvas trackCanvas;
    private Canvas pointCanvas;
    private Canvas contourCanvas;
    private float labelOffset;
    /**
     * The composite layer that onDraw shows; it is a copy of trackBitmap, or the processor's
     * bordered output when borders are on.
     */
    private Bitmap contoursBitmap;
    private int chargerType;  // 1 selects the laser charger icon
    private boolean robotIconCharge;
    private final int circleAlpha = 102;
    private long pulsePeriod = 2000L;
    /**
     * Layer for contours from historical data. It is allocated only when the contour attribute is
     * enabled, so extractContours does nothing otherwise.
     */
    private Bitmap contourBitmap;
    private MapBuildListener mapBuildListener;
    private Paint ringPaint;
    private boolean bitmapsReady = false;
    private Paint overlayPaint;

    private Paint dashPaint = new Paint();
    public int freeColor;
    public int wallColor;
    public int unexploredColor;
    private MapRenderData mapData;
    /**
     * Screen-space outputs of updatePointPositions, reused on each update so that no objects are
     * allocated per frame.
     */
    private PointF robotScreenPoint = new PointF();
    private PointF scratchPoint = new PointF();
    private PointF targetScreenPoint = new PointF();
    /**
     * Cached values of displayMatrix, refreshed whenever the matrix changes in a.
     */
    private float[] matrixValues;

    private int trackColor = 0xFF5BABFD;
    private int robotColor = 0xFF23FFFF;
    private int pulseColor = 0xFF62DCF6;
    private int chargeIconRes = R.drawable.img_visual_charge;
    private int positioningIconRes = R.drawable.img_positioning;
    private int chargeRingColor = 0xFFFEF234;
    private int dashColor = 0xFFEECA6A;
    private boolean animatedCharge = false;
    private boolean contourEnabled = false;

    /**
     * Notified from setData after a map is built; mapRect is null if no display callback has run
     * yet.
     */
    public interface MapBuildListener {
        void onMapBuilt(RectF mapRect, MapRenderData mapData);
        void onMapCleared();
    }

    public EvMarkView(Context context) {
        super(context);
        this.displayMatrix = new Matrix();
        this.matrixValues = new float[9];
        this.proportion = 8;
        this.fillPaint = new Paint();
        this.trackPaint = new Paint();
        this.markerPaint = new Paint();
        this.dotPaint = new Paint();
        this.borderPaint = new Paint();
        this.wallColor = 0xFF746FA9;
        this.unexploredColor = 0xFF453E7E;
        this.freeColor = 0x666357BF;

        // The constructors share this setup; initAttr must run last because it reads the colours
        // and sizes assigned above.
        this.initAttr(context, null);
    }

    public EvMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.displayMatrix = new Matrix();
        this.matrixValues = new float[9];
        this.proportion = 8;
        this.fillPaint = new Paint();
        this.trackPaint = new Paint();
        this.markerPaint = new Paint();
        this.dotPaint = new Paint();
        this.borderPaint = new Paint();
        this.wallColor = 0xFF746FA9;
        this.unexploredColor = 0xFF453E7E;
        this.freeColor = 0x666357BF;

        this.initAttr(context, attrs);
    }

    public EvMarkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.displayMatrix = new Matrix();
        this.matrixValues = new float[9];
        this.proportion = 8;
        this.fillPaint = new Paint();
        this.trackPaint = new Paint();
        this.markerPaint = new Paint();
        this.dotPaint = new Paint();
        this.borderPaint = new Paint();
        this.wallColor = 0xFF746FA9;
        this.unexploredColor = 0xFF453E7E;
        this.freeColor = 0x666357BF;

        this.initAttr(context, attrs);
    }

    /**
     * Reads the styled attributes, configures every Paint, decodes the icons and allocates the
     * layer bitmaps. Canvases are created only for bitmaps that were actually allocated.
     */
    private void initAttr(Context context, AttributeSet attrs) {
        if (context != null && attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EvMarkView);
            if (typedArray != null) {
                // The hard-coded indices must match the attribute order of R.styleable.EvMarkView,
                // because a mismatch silently reads the wrong attribute.
                this.robotColor = typedArray.getColor(7, this.robotColor);
                this.trackColor = typedArray.getColor(6, this.trackColor);
                this.pulseColor = typedArray.getColor(8, this.pulseColor);
                this.contourEnabled = typedArray.getBoolean(2, false);
                this.chargeIconRes = typedArray.getResourceId(0, this.chargeIconRes);
                this.positioningIconRes = typedArray.getResourceId(4, this.positioningIconRes);
                this.chargeRingColor = typedArray.getColor(3, this.chargeRingColor);
                this.dashColor = typedArray.getColor(1, this.dashColor);
                this.animatedCharge = typedArray.getBoolean(5, this.animatedCharge);
                typedArray.recycle();
            }
        }

        // Both sizes are in dp converted to pixels: at density 2.0 the pulse base radius is 8 px
        // and the label lift is 18 px.
        this.pulseRadius = this.getResources().getDisplayMetrics().density * 4.0F;
        this.labelOffset = this.getResources().getDisplayMetrics().density * 9.0F;
        this.trackPaint.setColor(this.trackColor);
        this.trackPaint.setStrokeWidth(16.0F);
        this.trackPaint.setStrokeCap(Paint.Cap.ROUND);
        this.trackPaint.setAlpha(255);
        this.dotPaint.setColor(this.trackColor);
        this.dotPaint.setStrokeWidth(16.0F);
        this.dotPaint.setStrokeCap(Paint.Cap.BUTT);
        this.dotPaint.setAlpha(255);
        this.borderPaint.setColor(-1);
        this.borderPaint.setStrokeWidth(16.0F);
        this.borderPaint.setStrokeCap(Paint.Cap.BUTT);
        this.borderPaint.setAlpha(255);
        this.markerPaint.setColor(0xFFFFFF);
        this.markerPaint.setStrokeWidth(0.0F);
        this.markerPaint.setAlpha(255);
        this.fillPaint.setColor(-1);
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.dashPaint.setColor(this.dashColor);
        this.dashPaint.setStrokeWidth(1.0F);
        this.dashPaint.setStyle(Paint.Style.STROKE);
        this.dashPaint.setAlpha(255);
        // Gives 2-pixel dashes with 2-pixel gaps.
        this.dashPaint.setPathEffect(new DashPathEffect(new float[]{2.0F, 2.0F}, 0.0F));
        this.ringPaint = new Paint();
        this.ringPaint.setColor(this.chargeRingColor);
        this.ringPaint.setAntiAlias(true);
        this.ringPaint.setStrokeWidth(4.0F);
        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.overlayPaint = new Paint();
        this.overlayPaint.setColor(0xFF27C0AF);
        this.overlayPaint.setStrokeWidth(2.0F);
        this.overlayPaint.setStrokeCap(Paint.Cap.BUTT);
        this.overlayPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        Matrix matrix = new Matrix();
        // The two charger icons are shrunk to half size, while the positioning icon keeps its
        // decoded size.
        matrix.postScale(0.5F, 0.5F);
        Bitmap chargeBitmap = BitmapFactory.decodeResource(this.getResources(), this.chargeIconRes);
        this.chargeIcon = Bitmap.createBitmap(chargeBitmap, 0, 0, chargeBitmap.getWidth(), chargeBitmap.getHeight(), matrix, true);
        Bitmap laserBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.img_laser_charge);
        this.laserChargeIcon = Bitmap.createBitmap(laserBitmap, 0, 0, laserBitmap.getWidth(), laserBitmap.getHeight(), matrix, true);
        this.positioningIcon = BitmapFactory.decodeResource(this.getResources(), this.positioningIconRes);
        // If allocation fails, bitmapsReady stays false and the canvases below are not created.
        // drawTrack then returns early because drawBitmap is null.
        this.bitmapsReady = this.allocateBitmaps();
        this.contourProcessor = new ImageProcessor(this.getContext());
        if (this.bitmapsReady) {
            this.trackCanvas = new Canvas(this.trackBitmap);
            this.mapCanvas = new Canvas(this.mapBitmap);
            this.pointCanvas = new Canvas(this.drawBitmap);
        }
        if (this.contourBitmap != null) {
            this.contourCanvas = new Canvas(this.contourBitmap);
        }

    }

    // Checks the bit to the left of the given one (last bit of the previous byte for bit 0)
    private boolean hasBitAtOffset(byte[] buffer, int currentIndex, int bytesPerRow, int bitPosition) {
        try {
            if (bitPosition == 0) {
                if (((buffer[currentIndex - 1] & 0xFF) >> 0) % 2 == 1) {
                    return true;
                }
            } else if (((buffer[currentIndex] & 0xFF) >> 8 - bitPosition) % 2 == 1) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Draws the positioning icon plus a ring at its bottom edge that pulses over 1500 ms.
     * pulseFactor runs from 0 to 2; during the first half one ellipse grows from nothing to full
     * size (half-width iconWidth/2, half-height iconHeight/6) while fading from alpha 255 to 192.
     */
    private void drawChargeRing(Canvas canvas, PointF centerPoint) {
        this.fillPaint.setAlpha(255);
        this.ringPaint.setAlpha(255);
        canvas.drawBitmap(this.positioningIcon, centerPoint.x - this.positioningIcon.getWidth() / 2.0F, centerPoint.y - this.positioningIcon.getHeight() / 2.0F, this.fillPaint);
        // Example with a 60x60 icon: at 375 ms into the cycle the factor is 0.5, so the growing
        // ellipse has half-width 15 and half-height 5.
        float pulseFactor = this.getPulseProgress(1500L) * 2.0F;
        float centerX = centerPoint.x;
        float centerY = centerPoint.y + this.positioningIcon.getHeight() / 2.0F;
        int iconWidth = this.positioningIcon.getWidth();
        int iconHeight = this.positioningIcon.getHeight();
        float left = centerX - iconWidth / 2.0F;
        float right = centerX + iconWidth / 2.0F;
        float top = centerY - iconHeight / 6.0F;
        float ellipseHeight = centerY + iconHeight / 6.0F;
        if (pulseFactor <= 1.0F) {
            this.ringPaint.setAlpha(255 - (int) (pulseFactor * 127.0F / 2.0F));
            float scaledWidth = iconWidth / 2.0F * pulseFactor;
            float scaledHeight = iconHeight / 6.0F * pulseFactor;
            RectF ellipseRect = new RectF(centerX - scaledWidth, centerY - scaledHeight, centerX + scaledWidth, centerY + scaledHeight);
            canvas.drawOval(ellipseRect, this.ringPaint);
        } else {
            this.ringPaint.setAlpha(127);
            RectF staticEllipse = new RectF(left, top, right, ellipseHeight);
            canvas.drawOval(staticEllipse, this.ringPaint);
        }

        if (pulseFactor >= 1.0F && pulseFactor <= 2.0F) {
            this.ringPaint.setAlpha(255 - (int) (127.0F * (pulseFactor - 1.0F)));
            float expandedWidth = iconWidth / 4.0F * pulseFactor;
            float expandedHeight = iconHeight / 12.0F * pulseFactor;
            RectF expandedOval = new RectF(centerX - expandedWidth, centerY - expandedHeight, centerX + expandedWidth, centerY + expandedHeight);
            canvas.drawOval(expandedOval, this.ringPaint);
        }

    }

    /**
     * Empties the cell-map layer and mapBitmap, leaving the track and contour layers as they are.
     */
    private void clearPointLayers() {
        if (this.pointCanvas != null && this.drawBitmap != null) {
            this.pointCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        }

        if (this.mapCanvas != null) {
            this.mapCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        }

    }

    private void clearContourLayer() {
        if (this.contourCanvas != null && this.contourBitmap != null) {
            this.contourCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        }

    }

    /**
     * Clears the track layer, shows the emptied layer as the composite and removes the robot
     * marker, then clears mapBitmap.
     */
    private void resetTrackLayer() {
        if (this.trackCanvas != null && this.trackBitmap != null) {
            this.trackCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            this.contoursBitmap = this.trackBitmap.copy(Bitmap.Config.ARGB_8888, true);
            this.robotPoint = null;
        }

        if (this.mapCanvas != null) {
            this.mapCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        }

    }

    /**
     * Recycles any previous layers first so that a second call does not keep two sets in memory.
     * trackBitmap and contourBitmap start as blank copies of drawBitmap.
     */
    private boolean allocateBitmaps() {
        try {
            this.recycleBitmaps();
            this.drawBitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
            this.trackBitmap = this.drawBitmap.copy(Bitmap.Config.ARGB_8888, true);
            // mapBitmap holds one pixel per grid cell. With gridSide 256, flipped coordinates 256
            // - v for v in 0..255 fall on 1..256, which fits a 257-pixel side.
            this.mapBitmap = Bitmap.createBitmap(257, 257, Bitmap.Config.RGB_565);
            if (this.contourEnabled) {
                this.contourBitmap = this.drawBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }

            return true;
        } catch (OutOfMemoryError e) {
            // On out-of-memory everything is released and the caller receives false.
            this.releaseImage();
            return false;
        }
    }

    /**
     * Each bitmap is nulled after recycling, so repeated calls are harmless and later null checks
     * skip them.
     */
    private void recycleBitmaps() {
        if (this.trackBitmap != null && !this.trackBitmap.isRecycled()) {
            this.trackBitmap.recycle();
            this.trackBitmap = null;
        }

        if (this.contoursBitmap != null && !this.contoursBitmap.isRecycled()) {
            this.contoursBitmap.recycle();
            this.contoursBitmap = null;
        }

        if (this.drawBitmap != null && !this.drawBitmap.isRecycled()) {
            this.drawBitmap.recycle();
            this.drawBitmap = null;
        }

        if (this.contourBitmap != null && !this.contourBitmap.isRecycled()) {
            this.contourBitmap.recycle();
            this.contourBitmap = null;
        }

    }

    /**
     * Converts robotPoint and pendingPoint from 2048-space into screen coordinates through
     * mapRect, then requests a redraw. Both are skipped until the display rectangle is known.
     */
    private void updatePointPositions() {
        if (this.robotPoint != null && this.mapRect != null) {
            GyroMapUtils.mapPointFToRect(this.mapRect, side, side, this.robotPoint, this.robotScreenPoint, 0.5F, 0.5F);
        }

        if (this.pendingPoint != null && this.mapRect != null) {
            GyroMapUtils.mapOffsetToRect(this.mapRect, side, side, this.pendingPoint, this.targetScreenPoint, 0.5F, 0.5F);
            // Lifts the target marker by labelOffset so that it sits above the point rather than
            // centred on it.
            this.targetScreenPoint.set(this.targetScreenPoint.x, this.targetScreenPoint.y - this.labelOffset);
        }

        this.invalidate();
    }

    /**
     * Clears the PhotoView image and recycles the layers.
     */
    public void releaseImage() {
        this.setImageResource(0);
        this.setImageDrawable(null);
        this.recycleBitmaps();
    }

    public boolean isBitmapsReady() {
        return this.bitmapsReady;
    }

    /**
     * Replaces contoursBitmap with the processor's latest output.
     */
    public void applyProcessedContours() {
        // Relies on the processor having just run one of its contour passes on contoursBitmap.
        this.setContoursBitmap(this.contourProcessor.getProcessedBitmap());
    }

    public Rect getCurrentRect() {
        return this.currentRect;
    }

    public Point getFirstPoint() {
        return this.firstPoint;
    }

    public Bitmap getMapBitmap() {
        return this.mapBitmap;
    }

    /**
     * Computes the translation that would centre the last track point in the view. scaleFactor is
     * displayed pixels per layer pixel: with mapRect width 1024 it is 0.5. In a 1080-wide view, a
     * point x of 1000 with left 0 gives 540 - 500 - 0 = 40.
     */
    public float[] getMidpointDm() {
        if (this.firstPoint != null && (this.firstPoint.x != 0 || this.firstPoint.y != 0)) {
            float scaleFactor = this.mapRect.width() / 2048.0F;
            float screenX = (float) this.getWidth() / 2.0F - (float) this.firstPoint.x * scaleFactor - this.mapRect.left;
            float screenY = (float) this.getHeight() / 2.0F - (float) this.firstPoint.y * scaleFactor - this.mapRect.top;
            return new float[]{screenX, screenY};
        } else {
            return new float[]{0.0F, 0.0F};
        }
    }

    public int getPointNum() {
        return this.pointNum;
    }

    public int getProportion() {
        return this.proportion;
    }

    public int getSide() {
        return 2048;
    }

    public int getSide_1x() {
        return this.gridSide;
    }

    public int getThickness() {
        return 16;
    }

    /**
     * Layers and the charger are drawn under the display matrix so they zoom with the image. The
     * target and robot markers are drawn afterwards in screen coordinates, which keeps them the
     * same size at every zoom.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.concat(this.displayMatrix);
        if (this.contourBitmap != null) {
            canvas.drawBitmap(this.contourBitmap, 0.0F, 0.0F, this.trackPaint);
        }

        if (this.contoursBitmap != null) {
            canvas.drawBitmap(this.contoursBitmap, 0.0F, 0.0F, this.trackPaint);
        }

        this.drawMapLayers(canvas);
        if (this.chargePoint != null) {
            this.drawChargeIcon(canvas, this.chargePoint);
        }

        canvas.restore();

        if (this.pendingPoint != null) {
            this.drawPositioningIcon(canvas, this.targetScreenPoint);
        }

        if (this.robotPoint != null) {
            this.drawPulseCircle(canvas, this.robotScreenPoint, this.pulseColor);
            this.drawRobotMarker(canvas, this.robotScreenPoint, this.robotColor);
            // Invalidating during each draw keeps the robot pulse animating continuously while a
            // robot position exists.
            this.invalidate();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setChargerType(int chargerType) {
        this.chargerType = chargerType;
    }

    public void setContoursBitmap(Bitmap contoursBitmap) {
        this.contoursBitmap = contoursBitmap;
    }

    /**
     * Builds overlay point data at the 2048 side and adopts its cell scale and grid size. Markers
     * are repositioned before the listener is told.
     */
    public void setData(ProMapData data) {
        if (data != null) {
            this.mapData = MapRenderer.build(data, side);
            this.proportion = this.mapData.getProportion();
            this.gridSide = this.mapData.getSide();
            if (this.mapData.getBounds() != null) {
                this.currentRect = this.mapData.getBounds();
            }

            this.updatePointPositions();
            if (this.mapBuildListener != null) {
                this.mapBuildListener.onMapBuilt(this.mapRect, this.mapData);
            }

        }
    }

    public void setHistoricalMapData(MapData historicalData) {
        this.showHistoricalMap(historicalData, null);
    }

    public void setIfDrawBorder(boolean drawBorder) {
        this.drawBorder = drawBorder;
    }

    public void setMapBuildListener(MapBuildListener listener) {
        this.mapBuildListener = listener;
    }

    public void setRobotIconToCharge(boolean isCharging) {
        this.robotIconCharge = isCharging;
    }

    // Checks the same bit in the previous row
    private boolean hasBitAbove(byte[] buffer, int currentIndex, int bytesPerRow, int bitPosition) {
        int aboveIndex = currentIndex - bytesPerRow;

        try {
            if (((buffer[aboveIndex] & 0xFF) >> 7 - bitPosition) % 2 == 1) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Decodes the same bitmask layout as drawMapPoints but collects the unscaled, flipped cell
     * coordinates. The processor turns them into contours, which drawContours paints. Data whose
     * status is "idle" in any case is ignored.
     */
    private void extractContours(MapData historicalData, ColorArgb colorArgb) {
        if (historicalData != null && this.contourBitmap != null && !"idle".equalsIgnoreCase(historicalData.getStatus())) {
            int[] xRange = historicalData.getMinCorner();
            int[] yRange = historicalData.getMaxCorner();

            try {
                byte[] rawBytes = Base64.decode(historicalData.getData(), Base64.DEFAULT);
                // Bytes per row come from the x span: corners of 100 and 139 span 40 cells, which
                // gives 5 bytes.
                int bytesPerRow = (yRange[0] - xRange[0] + 1) / 8;
                ArrayList<Point> pointBuffer = new ArrayList<>();

                int rowIndex = 0;
                for(int byteIdx = 0; byteIdx < rawBytes.length; ++byteIdx) {
                    try {
                        if (byteIdx > 0 && byteIdx % bytesPerRow == 0) {
                            ++rowIndex;
                        }

                        int maskRepeated = rawBytes[byteIdx] & 0xFF;

                        for(int bitIdx = 0; bitIdx < 8; ++bitIdx) {
                            if ((maskRepeated >> 7 - bitIdx) % 2 == 1) {
                                int scaledX = this.gridSide - (xRange[0] + bitIdx + (byteIdx - rowIndex * bytesPerRow) * 8);
                                int scaledY = this.gridSide - (xRange[1] + rowIndex);
                                // x and y are swapped here, matching how drawMapPoints and
                                // drawTrack place cells on the layers.
                                Point point = new Point(scaledY, scaledX);
                                pointBuffer.add(point);
                            }
                        }

                    } catch (Exception ex) {
                    }
                }

                List<MatOfPoint> pointSets = contourProcessor.contoursFromPoints(this.gridSide, this.proportion, pointBuffer);
                drawContours(pointSets, colorArgb);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    // Checks the bit to the right of the given one (first bit of the next byte for bit 7)
    private boolean isBitSetRight(byte[] buffer, int currentIndex, int bytesPerRow, int bitPosition) {
        try {
            if (bitPosition == 7) {
                if (((buffer[currentIndex + 1] & 0xFF) >> 7) % 2 == 1) {
                    return true;
                }
            } else if (((buffer[currentIndex] & 0xFF) >> 6 - bitPosition) % 2 == 1) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Coordinates above 2048 on either axis are ignored and leave the previous target and display
     * unchanged. Values are truncated to int.
     */
    public void setPendingPoint(boolean visible, double pointX, double pointY) {
        if (visible) {
            if (pointX > (double) side || pointY > (double) side) {
                return;
            }

            this.pendingPoint = new Point();
            this.pendingPoint.set((int) pointX, (int) pointY);
        } else {
            this.pendingPoint = null;
        }

        this.updatePointPositions();
    }

    /**
     * Triangle wave over the period: 1 at the start, 0 halfway and back to 1, so the pulse shrinks
     * then grows.
     */
    private float getPulseFactor(long duration) {
        return Math.abs(1.0F - this.getPulseProgress(duration) * 2.0F);
    }

    private void drawPositioningIcon(Canvas canvas, PointF centerPoint) {
        if (this.animatedCharge) {
            this.drawChargeRing(canvas, centerPoint);
        } else {
            this.fillPaint.setAlpha(255);
            canvas.drawBitmap(this.positioningIcon, centerPoint.x - this.positioningIcon.getWidth() / 2.0F, centerPoint.y - this.positioningIcon.getHeight() / 2.0F, this.fillPaint);
        }

    }

    /**
     * The radius moves between pulseRadius and twice pulseRadius at alpha 102. With a radius of 8
     * px and a quarter of the way through the 2000 ms period, the factor is 0.5 and the radius is
     * 12 px.
     */
    private void drawPulseCircle(Canvas canvas, PointF centerPoint, int color) {
        float pulseFactor = this.getPulseFactor(this.pulsePeriod);
        this.fillPaint.setColor(color);
        this.fillPaint.setAlpha(102);
        canvas.drawCircle(centerPoint.x, centerPoint.y, this.pulseRadius + pulseFactor * this.pulseRadius, this.fillPaint);
    }

    /**
     * Redraws the cell-map layer from a bitmask whose rows run from minCorner to maxCorner.
     * Decoding is skipped when the id matches the last one unless a full redraw is requested.
     * Missing data or corners clear the layer instead.
     */
    private void drawMapPoints(MapData data, boolean fullRedraw) {
        if (data != null && !TextUtils.isEmpty(data.getData())) {
            if (fullRedraw || this.lastDataId == 0 || data.getId() != this.lastDataId) {
                this.lastDataId = data.getId();
                int[] xRange = data.getMinCorner();
                int[] yRange = data.getMaxCorner();
                if (xRange != null && yRange != null && xRange.length >= 2 && yRange.length >= 2) {
                    byte[] decoded = new byte[0];

                    try {
                        decoded = Base64.decode(data.getData(), Base64.DEFAULT);
                        // Clearing happens only after a successful decode. A decode failure leaves
                        // the buffer empty, so the old layer is kept and nothing is drawn.
                        this.clearPointLayers();
                    } catch (Exception ex) {
                        Logger.log("look----", "--非法参数--");
                        ex.printStackTrace();
                    }

                    // A span under 8 cells gives 0 bytes per row; the modulo below then throws,
                    // and the per-byte catch skips every byte.
                    int bytesPerRow = (yRange[0] - xRange[0] + 1) / 8;
                    int rowIndex = 0;

                    for(int byteIdx = 0; byteIdx < decoded.length; ++byteIdx) {
                        try {
                            if (byteIdx > 0 && byteIdx % bytesPerRow == 0) {
                                ++rowIndex;
                            }

                            int maskRepeated = decoded[byteIdx] & 0xFF;

                            for(int bitIdx = 0; bitIdx < 8; ++bitIdx) {
                                if ((maskRepeated >> 7 - bitIdx) % 2 == 1) {
                                    // Example with gridSide 256, proportion 8, corners (100,50)
                                    // and 5 bytes per row: byte 7, bit 3 is row 1 at byte offset
                                    // 2, so x = 100+3+16 = 119 becomes (256-119)*8 = 1096 and y =
                                    // 51 becomes 1640.
                                    int scaledX = (this.gridSide - (xRange[0] + bitIdx + (byteIdx - rowIndex * bytesPerRow) * 8)) * this.proportion;
                                    int scaledY = (this.gridSide - (xRange[1] + rowIndex)) * this.proportion;
                                    boolean aboveSet = this.hasBitAbove(decoded, byteIdx, bytesPerRow, bitIdx);
                                    boolean belowSet = this.hasBitBelow(decoded, byteIdx, bytesPerRow, bitIdx);
                                    boolean leftSet = this.hasBitAtOffset(decoded, byteIdx, bytesPerRow, bitIdx);
                                    boolean rightSet = this.isBitSetRight(decoded, byteIdx, bytesPerRow, bitIdx);
                                    // A cell gets a square dot when both horizontal neighbours or
                                    // both vertical neighbours are set. Every other cell, such as
                                    // an end, corner or isolated cell, falls through to the round
                                    // 8-pixel circle, which has the same 16-pixel width.
                                    if (aboveSet || belowSet || !leftSet || !rightSet) {
                                        if (!aboveSet && belowSet && leftSet && rightSet) {
                                            this.pointCanvas.drawPoint((float) scaledY, (float) scaledX, this.dotPaint);
                                        } else if (aboveSet && !belowSet && leftSet && rightSet) {
                                            this.pointCanvas.drawPoint((float) scaledY, (float) scaledX, this.dotPaint);
                                        } else if (aboveSet && belowSet && !leftSet && !rightSet) {
                                            this.pointCanvas.drawPoint((float) scaledY, (float) scaledX, this.dotPaint);
                                        } else if (aboveSet && belowSet && !leftSet && rightSet) {
                                            this.pointCanvas.drawPoint((float) scaledY, (float) scaledX, this.dotPaint);
                                        } else if (aboveSet && belowSet && leftSet && !rightSet) {
                                            this.pointCanvas.drawPoint((float) scaledY, (float) scaledX, this.dotPaint);
                                        } else if (aboveSet && belowSet && leftSet && rightSet) {
                                            this.pointCanvas.drawPoint((float) scaledY, (float) scaledX, this.dotPaint);
                                        } else {
                                            this.pointCanvas.drawCircle((float) scaledY, (float) scaledX, 8.0F, this.trackPaint);
                                        }
                                    } else {
                                        this.pointCanvas.drawPoint((float) scaledY, (float) scaledX, this.dotPaint);
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            Logger.log("look----", "--解析异常--");
                            ex.printStackTrace();
                        }
                    }

                } else {
                    this.clearPointLayers();
                }
            }
        } else {
            this.clearPointLayers();
        }
    }

    // Checks the same bit in the next row
    private boolean hasBitBelow(byte[] buffer, int currentIndex, int bytesPerRow, int bitPosition) {
        int belowIndex = currentIndex + bytesPerRow;

        try {
            if (((buffer[belowIndex] & 0xFF) >> 7 - bitPosition) % 2 == 1) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Does nothing when the data or its payload is null. A null colour falls back to the default
     * in drawContours.
     */
    public void showHistoricalMap(MapData historicalData, ColorArgb colorArgb) {
        if (historicalData != null && historicalData.getData() != null) {
            this.extractContours(historicalData, colorArgb);
        }
    }

    /**
     * Clears the contour layer and redraws it with a 2-pixel line. The default colour is passed to
     * the processor as the Scalar (178, 209, 240, 255) in red, green, blue, alpha order.
     */
    private void drawContours(List<MatOfPoint> contours, ColorArgb contourColor) {
        if (contours == null) {
            return;
        }
        if (this.contourBitmap != null) {
            if (contourColor == null) {
                contourColor = new ColorArgb(178, 209, 240, 255);
            }
            this.clearContourLayer();
            Scalar scalarColor = new Scalar((double) contourColor.red, (double) contourColor.green, (double) contourColor.blue, (double) contourColor.alpha);
            this.contourBitmap = this.contourProcessor.drawContours(this.contourBitmap, contours, scalarColor, 2);
        }

        this.updatePointPositions();
    }

    /**
     * Repaints the cell map, then rebuilds the track layer from the gyro point arrays, updating
     * the bounding box, last point and robot position. It finally refreshes the composite shown by
     * onDraw. Only the shorter of the two coordinate arrays is used.
     */
    public void drawTrack(GyroBean gyroData, boolean allowPartialUpdate, int chargeState, MapData historicalData) {
        this.drawMapPoints(historicalData, allowPartialUpdate);  // 首先绘制扫描到的点阵图，然后绘制轨迹增量图
        if (gyroData != null) {
            byte[] xCoords = gyroData.getPointX();
            byte[] yCoords = gyroData.getPointY();
            int pointCount = xCoords != null && yCoords != null ? (xCoords.length > yCoords.length ? yCoords.length : xCoords.length) : 0;
            this.pointNum = pointCount;
            if (this.drawBitmap == null) {
                return;
            } else {
                // The fresh copy of the cell map means the whole track is redrawn on each call
                // rather than appended.
                this.trackBitmap = this.drawBitmap.copy(Bitmap.Config.ARGB_8888, true);
                if (pointCount > 0) {  //轨迹增量不为空，则新轨迹
                    this.robotPoint = new PointF();
                    // While charging without a partial update, drawnPointCount keeps its old
                    // value. Newer segments then appear on the track layer but are not marked on
                    // mapBitmap.
                    if (!RobotUtils.isChargingState(chargeState)) {
                        this.drawnPointCount = pointCount;
                    }

                    if (allowPartialUpdate) {
                        this.drawnPointCount = pointCount;
                    }

                    try {
                        this.trackCanvas = new Canvas(this.trackBitmap);
                        int index = 1;

                        while (true) {
                            if (index >= pointCount) {  // 遍历完序列的所有轨迹点
                                // The robot position comes from the explicit robot point when
                                // tracking is off and one is given; otherwise it comes from the
                                // last track sample. Byte values are masked to 0..255.
                                if (!gyroData.isDrawTrack() && gyroData.getRobotPoint() != null) {
                                    List<Integer> robotXYRelative = gyroData.getRobotPoint();
                                    int screenY = (gridSide - robotXYRelative.get(0)) * proportion;
                                    int screenX = (gridSide - robotXYRelative.get(1)) * proportion;
                                    this.robotPoint.set(screenX, screenY);
                                } else {
                                    int screenY = (gridSide - (xCoords[xCoords.length - 1] & 0xff)) * proportion;
                                    int screenX = (gridSide - (yCoords[yCoords.length - 1] & 0xff)) * proportion;
                                    this.robotPoint.set(screenX, screenY);
                                }

                                this.contoursBitmap = this.trackBitmap.copy(Bitmap.Config.ARGB_8888, true);
                                if (this.drawBorder) {  //true为绘制边界
                                    this.contourProcessor.drawContoursWithColor(this.contoursBitmap, this.contourThreshold1, this.contourThreshold2, this.contourStep, this.contourSmoothing);
                                    this.applyProcessedContours();  //生成要展示的边界贴图
                                }

                                this.updatePointPositions();
                                break;
                            }

                            // The raw values are unscaled grid coordinates for mapBitmap; the
                            // values below are the same cells times proportion for the 2048 layer.
                            int rawPreY = this.gridSide - (yCoords[index - 1] & 0xff);
                            int rawPreX = this.gridSide - (xCoords[index - 1] & 0xff);
                            int rawCurY = this.gridSide - (yCoords[index] & 0xff);
                            int rawCurX = this.gridSide - (xCoords[index] & 0xff);
                            int preY = (this.gridSide - (yCoords[index - 1] & 0xff)) * proportion;  // 放大到绘图尺寸
                            int preX = (this.gridSide - (xCoords[index - 1] & 0xff)) * proportion;
                            int curY = (this.gridSide - (yCoords[index] & 0xff)) * proportion;
                            int curX = (this.gridSide - (xCoords[index] & 0xff)) * proportion;
                            if (index == 1) {  //第一点
                                // The first segment seeds the bounding box from both endpoints;
                                // later steps only widen it with each new point.
                                this.currentRect.right = preY > curY ? preY : curY;
                                this.currentRect.left = preY < curY ? preY : curY;
                                this.currentRect.bottom = preX > curX ? preX : curX;
                                this.currentRect.top = preX < curX ? preX : curX;
                            } else {
                                if (curY > this.currentRect.right) {
                                    this.currentRect.right = curY;
                                }

                                if (curY < this.currentRect.left) {
                                    this.currentRect.left = curY;
                                }

                                if (curX > this.currentRect.bottom) {
                                    this.currentRect.bottom = curX;
                                }

                                if (curX < this.currentRect.top) {
                                    this.currentRect.top = curX;
                                }
                            }

                            if (index == pointCount - 1) {  //最后一点
                                this.firstPoint.x = curY;
                                this.firstPoint.y = curX;
                            }

                            // A repeated point draws a dot one cell wide, because a zero-length
                            // line would leave no mark.
                            if (preY == curY && preX == curX) {
                                this.trackCanvas.drawCircle((float) preY, (float) preX, proportion / 2.0F, this.trackPaint);  //在轨迹层上绘制轨迹线路
                                if (index <= this.drawnPointCount) {
                                    this.mapCanvas.drawPoint((float) rawPreY, (float) rawPreX, this.markerPaint);  //在地图层上绘制标记点
                                }
                            } else {
                                this.trackCanvas.drawLine((float) preY, (float) preX, (float) curY, (float) curX, this.trackPaint);  //在轨迹层上绘制轨迹线路
                                if (index <= this.drawnPointCount) {
                                    this.mapCanvas.drawLine((float) rawPreY, (float) rawPreX, (float) rawCurY, (float) rawCurX, this.markerPaint);  //在地图层上绘制标记点
                                    this.mapCanvas.drawPoint((float) rawCurY, (float) rawCurX, this.markerPaint);  //在地图层上绘制标记点
                                }
                            }

                            ++index;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else { //没有新点，则继续当前图
                    this.contoursBitmap = this.trackBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    if (this.drawBorder) {
                        this.contourProcessor.markContours(this.contoursBitmap, false);
                        this.applyProcessedContours();
                    }
                    // Without new points, the robot marker moves only when an explicit robot point
                    // is supplied; otherwise it keeps its previous position.
                    if (!gyroData.isDrawTrack() && gyroData.getRobotPoint() != null) {
                        this.robotPoint = new PointF();
                        List<Integer> robotPositionCoords = gyroData.getRobotPoint();
                        int robotRelativeY = (gridSide - robotPositionCoords.get(0)) * proportion;  // 由于轨迹和地图贴图，映射关系颠倒了一下
                        int robotRelativeX = (gridSide - robotPositionCoords.get(1)) * proportion;
                        this.robotPoint.set(robotRelativeX, robotRelativeY);
                    }
                    this.updatePointPositions();
                }
            }
        }
    }

    /**
     * Flattens points into x,y pairs as used by Canvas.drawPoints; null yields an empty array.
     */
    private float[] toFloatArray(ArrayList<Point> points) {
        if (points == null) {
            return new float[0];
        } else {
            float[] buffer = new float[points.size() * 2];

            for(int i = 0; i < points.size(); ++i) {
                Point point = points.get(i);
                int index = i * 2;
                buffer[index] = (float) point.x;
                buffer[index + 1] = (float) point.y;
            }

            return buffer;
        }
    }

    /**
     * Same bounds check as setPendingPoint. The stored coordinates are drawn directly in layer
     * space by onDraw.
     */
    public void setChargePoint(boolean visible, double pointX, double pointY) {
        if (visible) {
            if (pointX > (double) side || pointY > (double) side) {
                return;
            }

            this.chargePoint = new Point();
            this.chargePoint.set((int) pointX, (int) pointY);
        } else {
            this.chargePoint = null;
        }

        this.updatePointPositions();
    }

    @Override
    public void a(RectF rect, Matrix matrix) {
        if (this.mapRect == null) {
            this.mapRect = new RectF();
        }

        this.mapRect.set(rect);
        if (matrix != null && matrix.isIdentity()) {
            matrix = null;
        }

        if (matrix == null && !this.displayMatrix.isIdentity() || matrix != null && !this.displayMatrix.equals(matrix)) {
            this.displayMatrix.set(matrix);
            this.displayMatrix.getValues(this.matrixValues);
        }

        this.updatePointPositions();
    }

    /**
     * Same centring calculation as getMidpointDm for any point; (0,0) and null both return zeros.
     */
    public float[] toScreenPoint(Point point) {
        if (point != null && (point.x != 0 || point.y != 0)) {
            float scaleFactor = this.mapRect.width() / 2048.0F;
            float screenX = (float) this.getWidth() / 2.0F - (float) point.x * scaleFactor - this.mapRect.left;
            float screenY = (float) this.getHeight() / 2.0F - (float) point.y * scaleFactor - this.mapRect.top;
            return new float[]{screenX, screenY};
        } else {
            return new float[]{0.0F, 0.0F};
        }
    }

    /**
     * Draws the renderer's free, wall and unexplored points in that order, each a square one cell
     * wide. Later colours cover earlier ones where points overlap.
     */
    private void drawMapLayers(Canvas canvas) {
        if (this.mapData != null) {
            this.overlayPaint.setStrokeWidth((float) this.proportion);
            this.overlayPaint.setColor(this.freeColor);
            if (this.mapData.getFreePoints() != null) {
                canvas.drawPoints(this.mapData.getFreePoints(), this.overlayPaint);
            }

            this.overlayPaint.setColor(this.wallColor);
            if (this.mapData.getWallPoints() != null) {
                canvas.drawPoints(this.mapData.getWallPoints(), this.overlayPaint);
            }

            this.overlayPaint.setColor(this.unexploredColor);
            if (this.mapData.getUnexploredPoints() != null) {
                canvas.drawPoints(this.mapData.getUnexploredPoints(), this.overlayPaint);
            }

        }
    }

    /**
     * Fraction of the current period from the wall clock, in [0, 1); 3250 ms into a 1500 ms period
     * gives 250/1500, about 0.167.
     */
    private float getPulseProgress(long duration) {
        long time = System.currentTimeMillis();
        float cycle = (float)(time % duration);
        return cycle / (float)duration;
    }

    private void drawChargeIcon(Canvas canvas, Point point) {
        this.fillPaint.setAlpha(255);
        // A chargerType of 1 selects the laser charger icon; any other value selects the default
        // charger icon.
        Bitmap iconBitmap = this.chargerType == 1 ? this.laserChargeIcon : this.chargeIcon;
        float left = (float)point.x - (float)iconBitmap.getWidth() / 2.0F;
        float top = (float)point.y - (float)iconBitmap.getHeight() / 2.0F;
        canvas.drawBitmap(iconBitmap, left, top, this.fillPaint);
    }

    /**
     * setColor also resets fillPaint's alpha from the colour, which is why the marker is drawn
     * after the translucent pulse.
     */
    private void drawRobotMarker(Canvas canvas, PointF rawPoint, int strokeColor) {
        this.fillPaint.setColor(strokeColor);
        canvas.drawCircle(rawPoint.x, rawPoint.y, this.pulseRadius, this.fillPaint);
        this.drawRobotIcon(canvas, rawPoint);

    }

    /**
     * Only the laser charger icon is shown on the robot, and only while robotIconCharge is set.
     */
    private void drawRobotIcon(Canvas canvas, PointF rawPoint) {
        if (this.robotIconCharge) {
            this.fillPaint.setAlpha(255);
            Bitmap robotIcon = this.laserChargeIcon;
            float left = rawPoint.x - robotIcon.getWidth() / 2.0F;
            float top = rawPoint.y - robotIcon.getHeight() / 2.0F;
            canvas.drawBitmap(robotIcon, left, top, this.fillPaint);
        }

    }

    /**
     * The new icon is used unscaled, unlike the charger icons, and the animate flag switches
     * between the plain icon and drawChargeRing.
     */
    public void setPositioningIcon(int iconResId, boolean animate) {
        this.positioningIcon = BitmapFactory.decodeResource(this.getResources(), iconResId);
        this.animatedCharge = animate;
    }

    /**
     * These values are passed to drawContoursWithColor on the next drawTrack call that has track
     * points and has borders enabled.
     */
    public void setContourParams(int threshold1, int threshold2, int step, int smoothing) {
        this.contourThreshold1 = threshold1;
        this.contourThreshold2 = threshold2;
        this.contourStep = step;
        this.contourSmoothing = smoothing;
    }
}
