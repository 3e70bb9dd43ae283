/*
 * Paints an eight-stop gradient across the full width. On every touch event it works out the
 * colour under the finger by interpolating between the same stops, not by reading pixels. The
 * shader is rebuilt on each size change so the stops span the current width, and the listener
 * receives an opaque RGB colour.
 */
package com.valvilin.bgchangevdo.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal colour gradient; touching or dragging along it reports the ARGB colour under the
 * finger.
 */
public class GPBCColorSeekBar extends View {
    /**
     * The stops are evenly spaced because LinearGradient gets null positions, and colorAt uses the
     * same even spacing.
     */
    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE};
    private Paint paint = new Paint();
    private OnColorChangeListener onColorChangeListener;

    public GPBCColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Until the first size change the paint has no shader, so the gradient appears only after
        // layout.
        paint.setShader(new LinearGradient(0, 0, w, 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every action, including down and up, reports a colour; a width of 0 is skipped to avoid
        // dividing by it.
        if (onColorChangeListener != null && getWidth() > 0) {
            onColorChangeListener.onColorChangeListener(colorAt(event.getX() / getWidth()));
        }
        return true;
    }

    /**
     * Blends the two gradient stops on either side of the fraction (0 = left end, 1 = right end).
     */
    private int colorAt(float fraction) {
        // Fractions outside 0 to 1, from a finger dragged past either end, clamp to black or
        // white.
        float position = Math.max(0, Math.min(1, fraction)) * (COLORS.length - 1);
        // At fraction 1 the position is 7, which would index past the last pair, so the index is
        // held at 6 with t equal to 1.
        int index = Math.min((int) position, COLORS.length - 2);
        float t = position - index;
        int from = COLORS[index], to = COLORS[index + 1];
        // Example: fraction 0.5 gives position 3.5, between green and cyan with t 0.5, so red is
        // 0, green 255, and blue round(127.5) = 128.
        return Color.rgb(Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }

    public void setOnColorChangeListener(OnColorChangeListener onColorChangeListener) {
        this.onColorChangeListener = onColorChangeListener;
    }

    public interface OnColorChangeListener {
        void onColorChangeListener(int color);
    }
}
