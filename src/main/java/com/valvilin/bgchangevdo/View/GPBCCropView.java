package com.valvilin.bgchangevdo.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.valvilin.bgchangevdo.Interface.GPBCCropCompiteInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the photo at (0,0) and the outline traced over it. Each touch point is kept in points, in
 * view coordinates, which are the bitmap's pixels.
 */
public class GPBCCropView extends View {

    /**
     * Static, so shared by every instance and readable from outside. The constructor clears it, so
     * a new view drops the previous trace.
     */
    public static List<Point> points = new ArrayList<>();

    private Bitmap bitmap;
    private GPBCCropCompiteInterface listener;
    private Paint paint;
    private boolean closed = false;

    public GPBCCropView(Context context, Bitmap bitmap, GPBCCropCompiteInterface listener) {
        super(context);
        this.bitmap = bitmap;
        this.listener = listener;
        points.clear();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(2, 0, 0, Color.BLACK);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sized to the bitmap whatever the parent asks, so view pixels equal bitmap pixels.
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
        Path path = new Path();
        // The path is rebuilt from the points on every draw. A single point draws nothing.
        for (int i = 0; i < points.size(); i++) {
            if (i == 0) {
                path.moveTo(points.get(i).x, points.get(i).y);
            } else {
                path.lineTo(points.get(i).x, points.get(i).y);
            }
        }
        canvas.drawPath(path, paint);
    }

    /**
     * A trace closes when the finger comes back within 10 px of its start, or is lifted after more
     * than 10 points; the first point is then repeated and the listener told once.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // A DOWN starts a new trace unless an outline is closed. A closed outline stays until
        // removeselection().
        if (action == MotionEvent.ACTION_DOWN && (points.isEmpty() || !closed)) {
            // An empty list means removeselection() ran.
            points.clear();
            closed = false;
        }
        // Once closed, touches are consumed but ignored.
        if (closed) {
            return true;
        }
        // Fractions are dropped to whole pixels.
        Point point = new Point((int) event.getX(), (int) event.getY());
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            points.add(point);
            Point first = points.get(0);
            // More than 10 points keeps the start itself from counting as a return. "Within 10 px"
            // means within 10 in both x and y, a square.
            if (points.size() > 10 && Math.abs(point.x - first.x) < 10 && Math.abs(point.y - first.y) < 10) {
                closeOutline();
            }
        } else if (action == MotionEvent.ACTION_UP && points.size() > 10) {
            points.add(point);
            closeOutline();
        }
        invalidate();
        return true;
    }

    private void closeOutline() {
        closed = true;
        // A new Point, so the closing point is not the same object as the first.
        points.add(new Point(points.get(0)));
        // Reached once per outline, since closed blocks further events.
        listener.oncropdone(true);
    }

    public void removeselection() {
        points.clear();
        closed = false;
        invalidate();
    }
}
