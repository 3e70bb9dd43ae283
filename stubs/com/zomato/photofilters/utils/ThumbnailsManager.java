// Stand-in for com.zomato.photofilters.utils.ThumbnailsManager (photo filters library).
package com.zomato.photofilters.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared list of thumbnails. The foreground and background lists are built on two threads at
 * once, so the list is changed under a lock.
 */
public class ThumbnailsManager {
    private static List<ThumbnailItem> thumbs = new ArrayList<>();

    public static synchronized void clearThumbs() {
        thumbs.clear();
    }

    public static synchronized void addThumb(ThumbnailItem thumbnailItem) {
        thumbs.add(thumbnailItem);
    }
}
