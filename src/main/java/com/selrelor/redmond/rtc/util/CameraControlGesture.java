/*
 * A full-view touch surface that turns flings into four direction callbacks and reports confirmed
 * single taps. Each constructor runs initGestureDetector, which registers the view as its own
 * touch listener. Every MotionEvent then goes through onTouch into a GestureDetectorCompat whose
 * callbacks live in FlingAndTapListener. That listener classifies a fling by its displacement, its
 * speed and the orientation of the line between its start and end points. It passes the result to
 * the single OnGestureListener set through setOnEventListener, if there is one.
 */
package com.selrelor.redmond.rtc.util;

import android.content.Context;
import android.gesture.GesturePoint;
import android.gesture.GestureUtils;
import android.gesture.OrientedBoundingBox;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class CameraControlGesture extends View implements View.OnTouchListener {
  /**
   * Thresholds in pixels and pixels per second; a fling must exceed both on its dominant axis.
   */
  private static final int MIN_FLING_DISTANCE = 60;
  private static final int MIN_FLING_VELOCITY = 120;
  /**
   * Degrees of tolerance: an absolute orientation under 30 counts as horizontal, and one where 90
   * minus it is under 30 (above 60) counts as vertical.
   */
  private static final float MAX_ANGLE_DEVIATION = 30f;
  private GestureDetectorCompat gestureDetector;
  private OnGestureListener listener;

  public CameraControlGesture(Context context) {
    super(context);
    initGestureDetector(context);
  }

  public CameraControlGesture(Context context, AttributeSet attrs) {
    super(context, attrs);
    initGestureDetector(context);
  }

  public CameraControlGesture(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initGestureDetector(context);
  }

  // 将整个view的触摸事件，交给检测器统一处理
  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    return gestureDetector.onTouchEvent(motionEvent);
  }

  public void setOnEventListener(OnGestureListener listener) {
    // Replaces any previous listener; null turns all callbacks off, since every dispatch checks
    // for it.
    this.listener = listener;
  }

  private void initGestureDetector(Context context) {
    // The detector's listener returns false for the down event, so onTouch returns false and
    // View.onTouchEvent runs; a clickable view consumes the down and keeps receiving the rest of
    // the gesture, without which no fling would be seen.
    setClickable(true);
    setOnTouchListener(this);
    gestureDetector = new GestureDetectorCompat(context, new FlingAndTapListener());
    // 关闭长按监听
    gestureDetector.setIsLongpressEnabled(false);
  }

  private class FlingAndTapListener extends GestureDetector.SimpleOnGestureListener {
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      // GestureDetector can pass a null first event; the fling is then ignored.
      if (e1 != null && e2 != null) {
        GesturePoint gp1 = new GesturePoint(e1.getX(), e1.getY(), e1.getEventTime());
        GesturePoint gp2 = new GesturePoint(e2.getX(), e2.getY(), e2.getEventTime());
        ArrayList<GesturePoint> points = new ArrayList<>();
        points.add(gp1);
        points.add(gp2);
        // The box around the two points gives the angle of the swipe line, whose absolute value is
        // tested against MAX_ANGLE_DEVIATION below.
        final OrientedBoundingBox box = GestureUtils.computeOrientedBoundingBox(points);
        final float angle = Math.abs(box.orientation);
        // Tested in the order left, right, up, down; the horizontal and vertical angle tests
        // cannot both hold, so at most one callback fires. Example: start x 300, end x 200, angle
        // 10 and velocityX -500 give a distance of 100 > 60 and a speed of 500 > 120, so
        // onSwipeLeft runs.
        if (e1.getX() - e2.getX() > MIN_FLING_DISTANCE &&
            angle < MAX_ANGLE_DEVIATION &&
            Math.abs(velocityX) > MIN_FLING_VELOCITY) {
          if (listener != null) {
            listener.onSwipeLeft(CameraControlGesture.this);
          }
        } else if (e2.getX() - e1.getX() > MIN_FLING_DISTANCE &&
            angle < MAX_ANGLE_DEVIATION &&
            Math.abs(velocityX) > MIN_FLING_VELOCITY) {
          if (listener != null) {
            listener.onSwipeRight(CameraControlGesture.this);
          }
        } else if (e1.getY() - e2.getY() > MIN_FLING_DISTANCE &&
            90f - angle < MAX_ANGLE_DEVIATION &&
            Math.abs(velocityY) > MIN_FLING_VELOCITY) {
          if (listener != null) {
            listener.onSwipeUp(CameraControlGesture.this);
          }
        } else if (e2.getY() - e1.getY() > MIN_FLING_DISTANCE &&
            90f - angle < MAX_ANGLE_DEVIATION &&
            Math.abs(velocityY) > MIN_FLING_VELOCITY) {
          if (listener != null) {
            listener.onSwipeDown(CameraControlGesture.this);
          }
        }
      }
      return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
      if (listener != null) {
        listener.onSingleTapConfirmed(e);
      }
      return false;
    }
  }

  public interface OnGestureListener {
    void onSwipeLeft(View v);

    void onSwipeRight(View v);

    void onSwipeUp(View v);

    void onSwipeDown(View v);

    void onSingleTapConfirmed(MotionEvent e);
  }
}
