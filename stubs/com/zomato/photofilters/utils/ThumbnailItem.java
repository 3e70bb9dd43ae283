// Stand-in for com.zomato.photofilters.utils.ThumbnailItem (photo filters library).
package com.zomato.photofilters.utils;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * One filter preview. The filter starts empty, so an item that never gets one applies nothing.
 */
public class ThumbnailItem {
    public String filterName;
    public Bitmap image;
    public Filter filter = new Filter();
}
