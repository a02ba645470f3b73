/*
 * Shows a robot's cleaning map inside a zoomable PhotoView and places markers on it. Flow data
 * given to setData is sorted, kept in mapDataList and built by buildTask on a HandlerThread that
 * exists only between attach and detach. Gyro data given to updateGyroData is turned at once, on
 * the caller's thread, into visitedPoints, tempPoints, currentRect and currentPoint, all in map
 * coordinates on a 2048-pixel square. Method a stores the shown map rectangle and the zoom matrix,
 * and updateMarkers converts the marker points into view positions from that rectangle. onDraw
 * then paints displayBitmap under the matrix and draws the icons and the dot above it, unscaled.
 */
package com.selrelor.redmond.activity.simple.gyro;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;

import com.github.chrisbanes.photoview.PhotoView;
import com.selrelor.redmond.R;
import com.selrelor.redmond.model.FlowMapData;
import com.selrelor.redmond.model.GyroBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class FlowMarkView extends PhotoView implements com.github.chrisbanes.photoview.j {
  /**
   * Side of smallBitmap; at RGB_565 the bitmap takes 256 × 256 × 2 bytes, 128 KiB.
   */
  public static final int BITMAP_SIZE = 256;
  /** Cells per side of the grid that older gyro robots send. */
  static final int        GRID_SIZE   = 200;
  /**
   * Side of mapBitmap and of the map coordinate space. Track bytes 0 to 255 land on 8 to 2048
   * through proportion, and grid columns 0 to 199 land on 0 to 2037.
   */
  public final int        side        = 2048;
  /**
   * Alpha of the pulse circle, 102 of 255, which is 40 %.
   */
  public final int        circleAlpha = 102;
  /**
   * Refilled from matrix each time method a stores a different matrix.
   */
  private              float[]        matrixValues = new float[9];
  private              Paint          circlePaint = new Paint();
  private              Paint          outlinePaint = new Paint();
  Paint                               bitmapPaint = new Paint();
  Paint dotPaint = new Paint();
  /**
   * Upward shift in pixels (9 dp) applied to the start and end marker positions only.
   */
  private          float          offsetDistance;
  Paint                               whitePaint    = new Paint();
  private float radius;
  /**
   * Robot position in map coordinates; (0, 0) counts as no position and hides the dot.
   */
  Point      currentPoint = new Point();
  /**
   * View-space positions of currentPoint, startMarker and endMarker, rewritten by updateMarkers
   * and read by onDraw.
   */
  private PointF     currentPointF   = new PointF();
  private PointF     startPointF     = new PointF();
  private PointF     endPointF       = new PointF();
  /**
   * Period in milliseconds of the pulse circle; it must be above 0 because getPhase divides by it.
   */
  public  long       period          = 2000;
  private Point      startMarker;
  private Point      endMarker;
  private Bitmap     smallBitmap;
  Bitmap displayBitmap;
  Bitmap     mapBitmap;
  Canvas     mapCanvas;
  private Bitmap chargeBitmap;
  private Bitmap positioningBitmap;

  private Matrix matrix       = new Matrix();
  /**
   * Map pixels per track step: a byte value b becomes (256 - b) * 8.
   */
  public final int    proportion = 8;
  private int thickness = 8;
  boolean drawBorder;
  public int primaryColor   = 0xFFF76380;
  public int secondaryColor = 0xFFC77171;
  public int lineColor      = 0xFF453E7E;
  public int dotColor       = 0xFF27C0AF;

  MapBuildListener     mapBuildListener;
  RectF                mapRect;
  Point firstPoint = new Point();
  Canvas                        smallCanvas;
  Rect                         currentRect = new Rect();
  /**
   * Posted only to workHandler; setData first drops queued posts, so a build always starts from
   * the newest list.
   */
  private Runnable buildTask = new FlowMapParser(this);
  int             pointNum;
  /**
   * Bound to the looper of the thread that constructs the view.
   */
  Handler         mainHandler = new Handler();
  private HandlerThread worker;
  Runnable refresher = new FlowMarkRefresher(this);
  private Handler workHandler;
  /**
   * visitedPoints holds distinct track points plus every cleaned grid cell. tempPoints holds every
   * track point in arrival order, duplicates included. pathPoints is cleared together with both.
   */
  ArrayList<Point> visitedPoints = new ArrayList<>();
  ArrayList<Point> pathPoints    = new ArrayList<>();
  ArrayList<Point> tempPoints    = new ArrayList<>();
  List<FlowMapData.MapDataBean> mapDataList;

  public FlowMarkView(Context context) {
    this(context, null);
  }

  public FlowMarkView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FlowMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs);
  }

  public Rect getCurrentRect() {
    return currentRect;
  }

  public Point getFirstPoint() {
    return firstPoint;
  }

  public Bitmap getMapBitmap() {
    // Fewer than two counted points, including none, gives null rather than the small bitmap.
    if (pointNum < 2) {
      return null;
    }
    return smallBitmap;
  }

  public float[] getMidpointDm() {
    if (firstPoint == null || firstPoint.x == 0 && firstPoint.y == 0)
      return new float[] {0, 0};
    float offsetX, offsetY;
    // Scale of the shown map: a map shown 1024 px wide gives r = 1024 / 2048 = 0.5.
    double r = mapRect.width() / side;
    // The shift that would bring firstPoint to the view centre. For example, with a view 1080
    // wide, firstPoint.x = 1000, r = 0.5 and mapRect.left = -100, the result is 540 - 500 + 100 =
    // 140.
    offsetX = getWidth() / 2 - (float) (firstPoint.x * r) - mapRect.left;
    offsetY = getHeight() / 2 - (float) (firstPoint.y * r) - mapRect.top;
    return new float[] {
        offsetX, offsetY
    };
  }

  public int getPointNum() {
    return pointNum;
  }

  public RectF getRectF() {
    return mapRect;
  }

  public int getThickness() {
    return thickness;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The worker exists only while attached, so data set before attach is built once attached.
    worker     = new HandlerThread("FlowMapThread");     //创建一个HandlerThread并启动它
    worker.start();
    workHandler = new Handler(worker.getLooper()); //使用HandlerThread的looper对象创建Handler
    if (mapDataList != null)
      workHandler.post(buildTask);
  }

  @Override
  protected void onDetachedFromWindow() {
    // Quitting discards any build still queued; the next attach starts a fresh thread.
    super.onDetachedFromWindow();
    if (worker != null)
      worker.quit();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Only the map bitmap takes the zoom matrix. Markers are drawn after restore in view pixels,
    // at positions updateMarkers has already mapped, so the icons keep their size at any zoom.
    canvas.save();
    canvas.concat(matrix);
    if (displayBitmap != null) {
      canvas.drawBitmap(displayBitmap, 0, 0, bitmapPaint);
    }
    canvas.restore();
    if (startMarker != null)
      drawMarkerIcon(canvas, startPointF);
    if (endMarker != null)
      drawPositioningIcon(canvas, endPointF);

    if (currentPoint != null && (currentPoint.x != 0 || currentPoint.y != 0))
      drawMarkerDot(canvas, currentPointF, primaryColor);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public void setData(FlowMapData mapData) {
    if (mapData == null)
      return;
    List<FlowMapData.MapDataBean> data = mapData.getMap_data();
    if (data == null)
      return;
    // The list is sorted in place before it is kept, so the worker reads it in order.
    sortMapData(data);
    mapDataList = data;
    // If the view isn't attached yet, the data waits in mapDataList until onAttachedToWindow posts
    // the build.
    if (workHandler == null)
      return;
    workHandler.removeCallbacksAndMessages(null);//移除已经发送但还没处理的消息
    workHandler.post(buildTask);
  }

  /**
   * Whether the edge of the cleaned area is drawn again in primaryColor.
   */
  public void setIfDrawBorder(boolean drawBorder) {
    this.drawBorder = drawBorder;
  }

  /**
   * Draws a gyro robot's cleaning from its status rather than from flow packets. Each pair of
   * pointX/pointY bytes is one point of the track, read like a packet's x_info/y_info, and every
   * track point is also a cleaned cell. Older robots send a 200x200 grid (datas) and their own
   * cell (robot) instead; the cells that are not 0 are the cleaned ones. The dot goes on the
   * robot's reported point (RobotPoint) when the track isn't drawn up to it, else on the last track
   * point. With fit the bounds are worked out from this data alone; otherwise they only grow.
   * pathStatus (the clean mode, -1 when unknown) and proxy don't change the drawing. The points,
   * bounds and pointNum are ready on return; the bitmap follows on the main thread.
   */
  public void updateGyroData(GyroBean bean, boolean fit, int pathStatus, boolean proxy) {
    if (bean == null)
      return;
    // The lists restart on every call, so a bean replaces the previous points rather than adding
    // to them; currentRect is kept unless fit is set.
    visitedPoints.clear();
    pathPoints.clear();
    tempPoints.clear();
    if (fit)
      currentRect.setEmpty();

    byte[] xs = bean.getPointX();
    byte[] ys = bean.getPointY();
    // Only as many points as the shorter array holds are read; if either array is null, no track
    // is read.
    pointNum = xs != null && ys != null ? minValue(xs.length, ys.length) : 0;
    for (int i = 0; i < pointNum; i++) {
      // Same reading as the flow packets: unsigned bytes, axes swapped and flipped.
      int yi = 0xff & ys[i];
      int xi = 0xff & xs[i];
      // For example, yi = 56 and xi = 200 give the point ((256 - 56) * 8, (256 - 200) * 8) =
      // (1600, 448).
      Point point = new Point((256 - yi) * proportion, (256 - xi) * proportion);
      // A zero byte on either axis still records the point, but it leaves the bounds alone.
      if (yi != 0 && xi != 0)
        growBounds(point);
      tempPoints.add(point);
      // containsPoint walks the whole list, so the cost of this loop grows with the square of the
      // track length.
      if (!containsPoint(point))
        visitedPoints.add(point);
    }

    byte[] cells = bean.getDatas();
    Point robot = bean.getRobot();
    // The grid is read only when it has exactly 200 × 200 = 40000 cells.
    if (cells != null && cells.length == GRID_SIZE * GRID_SIZE) {
      for (int i = 0; i < cells.length; i++) {
        if (cells[i] != 0) {
          // Column i % 200 and row i / 200 are scaled and rounded down. For example, i = 405 is
          // column 5, row 2, which gives (10240 / 200, 4096 / 200) = (51, 20).
          Point point = new Point(i % GRID_SIZE * side / GRID_SIZE, i / GRID_SIZE * side / GRID_SIZE);
          growBounds(point);
          // Grid cells skip the containsPoint check and never enter tempPoints.
          visitedPoints.add(point);
        }
      }
    }

    new FlowMapParser(this).drawPoints();

    List<Integer> robotPoint = bean.getRobotPoint();
    // Index 1 gives x and index 0 gives y, the same swap as the track bytes; for example, [200,
    // 56] gives (1600, 448). When no branch applies, currentPoint keeps whatever it held after
    // drawPoints.
    if (!bean.isDrawTrack() && robotPoint != null && robotPoint.size() > 1) {
      currentPoint.set((256 - robotPoint.get(1)) * proportion, (256 - robotPoint.get(0)) * proportion);
      firstPoint = new Point(currentPoint);
    } else if (pointNum == 1) {
      // drawPoints takes the position from a track of two points or more.
      currentPoint.set(tempPoints.get(0).x, tempPoints.get(0).y);
      firstPoint = new Point(currentPoint);
    } else if (pointNum == 0 && robot != null) {
      // A robot cell is scaled like the grid: (100, 50) gives (1024, 512).
      currentPoint.set(robot.x * side / GRID_SIZE, robot.y * side / GRID_SIZE);
      firstPoint = new Point(currentPoint);
    }
  }

  /**
   * Widens currentRect to hold point; an empty rect is seeded with it.
   */
  private void growBounds(Point point) {
    // The check compares against an all-zero Rect rather than calling isEmpty. A rect seeded from
    // one point has zero width, so isEmpty would report it empty and reseed it on every call.
    if (currentRect.equals(new Rect())) {
      currentRect.set(point.x, point.y, point.x, point.y);
      return;
    }
    currentRect.union(point.x, point.y);
  }

  /**
   * Marks the edge of the cleaned area: each cleaned cell with an uncleaned neighbour (one cell
   * away: proportion pixels on the track, side / GRID_SIZE on the grid) is drawn again in
   * primaryColor.
   */
  final void drawBorderCells() {
    // A HashSet copy turns each neighbour lookup into a hash check instead of a scan of the list.
    HashSet<Point> cells = new HashSet<>(visitedPoints);
    // bitmapPaint keeps primaryColor after this method returns.
    bitmapPaint.setColor(primaryColor);
    for (Point p : visitedPoints) {
      if (!hasNeighbour(cells, p, -1, 0)
          || !hasNeighbour(cells, p, 1, 0)
          || !hasNeighbour(cells, p, 0, -1)
          || !hasNeighbour(cells, p, 0, 1)) {
        // Needs mapCanvas, which exists only if createBitmaps succeeded.
        mapCanvas.drawPoint(p.x, p.y, bitmapPaint);
      }
    }
  }

  private boolean hasNeighbour(HashSet<Point> cells, Point p, int dx, int dy) {
    // Tries the neighbour one track step away, then the neighbour one grid cell away, so points of
    // either kind find their own kind. For example, p = (1600, 448) with dx = 1 checks (1608, 448)
    // and then (1617, 448).
    return cells.contains(new Point(p.x + dx * proportion, p.y + dy * proportion))
        || cells.contains(new Point(dx == 0 ? p.x : gridStep(p.x, dx),
        dy == 0 ? p.y : gridStep(p.y, dy)));
  }

  private int gridStep(int v, int d) {
    // Rounds up to undo the rounding down done when grid cells were placed, which recovers the
    // cell index. Column 5 sits at 51, and (51 * 200 + 2047) / 2048 = 5; a step of +1 gives 6 *
    // 2048 / 200 = 61, the x of column 6.
    int c = (v * GRID_SIZE + side - 1) / side;
    return (c + d) * side / GRID_SIZE;
  }

  public void setMapBuildListener(MapBuildListener mapBuildListener) {
    this.mapBuildListener = mapBuildListener;
    // A listener set while mapBitmap is null is told to finish at once; a listener set later is
    // not told again.
    if (mapBuildListener != null && mapBitmap == null) {
      mapBuildListener.onFinishRequested();
    }
  }

  final void clearCanvases() {
    // Clears the pixels but keeps both bitmaps allocated for the next build.
    if (mapCanvas != null && mapBitmap != null)
      mapCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
    if (smallCanvas != null)
      smallCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
  }

  private boolean createBitmaps() {
    try {
      // At 4 bytes a pixel, 2048 × 2048 takes 16 MiB.
      mapBitmap   = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
      smallBitmap = Bitmap.createBitmap(BITMAP_SIZE, BITMAP_SIZE, Bitmap.Config.RGB_565);
      return true;
    } catch (OutOfMemoryError e) {
      // Without its bitmaps the view can't show a map; setMapBuildListener tells the host.
      mapBitmap = null;
      smallBitmap = null;
      return false;
    }
  }

  boolean containsPoint(Point point) {
    for (Point p : visitedPoints) {
      if (p.equals(point)) {
        return true;
      }
    }
    return false;
  }

  final void updateMarkers() {
    // Nothing moves until method a has supplied mapRect.
    if (currentPoint != null && mapRect != null)
      GyroMapUtils.mapOffsetToRect(mapRect, side, side, currentPoint, currentPointF,
          0.5f, 0.5f);

    if (startMarker != null && mapRect != null) {
      GyroMapUtils.mapOffsetToRect(mapRect, side, side, startMarker, startPointF,
          0.5f, 0.5f);
      // The start and end icons are lifted offsetDistance above their mapped point; the dot is
      // not.
      startPointF.set(startPointF.x, startPointF.y - offsetDistance);
    }
    if (endMarker != null && mapRect != null) {
      GyroMapUtils.mapOffsetToRect(mapRect, side, side, endMarker, endPointF,
          0.5f, 0.5f);
      endPointF.set(endPointF.x, endPointF.y - offsetDistance);
    }
    invalidate();
  }

  private void drawPositioningIcon(Canvas canvas, PointF pointF) {
    circlePaint.setAlpha(255);
    outlinePaint.setAlpha(255);
    float left, right, top, bottom;
    Bitmap bitmap = positioningBitmap;
    // 图标以目标点为中心绘制，下方绘制扩散的椭圆光圈
    canvas.drawBitmap(bitmap,
        pointF.x - bitmap.getWidth() / 2,
        pointF.y - bitmap.getHeight() / 2, circlePaint);
    // scale1 runs from 0 up to 2 over each 1500 ms.
    float scale1 = getPhase(1500) * 2,
        scaleX   = pointF.x,
        scaleY   = (pointF.y) + bitmap.getHeight() / 2;
    int width  = bitmap.getWidth(),
        height = bitmap.getHeight();
    left   = scaleX - width / 2;
    right  = scaleX + width / 2;
    top    = scaleY - height / 6;
    bottom = scaleY + height / 6;
    // In the first half, a ring grows from the centre out to radii width/2 by height/6 while its
    // alpha falls from 255 to 192.
    if (scale1 <= 1) {
      int alpha = 255 - (int) (scale1 * 127f / 2f);
      outlinePaint.setAlpha(alpha);
      float width1  = (width / 2) * scale1,
          height1 = (height / 6) * scale1;
      canvas.drawOval(
          new RectF(scaleX - width1,
              scaleY - height1,
              scaleX + width1,
              scaleY + height1), outlinePaint);
    } else {
      // In the second half, the full-size ring stays at alpha 127.
      outlinePaint.setAlpha((int) (0.5 * 255));
      canvas.drawOval(
          new RectF(left,
              top,
              right,
              bottom), outlinePaint);
    }

    // The second half also grows an inner ring from width/4 to width/2 as its alpha falls from 255
    // toward 128. At 1125 ms, scale1 is 1.5, which gives a radius of 0.375 of the width and alpha
    // 192. At exactly 1, both branches draw.
    if (scale1 >= 1 && scale1 <= 2) {
      int alpha   = 255 - (int) ((scale1 - 1) * 127f);
      float width1  = (width / 4) * scale1;
      float height1 = (height / 12) * scale1;
      outlinePaint.setAlpha(alpha);
      canvas.drawOval(
          new RectF(scaleX - width1,
              scaleY - height1,
              scaleX + width1,
              scaleY + height1), outlinePaint);
    }
  }

  private void drawMarkerDot(Canvas canvas, PointF pointF, int color) {
    circlePaint.setColor(color);
    canvas.drawCircle(pointF.x, pointF.y, radius, circlePaint);
  }

  /**
   * 获取上升下降曲线的scale。
   */
  private float getPulseScale(long period) {
    float phase = getPhase(period);
    // Triangle wave: 1 at phase 0, 0 at phase 0.5, and back toward 1. For example, 500 ms into a
    // 2000 ms period gives 0.5.
    return Math.abs(1f - phase * 2);
  }

  /**
   * 获取波动曲线的相位。
   */
  private float getPhase(long period) {
    // Fraction of the current period, from 0 up to but not including 1, taken from the wall clock.
    return (float) (System.currentTimeMillis() % period) / period;
  }

  private void drawMarkerIcon(Canvas canvas, PointF pointF) {
    // Alpha is reset because drawPositioningIcon and drawPulseCircle leave other values on
    // circlePaint, and the paint's alpha also fades a drawn bitmap.
    circlePaint.setAlpha(255);
    Bitmap bitmap = chargeBitmap;
    canvas.drawBitmap(bitmap,
        pointF.x - bitmap.getWidth() / 2,
        pointF.y - bitmap.getHeight() / 2, circlePaint);
  }

  /**
   * 画出扩散圈。
   */
  private void drawPulseCircle(Canvas canvas, PointF pointF, int color) {
    float scale = getPulseScale(period);
    circlePaint.setColor(color);
    circlePaint.setAlpha(circleAlpha);
    // The circle swings between radius and twice radius.
    canvas.drawCircle(pointF.x, pointF.y, radius + radius * scale, circlePaint);
  }

  int minValue(Integer... values) {
    // The values are boxed into a list for Collections.min, so at least one value is needed.
    return Collections.min(Arrays.asList(values));
  }

  public float[] toViewCoordinates(Point point1) {
    float left, top;
    // Same sum as getMidpointDm, for any point. A null point or (0, 0) returns no shift, and
    // mapRect must already be set.
    if (point1 == null || point1.x == 0 && point1.y == 0)
      return new float[] {
          0, 0
      };
    double r = mapRect.width() / side;
    left = getWidth() / 2 - (float) (point1.x * r) - mapRect.left;
    top  = getHeight() / 2 - (float) (point1.y * r) - mapRect.top;
    return new float[] {
        left, top
    };
  }

  public int getSide() {
    return side;
  }

  public int getProportion() {
    return proportion;
  }

  public void setEndMarker(boolean show, double x, double y) {
    if (show) {
      // A coordinate over side keeps the old marker and skips updateMarkers. Doubles are truncated
      // toward zero.
      if (x > side || y > side)
        return;
      endMarker = new Point();
      endMarker.set((int) x, (int) y);
    } else {
      endMarker = null;
    }
    updateMarkers();
  }

  public void setStartMarker(boolean show, double x, double y) {
    if (show) {
      if (x > side || y > side)
        return;
      startMarker = new Point();
      startMarker.set((int) x, (int) y);
    } else {
      startMarker = null;
    }
    updateMarkers();
  }

  private void initAttributes(Context context, AttributeSet attrs) {
    if (context != null && attrs != null) {

      TypedArray a = context.obtainStyledAttributes(
          attrs, R.styleable.FlowMarkView);
      if (a != null) {
        // The defaults repeat the field initialisers, so an attribute that isn't set keeps the
        // same colour.
        primaryColor   = a.getColor(2, 0xFFF76380);
        lineColor      = a.getColor(0, 0xFF453E7E);
        secondaryColor = a.getColor(1, 0xFFC77171);
        dotColor       = a.getColor(3, 0xFF27C0AF);
        a.recycle();
      }
    }
    // 处理DP的转换，确保相同大小的图标占据相同的实体尺寸单位长度
    radius         = 8 * getResources().getDisplayMetrics().density;
    // At density 3, radius is 24 px and this offset is 27 px.
    offsetDistance = 9 * getResources().getDisplayMetrics().density;

    bitmapPaint.setColor(lineColor);
    bitmapPaint.setStrokeWidth(thickness);
    bitmapPaint.setStrokeCap(Paint.Cap.BUTT);
    bitmapPaint.setAlpha(255);
    whitePaint.setColor(0xFFFFFF);
    whitePaint.setStrokeWidth(0f);
    whitePaint.setAlpha(255);
    // 配置圆点画笔
    circlePaint.setColor(Color.RED);
    circlePaint.setAntiAlias(true);
    circlePaint.setStyle(Paint.Style.FILL);

    dotPaint.setColor(dotColor);
    dotPaint.setStrokeCap(Paint.Cap.ROUND);
    dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    dotPaint.setStrokeWidth(2);
    dotPaint.setAlpha(255);

    outlinePaint.setColor(0xFEF234);
    outlinePaint.setAntiAlias(true);
    outlinePaint.setStrokeWidth(4);
    outlinePaint.setStyle(Paint.Style.STROKE);

    Bitmap cb = BitmapFactory.decodeResource(this.getResources(), R.drawable.img_visual_charge);
    //这里只是简单的对图片进行缩小操作
    Matrix matrix = new Matrix();
    matrix.postScale(0.5f, 0.5f);
    // Halves the icon with filtering: for example, a 96 × 96 source becomes 48 × 48.
    chargeBitmap = Bitmap.createBitmap(cb, 0, 0, cb.getWidth(), cb.getHeight(), matrix, true);
    positioningBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.img_positioning2);

    // 创建图片和与之对应的画布
    if (createBitmaps()) {
      // If creation fails, both canvases stay null; clearCanvases and setMapBuildListener handle
      // that case.
      mapCanvas   = new Canvas(mapBitmap);
      smallCanvas = new Canvas(smallBitmap);
    }
  }

  private static void sortMapData(List<FlowMapData.MapDataBean> mapData) {
    // Sorts in place, so the list taken from mapData is reordered too.
    Collections.sort(mapData, new PacketIndexComparator());
  }

  // 缩放矩阵变化时同步地图区域，并重新计算标记位置
  @Override
  public void a(RectF rect, Matrix matrix) {
    if (mapRect == null) {
      mapRect = new RectF();
    }
    // rect is copied into the view's own mapRect, so later changes to rect don't move the markers.
    mapRect.set(rect);
    // An identity matrix is treated like null.
    if (matrix != null && matrix.isIdentity()) {
      matrix = null;
    }
    // Nothing is copied when the stored matrix already equals the new one (identity when null).
    // Otherwise set copies it, a null resets the stored matrix to identity, and matrixValues is
    // refreshed.
    if ((matrix != null || this.matrix.isIdentity())
        && (matrix == null || this.matrix.equals(matrix))) {
    } else {
      this.matrix.set(matrix);
      this.matrix.getValues(matrixValues);
    }
    updateMarkers();
  }

  public interface MapBuildListener {
    void onMapChanged(RectF mapRect, int markNum);

    /**
     * The view can't show a map (its bitmaps could not be made), so the screen should close.
     */
    void onFinishRequested();
  }
}
