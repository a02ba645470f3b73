/*
 * Supplies images for Html text, where each img source must be a decimal drawable resource id; a
 * non-numeric source throws NumberFormatException. Every image is drawn as a 20 dp square.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

final class DrawableImageGetter implements Html.ImageGetter {
    final Context context;

    DrawableImageGetter(Context context) {
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        int resId = Integer.parseInt(source);
        Drawable drawable = context.getResources().getDrawable(resId);

        drawable.setBounds(0, 0, CommonUtils.dpToPxRounded(context, 20.0F), CommonUtils.dpToPxRounded(context, 20.0F));

        return drawable;
    }
}
