/*
 * PhotoView that, on the first call to startFrame, makes a blank 2048-pixel square ARGB bitmap its
 * image and then calls n() on the given attacher. startFrame runs from onAttachedToWindow with the
 * view's own attacher, or earlier from a caller with another; whichever call comes first makes the
 * frame. releaseBitmap clears the image and recycles the bitmap.
 */
package com.selrelor.redmond.activity.simple.visual;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.github.chrisbanes.photoview.PhotoView;

public class VisualGyroView extends PhotoView {

    private boolean firstFrame = true;
    private Bitmap frameBitmap;

    public VisualGyroView(Context context) {
        super(context);
        init();
    }

    public VisualGyroView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VisualGyroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public VisualGyroView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    private void init() {
    }

    /**
     * firstFrame is cleared before the allocation. After an OutOfMemoryError this call returns
     * false, and later calls return true without trying again. releaseBitmap does not reset the
     * flag either, so the frame is never made a second time.
     */
    public boolean startFrame(com.github.chrisbanes.photoview.u attacher) {
        if (firstFrame) {
            firstFrame = false;

            try {
                frameBitmap = Bitmap.createBitmap(2048, 2048,
                        Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                releaseBitmap();
                return false;
            }

            setImageBitmap(frameBitmap);
            attacher.n();
        }
        return true;
    }

    /**
     * A screen that never calls startFrame (the gyro screen) gets its frame here, with the view's
     * own attacher. Once startFrame has run this does nothing.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startFrame(getAttacher());
    }

    public void releaseBitmap() {
        if (frameBitmap != null && !frameBitmap.isRecycled()) {
            // The image is cleared before recycling so the view never draws a recycled bitmap.
            setImageResource(0);
            setImageBitmap(null);
            frameBitmap.recycle();
            frameBitmap = null;
        }
    }

}
