package com.valvilin.bgchangevdo.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted to the view with a crop frame over it. The frame is kept in picture
 * pixels; dragging inside it moves it, and in free mode dragging a corner resizes it.
 */
public class GPBCCropFrameView extends View {
    private Bitmap bitmap;
    private RectF frame = new RectF();
    private boolean free;
    // picture to view mapping, worked out from the view size
    private float scale, left, top;
    private float lastx, lasty;
    // a drag moves the whole frame, or resizes it by the left or right and the top or bottom edge
    private boolean moving, resizing, dragleft, dragtop;
    private float touchslop;
    private Paint framepaint = new Paint(), shadepaint = new Paint();

    public GPBCCropFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 24 dp in screen pixels. This is the grab distance for a corner and also the smallest
        // frame side.
        touchslop = 24 * getResources().getDisplayMetrics().density;
        framepaint.setStyle(Paint.Style.STROKE);
        framepaint.setColor(Color.WHITE);
        // Translucent black laid over the picture outside the frame.
        shadepaint.setColor(0x99000000);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A new picture always starts with the whole picture framed, not in free mode.
        setRatio(0, 0, false);
    }

    /**
     * Sets the largest centred frame of ratio w:h; 0:0 gives the whole picture.
     */
    public void setRatio(float w, float h, boolean free) {
        // Needs a picture set first. Example: a 1000x800 picture at 1:1 gives fh 1000, which is
        // over 800, so the frame is 800x800 at (100,0,900,800).
        this.free = free;
        float bw = bitmap.getWidth(), bh = bitmap.getHeight(), fw = bw, fh = bh;
        if (w > 0) {
            fh = bw * h / w;
            if (fh > bh) {
                fh = bh;
                fw = bh * w / h;
            }
        }
        frame.set((bw - fw) / 2, (bh - fh) / 2, (bw + fw) / 2, (bh + fh) / 2);
        invalidate();
    }

    /**
     * The framed part in picture pixels.
     */
    public Rect getCropRect() {
        Rect rect = new Rect();
        // Rounds each edge to the nearest whole pixel.
        frame.round(rect);
        return rect;
    }

    /**
     * Fits the whole picture, centred. Example: a 500x500 view and a 1000x800 picture give scale
     * 0.5, left 0, top 50.
     */
    private void fit() {
        scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        left = (getWidth() - bitmap.getWidth() * scale) / 2;
        top = (getHeight() - bitmap.getHeight() * scale) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null)
            return;
        // Recomputed on every draw, since the view size can change.
        fit();
        canvas.translate(left, top);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, null);
        int bw = bitmap.getWidth(), bh = bitmap.getHeight();
        canvas.drawRect(0, 0, bw, frame.top, shadepaint);
        canvas.drawRect(0, frame.bottom, bw, bh, shadepaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadepaint);
        canvas.drawRect(frame.right, frame.top, bw, frame.bottom, shadepaint);
        // Divided by the scale so the line stays 3 screen pixels wide after canvas.scale.
        framepaint.setStrokeWidth(3 / scale);
        canvas.drawRect(frame, framepaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Uses the same mapping as drawing, so touches land in picture pixels. Needs a picture
        // set.
        fit();
        float x = (event.getX() - left) / scale, y = (event.getY() - top) / scale;
        // The touch slop converted to picture pixels.
        float bw = bitmap.getWidth(), bh = bitmap.getHeight(), slop = touchslop / scale;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            boolean nearleft = Math.abs(x - frame.left) < slop, nearright = Math.abs(x - frame.right) < slop;
            boolean neartop = Math.abs(y - frame.top) < slop, nearbottom = Math.abs(y - frame.bottom) < slop;
            // Resizing needs free mode and a corner: being near a vertical and a horizontal edge
            // at once.
            resizing = free && (nearleft || nearright) && (neartop || nearbottom);
            // Otherwise the press must be inside the frame. A press elsewhere does nothing until
            // the next DOWN.
            moving = !resizing && frame.contains(x, y);
            // Near the right edge the right edge moves, otherwise the left. The same goes for
            // bottom and top.
            dragleft = !nearright;
            dragtop = !nearbottom;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (moving) {
                // The offset is clamped so the frame stays inside the picture: dx runs from -left
                // to bw - right.
                frame.offset(clamp(x - lastx, -frame.left, bw - frame.right), clamp(y - lasty, -frame.top, bh - frame.bottom));
            } else if (resizing) {
                // the frame keeps at least a touch slop (or the picture size) on each side
                float minw = Math.min(slop, bw), minh = Math.min(slop, bh);
                if (dragleft)
                    frame.left = clamp(x, 0, frame.right - minw);
                else
                    frame.right = clamp(x, frame.left + minw, bw);
                if (dragtop)
                    frame.top = clamp(y, 0, frame.bottom - minh);
                else
                    frame.bottom = clamp(y, frame.top + minh, bh);
            }
            invalidate();
        }
        // Updated on every event, DOWN included, so the first MOVE is measured from the press.
        lastx = x;
        lasty = y;
        // Consumes all events so the rest of the gesture arrives.
        return true;
    }

    /**
     * If min is above max, min wins.
     */
    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }
}
