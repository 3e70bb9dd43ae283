// Stand-in for com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter (photo filters library).
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.NativeImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * 1.0 leaves the image unchanged, 0 makes it grey; higher values strengthen the colours.
 */
public class SaturationSubfilter implements SubFilter {
    private float level;

    public SaturationSubfilter(float level) {
        this.level = level;
    }

    @Override
    public Bitmap process(Bitmap inputImage) {
        int[] pixels = NativeImageProcessor.getPixels(inputImage);
        NativeImageProcessor.doSaturation(pixels, inputImage.getWidth(), inputImage.getHeight(), level);
        return NativeImageProcessor.setPixels(inputImage, pixels);
    }
}
