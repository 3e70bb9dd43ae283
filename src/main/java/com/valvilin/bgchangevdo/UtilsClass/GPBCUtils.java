package com.valvilin.bgchangevdo.UtilsClass;

import android.graphics.Bitmap;
import android.util.Log;

import com.valvilin.bgchangevdo.Permissions.GPBCPermissionFragment;

/**
 * State handed between the screens (the cut-out, the sticker to re-edit, the chosen background)
 * and the app's logging.
 */
public class GPBCUtils {
    /**
     * These statics outlive any one screen. One screen sets them and the next reads them, for as
     * long as the process lives.
     */
    public static Bitmap cropimage;
    public static Bitmap reEditbitmap;
    public static int selectedposition;
    /**
     * One instance, made when the class loads and reused.
     */
    public static GPBCPermissionFragment GPBCPermissionFragment = new GPBCPermissionFragment();

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
