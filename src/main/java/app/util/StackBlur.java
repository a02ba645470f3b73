/*
 * Blurs an Android Bitmap by stack blur, where each pixel becomes a weighted average of the pixels
 * within the radius and the weights rise linearly toward the centre. A row pass writes separate r,
 * g, b arrays, and a column pass reads those arrays back into the packed pixel array, which is
 * then written to the bitmap.
 */
package app.util;

import android.graphics.Bitmap;

import java.lang.reflect.Array;

public class StackBlur {
    public StackBlur() {
    }

    // Stack blur of the RGB channels: a horizontal pass, then a vertical pass; alpha is kept.
    public static Bitmap blur(Bitmap originalBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap;
        // With canReuseInBitmap the caller's bitmap is changed in place; otherwise a mutable copy
        // in the same config is blurred.
        if (canReuseInBitmap) {
            bitmap = originalBitmap;
        } else {
            bitmap = originalBitmap.copy(originalBitmap.getConfig(), true);
        }

        // A radius below 1 yields null rather than a bitmap.
        if (radius < 1) {
            return null;
        } else {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int wh = w * h;
            int[] pix = new int[wh];
            bitmap.getPixels(pix, 0, w, 0, 0, w, h);
            int wm = w - 1;
            int hm = h - 1;
            int div = radius + radius + 1;
            int[] r = new int[wh];
            int[] g = new int[wh];
            int[] b = new int[wh];
            int[] vmin = new int[Math.max(w, h)];
            // divsum is the total of all weights: for radius 2, div is 5 and (5+1)>>1 squared
            // gives 9, which matches the weights 1,2,3,2,1.
            int divsum = div + 1 >> 1;
            divsum *= divsum;
            int temp = 256 * divsum;
            // The table divides a weighted sum by divsum; a sum is at most 255*divsum, so
            // 256*divsum entries cover every index.
            int[] dv = new int[temp];

            int l;
            for (l = 0; l < temp; ++l) {
                dv[l] = l / divsum;
            }

            // Circular buffer of div slots holding the r, g, b values of the pixels currently in
            // the window.
            int[][] stack = (int[][]) Array.newInstance(int.class, new int[] { div, 3 });
            int r1 = radius + 1;
            l = 0;
            int yw = 0;

            int stackpointer;
            int sum_out_r;
            int sum_out_g;
            int sum_out_b;
            int sum_in_r;
            int sum_in_g;
            int sum_in_b;
            int i;
            int p;
            int x;
            int y;

            // horizontal pass
            for (y = 0; y < h; ++y) {
                int sum_r = 0;
                int sum_g = 0;
                int sum_b = 0;
                sum_out_r = 0;
                sum_out_g = 0;
                sum_out_b = 0;
                sum_in_r = 0;
                sum_in_g = 0;
                sum_in_b = 0;

                // Fill the window for the row's first pixel, repeating pixel 0 for positions left
                // of the edge. Pixels at i<=0, including the centre, go into the outgoing sums and
                // those at i>0 into the incoming sums.
                for (i = -radius; i <= radius; ++i) {
                    p = pix[l + Math.min(wm, Math.max(i, 0))];
                    int[] sir1 = stack[i + radius];
                    sir1[0] = (p & 16711680) >> 16;
                    sir1[1] = (p & '\uff00') >> 8;
                    sir1[2] = p & 255;
                    int rbs = r1 - Math.abs(i);
                    sum_r += sir1[0] * rbs;
                    sum_g += sir1[1] * rbs;
                    sum_b += sir1[2] * rbs;
                    if (i > 0) {
                        sum_in_r += sir1[0];
                        sum_in_g += sir1[1];
                        sum_in_b += sir1[2];
                    } else {
                        sum_out_r += sir1[0];
                        sum_out_g += sir1[1];
                        sum_out_b += sir1[2];
                    }
                }

                stackpointer = radius;

                for (x = 0; x < w; ++x) {
                    // Write the current average, then slide the window one pixel right by updating
                    // the running sums instead of recomputing them.
                    r[l] = dv[sum_r];
                    g[l] = dv[sum_g];
                    b[l] = dv[sum_b];
                    // Subtracting sum_out lowers by one the weight of every pixel at or left of
                    // the centre, because the centre moves away from them.
                    sum_r -= sum_out_r;
                    sum_g -= sum_out_g;
                    sum_b -= sum_out_b;
                    // The slot radius positions behind the centre holds the leftmost pixel, which
                    // leaves the window; adding div keeps the index non-negative.
                    int stackstart = stackpointer - radius + div;
                    int[] sir2 = stack[stackstart % div];
                    sum_out_r -= sir2[0];
                    sum_out_g -= sir2[1];
                    sum_out_b -= sir2[2];
                    // vmin caches the clamped index of the pixel entering on the right; it depends
                    // on x only, so it is filled on row 0 and reused, and near the edge it repeats
                    // the last pixel.
                    if (y == 0) {
                        vmin[x] = Math.min(x + radius + 1, wm);
                    }

                    p = pix[yw + vmin[x]];
                    sir2[0] = (p & 16711680) >> 16;
                    sir2[1] = (p & '\uff00') >> 8;
                    sir2[2] = p & 255;
                    sum_in_r += sir2[0];
                    sum_in_g += sir2[1];
                    sum_in_b += sir2[2];
                    // Adding sum_in, which now includes the entering pixel at weight 1, raises by
                    // one the weight of every pixel right of the old centre.
                    sum_r += sum_in_r;
                    sum_g += sum_in_g;
                    sum_b += sum_in_b;
                    // After the centre advances, the new centre pixel moves from the incoming sums
                    // to the outgoing sums.
                    ++stackpointer;
                    stackpointer %= div;
                    sir2 = stack[stackpointer % div];
                    sum_out_r += sir2[0];
                    sum_out_g += sir2[1];
                    sum_out_b += sir2[2];
                    sum_in_r -= sir2[0];
                    sum_in_g -= sir2[1];
                    sum_in_b -= sir2[2];
                    ++l;
                }
                yw += w;
            }

            // vertical pass
            for (x = 0; x < w; ++x) {
                int sum_r = 0;
                int sum_g = 0;
                int sum_b = 0;
                // yp starts radius rows above row 0, and max clamps it so the top edge repeats row
                // 0.
                int yp = -radius * w;
                sum_out_r = 0;
                sum_out_g = 0;
                sum_out_b = 0;
                sum_in_r = 0;
                sum_in_g = 0;
                sum_in_b = 0;

                for (i = -radius; i <= radius; ++i) {
                    l = Math.max(0, yp) + x;
                    int[] sir3 = stack[i + radius];
                    sir3[0] = r[l];
                    sir3[1] = g[l];
                    sir3[2] = b[l];
                    int rbs = r1 - Math.abs(i);
                    sum_r += r[l] * rbs;
                    sum_g += g[l] * rbs;
                    sum_b += b[l] * rbs;
                    if (i > 0) {
                        sum_in_r += sir3[0];
                        sum_in_g += sir3[1];
                        sum_in_b += sir3[2];
                    } else {
                        sum_out_r += sir3[0];
                        sum_out_g += sir3[1];
                        sum_out_b += sir3[2];
                    }

                    if (i < hm) {
                        yp += w;
                    }
                }

                l = x;
                stackpointer = radius;

                for (y = 0; y < h; ++y) {
                    // The mask keeps the pixel's top byte, and the blurred channels are shifted
                    // into the lower three bytes.
                    pix[l] = pix[l] & -16777216 | dv[sum_r] << 16 | dv[sum_g] << 8 | dv[sum_b];
                    sum_r -= sum_out_r;
                    sum_g -= sum_out_g;
                    sum_b -= sum_out_b;
                    // The same window slide as in the row pass, moving down one row.
                    int stackstart = stackpointer - radius + div;
                    int[] sir4 = stack[stackstart % div];
                    sum_out_r -= sir4[0];
                    sum_out_g -= sir4[1];
                    sum_out_b -= sir4[2];
                    if (x == 0) {
                        // vmin now holds the clamped offset (row times w) of the row entering
                        // below; it is filled during column 0 and reused for the other columns.
                        vmin[y] = Math.min(y + r1, hm) * w;
                    }

                    p = x + vmin[y];
                    sir4[0] = r[p];
                    sir4[1] = g[p];
                    sir4[2] = b[p];
                    sum_in_r += sir4[0];
                    sum_in_g += sir4[1];
                    sum_in_b += sir4[2];
                    sum_r += sum_in_r;
                    sum_g += sum_in_g;
                    sum_b += sum_in_b;
                    ++stackpointer;
                    stackpointer %= div;
                    sir4 = stack[stackpointer];
                    sum_out_r += sir4[0];
                    sum_out_g += sir4[1];
                    sum_out_b += sir4[2];
                    sum_in_r -= sir4[0];
                    sum_in_g -= sir4[1];
                    sum_in_b -= sir4[2];
                    l += w;
                }
            }

            // Writes the blurred pixels back; the returned bitmap is either the input itself or
            // its copy.
            bitmap.setPixels(pix, 0, w, 0, 0, w, h);
            return bitmap;
        }
    }
}
