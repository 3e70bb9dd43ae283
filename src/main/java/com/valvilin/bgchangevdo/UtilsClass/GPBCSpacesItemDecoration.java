package com.valvilin.bgchangevdo.UtilsClass;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts a gap of space pixels between the items of a horizontal list (not before the first).
 */
public class GPBCSpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public GPBCSpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 gets no gap, and neither does NO_POSITION (-1) for an item being removed.
        // Only the left edge is set, so this suits a horizontal list.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = space;
        }
    }
}
