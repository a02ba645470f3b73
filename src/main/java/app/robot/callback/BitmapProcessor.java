package app.robot.callback;

import android.graphics.Bitmap;

import app.util.BitmapUtil;
import d.g.a.b.a.f_2;

public class BitmapProcessor implements d.g.a.b.c.a_2 {

    private int quality;

    public BitmapProcessor(int quality) {
        this.quality = quality;
    }

    /**
     * Hands the listener the bitmap compressed at the quality fixed at construction.
     */
    @Override
    public void a(Bitmap bitmap, d.g.a.b.e.a_2 listener, f_2 fileEntry) {
        listener.a(BitmapUtil.compress(bitmap, quality));
    }

}
