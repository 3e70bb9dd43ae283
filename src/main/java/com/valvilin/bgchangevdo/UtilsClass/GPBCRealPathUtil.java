package com.valvilin.bgchangevdo.UtilsClass;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a MediaStore image Uri into the file path stored in its DATA column.
 */
public class GPBCRealPathUtil {

    /**
     * Both entry points run the same query. The API level in their names does not change the
     * result.
     */
    public static String getRealPathFromURI_BelowAPI11(Context context, Uri contentUri) {
        return getDataColumn(context, contentUri);
    }

    public static String getRealPathFromURI_API11to18(Context context, Uri contentUri) {
        return getDataColumn(context, contentUri);
    }

    /**
     * Returns null when the Uri has no row or no DATA column.
     */
    private static String getDataColumn(Context context, Uri contentUri) {
        String result = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        // Only the DATA column is asked for. A null cursor gives a null result.
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // getColumnIndex gives -1 for a missing column, and moveToFirst is false for no rows.
            // Only the first row is read.
            if (column_index >= 0 && cursor.moveToFirst())
                result = cursor.getString(column_index);
            cursor.close();
        }
        return result;
    }
}
