// Stand-in for com.zomato.photofilters.imageprocessors.NativeImageProcessor (photo filters library).
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

/**
 * The pixel work, done in libNativeImageProcessor (stubs/NativeImageProcessor.c), which the app
 * loads itself. Each call changes the red, green and blue of ARGB pixels in place; alpha is kept.
 */
public class NativeImageProcessor {
    /** Adds brightness (-100..100) to every channel. */
    public static native void doBrightness(int[] pixels, int width, int height, int brightness);

    /** Stretches every channel away from mid-grey by the factor contrast (1.0 keeps it). */
    public static native void doContrast(int[] pixels, int width, int height, float contrast);

    /** Moves every channel away from the pixel's grey by the factor level (0 grey, 1.0 keeps it). */
    public static native void doSaturation(int[] pixels, int width, int height, float level);

    public static int[] getPixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    public static Bitmap setPixels(Bitmap bitmap, int[] pixels) {
        bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return bitmap;
    }
}
