// Stand-in for the modified PhotoView library's photo-tap listener (obfuscated there as
// com.github.chrisbanes.photoview.l), which no registry serves.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/**
 * Told of a single tap on the drawable.
 */
public interface l {

    /**
     * @param x where the tap fell across the drawable, from 0 (left edge) to 1 (right edge)
     * @param y where the tap fell down the drawable, from 0 (top edge) to 1 (bottom edge)
     */
    void a(ImageView view, float x, float y);
}
