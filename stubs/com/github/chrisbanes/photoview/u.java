// Stand-in for the modified PhotoView library's attacher (obfuscated there as
// com.github.chrisbanes.photoview.u, PhotoViewAttacher in the original), which no registry serves.
package com.github.chrisbanes.photoview;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Zooms and pans an ImageView through its image matrix. The drawable (or, once content bounds
 * are set, that part of it) is first fitted into the view; the user's zoom and pan go on top of
 * that fit, between a minimum and a maximum scale. Every change is reported to the matrix
 * listeners (j).
 */
public class u implements View.OnTouchListener, View.OnLayoutChangeListener {

    private final ImageView imageView;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];

    private float minScale = 1.0f;
    private float midScale = 1.75f;
    private float maxScale = 3.0f;

    /** Part of the drawable to fit into the view, as fractions of its size; null fits it all. */
    private RectF contentBounds;
    private Point anchor;

    private final List<j> matrixListeners = new ArrayList<j>();
    private l photoTapListener;
    private d_2 doubleTapListener;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public u(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleListener());
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureListener());
        gestureDetector.setOnDoubleTapListener(new DoubleTapListener());
    }

    // ---------------------------------------------------------------- listeners

    /**
     * Sets the listener for single taps on the drawable; null removes it.
     */
    public void a(l listener) {
        photoTapListener = listener;
    }

    /**
     * Removes every matrix listener.
     */
    public void c() {
        matrixListeners.clear();
    }

    /**
     * Adds a listener told of every matrix change. Adding one twice has no effect.
     */
    public void a(j listener) {
        if (listener != null && !matrixListeners.contains(listener)) {
            matrixListeners.add(listener);
        }
    }

    /**
     * Sets the listener told after a double tap has zoomed the view; null removes it.
     */
    public void a(d_2 listener) {
        doubleTapListener = listener;
    }

    /**
     * Sets the point, in drawable pixels, that a double tap zooms around when no double-tap
     * listener is set. The point is read when used, so later changes to it count; null or (0, 0)
     * zooms around the tap.
     */
    public void a(Point point) {
        anchor = point;
    }

    // ---------------------------------------------------------------- scale

    /**
     * Sets the minimum, middle and maximum scale. Each is raised to at least the one before it,
     * and the current zoom is brought back into the new range.
     */
    public void b(float minimum, float medium, float maximum) {
        minScale = minimum > 0 ? minimum : 1.0f;
        midScale = Math.max(minScale, medium);
        maxScale = Math.max(midScale, maximum);
        float scale = getScale();
        if (scale < minScale || scale > maxScale) {
            a(Math.max(minScale, Math.min(maxScale, scale)), 0.5f, 0.5f);
        }
    }

    /**
     * The maximum scale.
     */
    public float g() {
        return maxScale;
    }

    /**
     * The minimum scale.
     */
    public float h() {
        return minScale;
    }

    /**
     * Zooms to scale (kept between minimum and maximum) around a focal point given as fractions
     * of the view's width and height; 0.5, 0.5 is the view's centre.
     */
    public void a(float scale, float focalX, float focalY) {
        float target = Math.max(minScale, Math.min(maxScale, scale));
        float current = getScale();
        if (current <= 0) {
            return;
        }
        float factor = target / current;
        suppMatrix.postScale(factor, factor, focalX * viewWidth(), focalY * viewHeight());
        applyMatrix();
    }

    /**
     * Moves the drawable by dx, dy view pixels.
     */
    public void a(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    /**
     * Moves the drawable so that point, in a square drawing space side pixels wide laid over the
     * drawable, comes to the centre of the view.
     */
    public void b(Point point, int side) {
        if (point == null || side <= 0) {
            return;
        }
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        float scale = rect.width() / side;
        float dx = viewWidth() / 2f - point.x * scale - rect.left;
        float dy = viewHeight() / 2f - point.y * scale - rect.top;
        a(dx, dy);
    }

    /**
     * Sets the part of the drawable to fit into the view, as fractions of its width and height.
     * A part with no area (such as 1, 1, 0, 0) fits the whole drawable. The zoom starts over.
     */
    public void a(float left, float top, float right, float bottom) {
        if (right > left && bottom > top) {
            contentBounds = new RectF(left, top, right, bottom);
        } else {
            contentBounds = null;
        }
        n();
    }

    /**
     * Fits the drawable into the view again and drops the user's zoom; called when the drawable
     * or the view's size changes.
     */
    public void n() {
        Drawable drawable = imageView.getDrawable();
        float vw = viewWidth();
        float vh = viewHeight();
        baseMatrix.reset();
        if (drawable != null && vw > 0 && vh > 0) {
            int dw = drawable.getIntrinsicWidth();
            int dh = drawable.getIntrinsicHeight();
            if (dw > 0 && dh > 0) {
                RectF src = new RectF(0, 0, dw, dh);
                if (contentBounds != null) {
                    src.set(contentBounds.left * dw, contentBounds.top * dh,
                            contentBounds.right * dw, contentBounds.bottom * dh);
                }
                baseMatrix.setRectToRect(src, new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
            }
        }
        suppMatrix.reset();
        if (minScale > 1.0f) {
            suppMatrix.setScale(minScale, minScale, vw / 2f, vh / 2f);
        }
        applyMatrix();
    }

    // ---------------------------------------------------------------- matrix

    private float viewWidth() {
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private float viewHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    private float getScale() {
        suppMatrix.getValues(values);
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
                + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /** Where the drawable lies on the view under the current matrix, or null with no drawable. */
    private RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    /**
     * Keeps the drawable on screen: a side smaller than the view is centred, a larger one may
     * not leave a gap at the view's edge.
     */
    private void checkBounds() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        float vw = viewWidth();
        float vh = viewHeight();
        float dx = 0;
        float dy = 0;
        if (rect.height() <= vh) {
            dy = (vh - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < vh) {
            dy = vh - rect.bottom;
        }
        if (rect.width() <= vw) {
            dx = (vw - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < vw) {
            dx = vw - rect.right;
        }
        suppMatrix.postTranslate(dx, dy);
    }

    private void applyMatrix() {
        checkBounds();
        Matrix matrix = getDrawMatrix();
        imageView.setImageMatrix(matrix);
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        for (j listener : new ArrayList<j>(matrixListeners)) {
            listener.a(new RectF(rect), new Matrix(matrix));
        }
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (imageView.getDrawable() == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The parent (a pager or list) must not take the gesture away while zooming
            ViewParent parent = v.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        handled = gestureDetector.onTouchEvent(event) || handled;
        return handled;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            n();
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float factor = detector.getScaleFactor();
            if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                return false;
            }
            float scale = getScale();
            if ((scale < maxScale || factor < 1f) && (scale > minScale || factor > 1f)) {
                float target = Math.max(minScale, Math.min(maxScale, scale * factor));
                float f = target / scale;
                suppMatrix.postScale(f, f, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
            }
            return true;
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (scaleDetector.isInProgress()) {
                return false;
            }
            suppMatrix.postTranslate(-distanceX, -distanceY);
            applyMatrix();
            return true;
        }
    }

    private class DoubleTapListener implements GestureDetector.OnDoubleTapListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            RectF rect = getDisplayRect();
            if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                photoTapListener.a(imageView, (e.getX() - rect.left) / rect.width(),
                        (e.getY() - rect.top) / rect.height());
                return true;
            }
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            float scale = getScale();
            float target;
            if (scale < midScale) {
                target = midScale;
            } else if (scale < maxScale) {
                target = maxScale;
            } else {
                target = minScale;
            }
            float focusX = e.getX();
            float focusY = e.getY();
            RectF rect = getDisplayRect();
            Drawable drawable = imageView.getDrawable();
            if (doubleTapListener == null && anchor != null && (anchor.x != 0 || anchor.y != 0)
                    && rect != null && drawable != null && drawable.getIntrinsicWidth() > 0) {
                float s = rect.width() / drawable.getIntrinsicWidth();
                focusX = rect.left + anchor.x * s;
                focusY = rect.top + anchor.y * s;
            }
            float vw = viewWidth();
            float vh = viewHeight();
            if (vw > 0 && vh > 0) {
                a(target, focusX / vw, focusY / vh);
            }
            if (doubleTapListener != null) {
                doubleTapListener.a();
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }
    }
}
