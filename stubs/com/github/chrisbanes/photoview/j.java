// Stand-in for the modified PhotoView library's matrix listener (obfuscated there as
// com.github.chrisbanes.photoview.j), which no registry serves.
package com.github.chrisbanes.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Told each time the zoomed view's matrix changes.
 */
public interface j {

    /**
     * @param rect   where the drawable now lies on the view, in view pixels
     * @param matrix the matrix that draws the drawable onto the view
     */
    void a(RectF rect, Matrix matrix);
}
