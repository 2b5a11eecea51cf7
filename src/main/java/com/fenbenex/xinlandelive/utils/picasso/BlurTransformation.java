/*
 * A Picasso transformation that downsamples a bitmap by an integer factor, box-blurs it in two
 * transposing passes over an int pixel array, and writes the result into a mutable ARGB_8888 copy.
 * The key combines radius and sampling, so differently blurred versions cache apart.
 */
package com.fenbenex.xinlandelive.utils.picasso;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Shrinks the picture by sampling, then box-blurs it with the radius (in shrunk pixels).
 */
public class BlurTransformation implements Transformation {

    private int mRadius;
    private int mSampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        mRadius = radius;
        mSampling = sampling;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Integer division floors the size, with 1 as a minimum: a 250×90 source at sampling 4
        // becomes 62×22. Sampling must be at least 1.
        int w = Math.max(1, source.getWidth() / mSampling);
        int h = Math.max(1, source.getHeight() / mSampling);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        int[] turned = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        // Each pass blurs the rows and writes them as columns, so two passes blur both ways.
        blurRows(pixels, turned, w, h);
        // The second pass reads turned as h-wide rows and transposes them back into pixels,
        // restoring the original w-wide row order.
        blurRows(turned, pixels, h, w);
        Bitmap result = small.copy(Bitmap.Config.ARGB_8888, true);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        // createScaledBitmap may return the source itself when the size is unchanged, so small is
        // recycled only when it is a separate bitmap.
        if (small != source) {
            small.recycle();
        }
        source.recycle();
        return result;
    }

    private void blurRows(int[] in, int[] out, int w, int h) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0;
                // The window is clipped at the row edges and n counts only the pixels inside it:
                // radius 2 at x 0 averages 3 pixels.
                int from = Math.max(0, x - mRadius), to = Math.min(w - 1, x + mRadius);
                for (int k = from; k <= to; k++) {
                    int c = in[y * w + k];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                int n = to - from + 1;
                // Writing to x*h+y transposes, so pixel (x, y) lands at row x, column y of an
                // h-wide output.
                out[x * h + y] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
    }

    @Override
    public String key() {
        return "blur(" + mRadius + "," + mSampling + ")";
    }
}
