// Stand-in for com.zomato.photofilters.FilterPack (photo filters library).
package com.zomato.photofilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The named filters offered as thumbnails. The context is not needed (it may be null).
 */
public class FilterPack {

    /**
     * This stub builds six filters from brightness, contrast and saturation alone; the public
     * library's pack is a different set of named filters, several built on tone curves.
     */
    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<>();
        filters.add(filter("Sunny", 40, 1.1f, 1.2f));
        filters.add(filter("Vivid", 0, 1.2f, 1.8f));
        filters.add(filter("Mono", 0, 1.2f, 0f));
        filters.add(filter("Punch", -10, 1.7f, 1.3f));
        filters.add(filter("Dusk", -40, 1.3f, 0.7f));
        filters.add(filter("Pastel", 30, 0.8f, 0.5f));
        return filters;
    }

    private static Filter filter(String name, int brightness, float contrast, float saturation) {
        Filter filter = new Filter(name);
        filter.addSubFilter(new BrightnessSubFilter(brightness));
        filter.addSubFilter(new ContrastSubFilter(contrast));
        filter.addSubFilter(new SaturationSubfilter(saturation));
        return filter;
    }
}
