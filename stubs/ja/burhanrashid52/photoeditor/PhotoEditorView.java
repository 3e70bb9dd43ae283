// Stand-in for ja.burhanrashid52.photoeditor.PhotoEditorView of the modified PhotoEditor library,
// written from GPBCEditImageActivity and its layout activity_edit_image.
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * The editing surface: the source image, the brush drawing layer over it, and the stickers
 * PhotoEditor adds on top. While brush drawing is on, every touch goes to the drawing layer;
 * otherwise a tap where no sticker is reports onBackgroundClick.
 */
public class PhotoEditorView extends RelativeLayout {

    private ImageView mImgSource;
    BrushDrawingView mBrushDrawingView;
    ImageFilterView mImageFilterView;
    OnPhotoEditorListener mOnPhotoEditorListener;
    private GestureDetector mBackgroundTap;

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mImgSource = new ImageView(getContext());
        mImgSource.setAdjustViewBounds(true);
        LayoutParams sourceParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mImgSource, sourceParams);

        mBrushDrawingView = new BrushDrawingView(getContext());
        addView(mBrushDrawingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // In the library, the filter view is a hidden GL child of this layout. This stub never
        // adds it as a child.
        mImageFilterView = new ImageFilterView();

        mBackgroundTap = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mOnPhotoEditorListener != null) {
                    mOnPhotoEditorListener.onBackgroundClick();
                }
                return true;
            }
        });
    }

    public ImageView getSource() {
        return mImgSource;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mBrushDrawingView.getBrushDrawingMode();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBrushDrawingView.getBrushDrawingMode()) {
            return mBrushDrawingView.onTouchEvent(event);
        }
        mBackgroundTap.onTouchEvent(event);
        return true;
    }
}
