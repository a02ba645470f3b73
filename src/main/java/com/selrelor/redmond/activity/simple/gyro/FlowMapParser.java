/*
 * Rebuilds the map overlay from raw map packets into state held on a shared FlowMarkView, then
 * draws it. run empties the view's three point lists and its bounding Rect, and Base64-decodes
 * each packet's x, y and tag arrays. It maps each byte triple to a point scaled by eight, widens
 * the bounds, and files the point by its tag. It then calls drawPoints, which paints the lists
 * into the view's canvases and posts the view's refresher through its handler, so the refresher
 * runs only after a parse has finished. The parser keeps no state of its own beyond the view
 * reference.
 */
package com.selrelor.redmond.activity.simple.gyro;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Base64;

import com.selrelor.redmond.model.FlowMapData;

/**
 * 流解析
 */
class FlowMapParser implements Runnable {
    /**
     * Every list, rect, canvas and paint that this parser reads or writes belongs to this view.
     */
    final FlowMarkView view;

    FlowMapParser(FlowMarkView markView) {
        this.view = markView;
    }

    /**
     * Rebuilds the point lists and bounds from every packet, draws them into mapCanvas, then posts
     * refresher to the main thread. A null list returns at once, without clearing or
     * posting.
     */
    @Override
    public void run() {
        if (view.mapDataList == null) return;

        // Clearing first makes each run a full rebuild from mapDataList rather than an append, so
        // points from an earlier run are not kept twice.
        view.visitedPoints.clear();
        view.pathPoints.clear();
        view.tempPoints.clear();
        view.currentRect.setEmpty();

        for (FlowMapData.MapDataBean subData : view.mapDataList) {

            // A packet whose getter throws or whose Base64 does not decode is logged and skipped,
            // and the remaining packets are still parsed.
            try {
                String x_info = subData.getX_info();
                byte[] xs = Base64.decode(x_info, Base64.DEFAULT);

                String y_info = subData.getY_info();
                byte[] ys = Base64.decode(y_info, Base64.DEFAULT);


                String map_data = subData.getMap_data();
                byte[] tags = Base64.decode(map_data, Base64.DEFAULT);

                // Only indices present in all three arrays are used: 100 x bytes, 100 y bytes and
                // 98 tag bytes give 98 points. pointNum is left holding the count from the last
                // packet that was read.
                view.pointNum = view.minValue(xs.length, ys.length, tags.length);

                if (view.pointNum <= 0) continue;

                for (int i = 0; i < view.pointNum; i++) {
                    // Masking with 0xff reads each signed byte as 0..255, so byte -1 becomes 255.
                    int yi = 0xff & ys[i];//paint-x
                    int xi = 0xff & xs[i];//paint-y
                    // Axes are flipped and scaled by eight, with x taken from the y byte: y byte
                    // 10 gives x = (256-10)*8 = 1968, and byte 255 gives 8.
                    int x = (256 - yi) * 8;
                    int y = (256 - xi) * 8;

                    // 只有坐标都不为0时才扩展边界
                    if (yi != 0 && xi != 0) {
                        // An all-zero Rect means no bounded point has been seen yet in this run,
                        // so the first one seeds all four edges; otherwise left and top would stay
                        // pinned at 0. Bounded points never land on 0, because a byte of 1..255
                        // gives 8..2040.
                        if (view.currentRect.equals(new Rect())) {
                            view.currentRect.right = view.currentRect.left = x;
                            view.currentRect.bottom = view.currentRect.top = y;
                        }
                        if (x > view.currentRect.right) {
                            view.currentRect.right = x;
                        }
                        if (x < view.currentRect.left) {
                            view.currentRect.left = x;
                        }
                        if (y > view.currentRect.bottom) {
                            view.currentRect.bottom = y;
                        }
                        if (y < view.currentRect.top) {
                            view.currentRect.top = y;
                        }
                    }

                    // Bounds were widened before this switch, so points of any tag, including 0,
                    // count toward currentRect. Tag 1 adds a point to visitedPoints only if
                    // containsPoint finds no match; tag 2 adds to pathPoints with duplicates kept;
                    // tags 3 and 4 add to tempPoints in packet order. Tag 0 and tags above 4 are
                    // dropped.
                    int flag = 0xff & tags[i];
                    switch (flag) {
                        case 0:
                            break;
                        case 1:
                            Point pText = new Point(x, y);
                            if (!view.containsPoint(pText)) {
                                view.visitedPoints.add(pText);
                            }
                            break;
                        case 2:
                            view.pathPoints.add(new Point(x, y));
                            break;
                        case 3:
                        case 4:
                            view.tempPoints.add(new Point(x, y));
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This runs even when every packet was skipped, so the canvases are still redrawn and the
        // refresher is still posted.
        drawPoints();
    }

    /**
     * Draws the view's point lists into mapCanvas, and each cleaned cell as one white pixel into
     * the small bitmap that the area is counted from, then posts refresher to the main thread.
     */
    void drawPoints() {
        try {

            view.clearCanvases();

            // Path points are drawn first in secondaryColor, so visited points drawn afterwards in
            // lineColor cover them where the two overlap.
            view.bitmapPaint.setColor(view.secondaryColor);

            for (Point pathPoint : view.pathPoints) {
                view.mapCanvas.drawPoint(pathPoint.x, pathPoint.y, view.bitmapPaint);
            }

            view.bitmapPaint.setColor(view.lineColor);

            for (Point point : view.visitedPoints) {
                view.mapCanvas.drawPoint(point.x, point.y, view.bitmapPaint);
                // Dividing by proportion maps each visited point onto the smaller canvas; with
                // proportion 8, the point (1968, 80) lands at (246, 10).
                view.smallCanvas.drawPoint(point.x / view.proportion, point.y / view.proportion, view.whitePaint);
            }

            if (view.drawBorder) {
                view.drawBorderCells();
            }

            // Starting at index 1 gives each segment a predecessor. With fewer than two temp
            // points, no line is drawn and firstPoint and currentPoint keep their old values.
            for (int i = 1; i < view.tempPoints.size(); i++) {
                Point p1 = view.tempPoints.get(i - 1);

                Point p2 = view.tempPoints.get(i);
                view.mapCanvas.drawLine(p1.x, p1.y, p2.x, p2.y, view.dotPaint);

                //记录最后一个点
                if (i == view.tempPoints.size() - 1) {
                    // The last temp point becomes firstPoint, and currentPoint copies its
                    // coordinates through set instead of sharing that Point object.
                    view.firstPoint = p2;
                    view.currentPoint.set(view.firstPoint.x, view.firstPoint.y);
                }
            }


            //通知主线程刷新
            view.mainHandler.post(view.refresher);
        } catch (Exception e) {
            // Because the post sits inside this try, an exception while drawing means the
            // refresher is not posted for this run.
            e.printStackTrace();
        }
    }

}
