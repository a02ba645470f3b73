/*
 * Wraps each bitmap that Universal Image Loader has loaded: it runs the image through
 * BitmapUtil.compress at the constructor's quality and sets the result on the target. The load
 * source is ignored.
 */
package app.robot.callback;

import android.graphics.Bitmap;

import app.util.BitmapUtil;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class BitmapProcessor implements BitmapDisplayer {

    private int quality;

    public BitmapProcessor(int quality) {
        this.quality = quality;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware listener, LoadedFrom fileEntry) {
        listener.setImageBitmap(BitmapUtil.compress(bitmap, quality));
    }

}
