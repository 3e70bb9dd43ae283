// Stand-in for com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter (photo filters library).
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.NativeImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * 1.0 leaves the image unchanged; higher values stretch it away from mid-grey.
 */
public class ContrastSubFilter implements SubFilter {
    private float contrast;

    public ContrastSubFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public Bitmap process(Bitmap inputImage) {
        int[] pixels = NativeImageProcessor.getPixels(inputImage);
        NativeImageProcessor.doContrast(pixels, inputImage.getWidth(), inputImage.getHeight(), contrast);
        return NativeImageProcessor.setPixels(inputImage, pixels);
    }
}
