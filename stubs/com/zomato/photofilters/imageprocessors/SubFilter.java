// Stand-in for com.zomato.photofilters.imageprocessors.SubFilter (photo filters library).
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

/**
 * One step of a Filter: changes the pixels of the given mutable bitmap and returns it.
 */
public interface SubFilter {
    Bitmap process(Bitmap inputImage);
}
