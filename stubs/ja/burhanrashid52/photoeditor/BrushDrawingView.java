// Stand-in for the brush drawing layer (BrushDrawingView) of the modified
// ja.burhanrashid52.photoeditor library, written from GPBCEditImageActivity's calls.
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-size transparent layer holding the brush strokes. Strokes are drawn into their own
 * layer, so an eraser stroke (CLEAR) removes only strokes, not what lies under this view.
 */
class BrushDrawingView extends View {

    interface StrokeListener {
        void onStrokeStart();

        void onStrokeEnd();
    }

    private static class Stroke {
        final Path path;
        final Paint paint;

        Stroke(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }
    }

    private final List<Stroke> mStrokes = new ArrayList<>();
    private final List<Stroke> mRedoStrokes = new ArrayList<>();
    private Stroke mCurrent;
    private float mLastX, mLastY;

    private boolean mDrawMode, mEraserMode;
    private float mBrushSize = 25, mEraserSize = 50;
    private int mColor = Color.BLACK, mAlpha = 255;
    private StrokeListener mStrokeListener;

    BrushDrawingView(Context context) {
        super(context);
    }

    void setStrokeListener(StrokeListener strokeListener) {
        mStrokeListener = strokeListener;
    }

    /** Turns drawing on (with the brush, not the eraser) or off. */
    void setBrushDrawingMode(boolean drawMode) {
        mDrawMode = drawMode;
        mEraserMode = false;
    }

    boolean getBrushDrawingMode() {
        return mDrawMode;
    }

    void brushEraser() {
        mDrawMode = true;
        mEraserMode = true;
    }

    void setBrushColor(int color) {
        mColor = color;
    }

    /** opacity 0..100 */
    void setOpacity(int opacity) {
        mAlpha = (int) (opacity / 100f * 255);
    }

    void setBrushSize(float size) {
        mBrushSize = size;
    }

    void setBrushEraserSize(float size) {
        mEraserSize = size;
    }

    /**
     * Undo and redo here tell no listener; the public library's brush view reports the removed or
     * restored drawing to its change listener.
     */
    boolean undo() {
        if (mStrokes.isEmpty()) {
            return false;
        }
        mRedoStrokes.add(mStrokes.remove(mStrokes.size() - 1));
        invalidate();
        return true;
    }

    boolean redo() {
        if (mRedoStrokes.isEmpty()) {
            return false;
        }
        mStrokes.add(mRedoStrokes.remove(mRedoStrokes.size() - 1));
        invalidate();
        return true;
    }

    void clearRedo() {
        mRedoStrokes.clear();
    }

    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        if (mEraserMode) {
            paint.setStrokeWidth(mEraserSize);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setStrokeWidth(mBrushSize);
            paint.setColor(mColor);
            paint.setAlpha(mAlpha);
        }
        return paint;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mDrawMode) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            // Unlike the public library, which clears its redo list when a new stroke starts, this
            // stub keeps it until clearRedo is called.
            case MotionEvent.ACTION_DOWN:
                Path path = new Path();
                path.moveTo(x, y);
                mCurrent = new Stroke(path, newPaint());
                mLastX = x;
                mLastY = y;
                if (mStrokeListener != null) {
                    mStrokeListener.onStrokeStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCurrent != null) {
                    // Every move extends the path here; the public library skips moves smaller
                    // than a small touch tolerance.
                    mCurrent.path.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                    mLastX = x;
                    mLastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mCurrent != null) {
                    mCurrent.path.lineTo(x, y);
                    mStrokes.add(mCurrent);
                    mCurrent = null;
                    if (mStrokeListener != null) {
                        mStrokeListener.onStrokeEnd();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mCurrent = null;
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int layer = canvas.saveLayer(null, null);
        for (Stroke stroke : mStrokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        if (mCurrent != null) {
            canvas.drawPath(mCurrent.path, mCurrent.paint);
        }
        canvas.restoreToCount(layer);
    }
}
