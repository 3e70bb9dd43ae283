// Stand-in for com.zomato.photofilters.utils.ThumbnailsManager (photo filters library).
package com.zomato.photofilters.utils;

import java.util.ArrayList;
import java.util.List;

/** The shared list of thumbnails. */
public class ThumbnailsManager {
    private static List<ThumbnailItem> thumbs = new ArrayList<>();

    public static void clearThumbs() {
        thumbs.clear();
    }

    public static void addThumb(ThumbnailItem thumbnailItem) {
        thumbs.add(thumbnailItem);
    }
}
