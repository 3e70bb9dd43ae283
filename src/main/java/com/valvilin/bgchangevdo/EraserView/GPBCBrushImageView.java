package com.valvilin.bgchangevdo.EraserView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Lies over the eraser's image and shows the brush: a circle of radius width at
 * (centerx, centery - offset), the point that is erased, and a dot at the finger.
 */
public class GPBCBrushImageView extends AppCompatImageView {

    /**
     * These are set from outside. Writing them does not redraw, so the owner has to invalidate the
     * view.
     */
    public float offset, centerx, centery, width;
    private Paint fill, ring;

    public GPBCBrushImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(Color.argb(90, 255, 0, 0));
        ring = new Paint(Paint.ANTI_ALIAS_FLAG);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(2);
        ring.setColor(Color.RED);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With offset 0 the erased point is under the finger, so the dot and the guide line are
        // left out.
        if (offset > 0) {
            canvas.drawCircle(centerx, centery, 8, fill);
            canvas.drawLine(centerx, centery, centerx, centery - offset, ring);
        }
        // The fill is drawn first and the ring second, so the outline stays on top.
        canvas.drawCircle(centerx, centery - offset, width, fill);
        canvas.drawCircle(centerx, centery - offset, width, ring);
    }
}
