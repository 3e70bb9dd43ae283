package com.valvilin.bgchangevdo.EraserView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The eraser's image. Its image matrix holds the zoom and pan: a bitmap pixel b is shown at
 * b * getCurrentZoom() + getTransForm(). Two fingers zoom around their midpoint and pan; one
 * finger pans only while setPan(true).
 */
public class GPBCTouchImageView extends AppCompatImageView {

    /**
     * Limits on the matrix scale, where 1 is the identity set by sharedConstructing.
     */
    private static final float MIN_ZOOM = 1f, MAX_ZOOM = 5f;
    private Matrix matrix;
    private boolean pan;
    private float lastX, lastY, lastSpan;

    public GPBCTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sharedConstructing(context);
    }

    /** Starts again with no zoom and no pan. */
    public void sharedConstructing(Context context) {
        matrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
    }

    public void setPan(boolean pan) {
        this.pan = pan;
    }

    public float getCurrentZoom() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Only the x scale is read. Both axes always get the same factor and no rotation is
        // applied.
        return values[Matrix.MSCALE_X];
    }

    public PointF getTransForm() {
        float[] values = new float[9];
        matrix.getValues(values);
        return new PointF(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // A lifting finger no longer counts towards the midpoint and spread.
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        int count = 0;
        float x = 0, y = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                x += event.getX(i);
                y += event.getY(i);
                count++;
            }
        }
        // count is never 0: every event has a pointer, and POINTER_UP, the only action that skips
        // one, has at least two.
        x /= count;
        y /= count;
        float span = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                span += Math.hypot(event.getX(i) - x, event.getY(i) - y);
            }
        }
        // Down and pointer changes only update the last values below, so adding or lifting a
        // finger does not make the image jump.
        if (action == MotionEvent.ACTION_MOVE && (count > 1 || pan)) {
            matrix.postTranslate(x - lastX, y - lastY);
            // With lastSpan 0 the ratio would divide by zero.
            if (count > 1 && lastSpan > 0) {
                float zoom = getCurrentZoom();
                // At zoom 4, fingers spreading from span 100 to 200 give 2. That is clamped to 5/4
                // = 1.25, so the zoom ends at 5.
                float scale = Math.max(MIN_ZOOM / zoom, Math.min(MAX_ZOOM / zoom, span / lastSpan));
                matrix.postScale(scale, scale, x, y);
            }
            setImageMatrix(matrix);
        }
        lastX = x;
        lastY = y;
        lastSpan = span;
        // Always true, so the view keeps getting the rest of the gesture.
        return true;
    }
}
