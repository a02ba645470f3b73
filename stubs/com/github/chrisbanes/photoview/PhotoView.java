// Stand-in for the modified PhotoView library's view (com.github.chrisbanes.photoview.PhotoView),
// which no registry serves.
package com.github.chrisbanes.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that the user can zoom and pan. Its attacher (u) holds the zoom and tells
 * listeners about it.
 */
public class PhotoView extends ImageView {

    private u attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        attacher = new u(this);
        super.setScaleType(ScaleType.MATRIX);
    }

    public u getAttacher() {
        return attacher;
    }

    /**
     * Replaces the attacher that getAttacher returns, and brings its matrix up to date.
     */
    public void setAttacher(u attacher) {
        if (attacher == null || attacher == this.attacher) {
            return;
        }
        this.attacher = attacher;
        attacher.n();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The ImageView constructor sets a drawable before init() has made the attacher
        if (attacher != null) {
            attacher.n();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (attacher != null) {
            attacher.n();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (attacher != null) {
            attacher.n();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (changed && attacher != null) {
            attacher.n();
        }
        return changed;
    }
}
