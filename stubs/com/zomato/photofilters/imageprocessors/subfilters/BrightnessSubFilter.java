// Stand-in for com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter (photo filters library).
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.NativeImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * 0 leaves the image unchanged; -100..100 darkens or lightens it.
 */
public class BrightnessSubFilter implements SubFilter {
    private int brightness;

    public BrightnessSubFilter(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public Bitmap process(Bitmap inputImage) {
        int[] pixels = NativeImageProcessor.getPixels(inputImage);
        NativeImageProcessor.doBrightness(pixels, inputImage.getWidth(), inputImage.getHeight(), brightness);
        return NativeImageProcessor.setPixels(inputImage, pixels);
    }
}
