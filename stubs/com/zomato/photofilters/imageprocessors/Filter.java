// Stand-in for com.zomato.photofilters.imageprocessors.Filter (photo filters library).
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * A named list of sub-filters. A filter without sub-filters leaves the image as it is.
 */
public class Filter {
    private String name;
    private List<SubFilter> subFilters = new ArrayList<>();

    public Filter() {
    }

    public Filter(String name) {
        this.name = name;
    }

    public void addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
    }

    public String getName() {
        return name;
    }

    /**
     * Applies the sub-filters in the order they were added, in place on the given mutable bitmap.
     */
    public Bitmap processFilter(Bitmap inputImage) {
        Bitmap outputImage = inputImage;
        if (outputImage != null) {
            for (SubFilter subFilter : subFilters) {
                // No retry after an OutOfMemoryError here, unlike the library's Filter.
                outputImage = subFilter.process(outputImage);
            }
        }
        return outputImage;
    }
}
