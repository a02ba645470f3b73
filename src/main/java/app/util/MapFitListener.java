package app.util;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Added to a map view's zoom attacher: passes each change of the map's rect and matrix on to the
 * mark view drawn over the map, so the marks stay fitted to the map while the user zooms and pans.
 */
public class MapFitListener implements com.github.chrisbanes.photoview.j {
    private final com.github.chrisbanes.photoview.j markView;

    /**
     * @param attacher the map view's attacher that this listener is added to; the changes come
     *                 from it, so nothing else is read from it
     * @param markView the view that draws the marks over the map
     */
    public MapFitListener(com.github.chrisbanes.photoview.u attacher, com.github.chrisbanes.photoview.j markView) {
        this.markView = markView;
    }

    @Override
    public void a(RectF rect, Matrix matrix) {
        if (markView != null) {
            markView.a(rect, matrix);
        }
    }
}
