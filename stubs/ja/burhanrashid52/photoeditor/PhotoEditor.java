// Stand-in for ja.burhanrashid52.photoeditor.PhotoEditor of the modified PhotoEditor library
// (with addObjectImage, afterapplyfilter and removeboard), written from the calls in
// GPBCEditImageActivity.
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds stickers (object images, images, text, emoji) and brush strokes to a PhotoEditorView and
 * keeps them in order for undo and redo. A touched sticker shows its frame and icons: close
 * removes it, and on an object image the edit icon asks the app to edit it.
 */
public class PhotoEditor {

    private final Context context;
    private final PhotoEditorView parentView;
    private final BrushDrawingView brushDrawingView;
    private final boolean isTextPinchZoomable;
    private OnPhotoEditorListener mOnPhotoEditorListener;
    /** Stickers and strokes in the order they were added; a stroke is the brush view itself. */
    private final List<View> addedViews = new ArrayList<>();
    private final List<View> redoViews = new ArrayList<>();

    private PhotoEditor(Builder builder) {
        context = builder.context;
        parentView = builder.parentView;
        isTextPinchZoomable = builder.isTextPinchZoomable;
        brushDrawingView = parentView.mBrushDrawingView;
        brushDrawingView.setTag(ViewType.BRUSH_DRAWING);
        brushDrawingView.setStrokeListener(new BrushDrawingView.StrokeListener() {
            @Override
            public void onStrokeStart() {
                if (mOnPhotoEditorListener != null) {
                    mOnPhotoEditorListener.onStartViewChangeListener(ViewType.BRUSH_DRAWING);
                }
            }

            @Override
            public void onStrokeEnd() {
                addedViews.add(brushDrawingView);
                clearRedo();
                if (mOnPhotoEditorListener != null) {
                    mOnPhotoEditorListener.onAddViewListener(brushDrawingView, ViewType.BRUSH_DRAWING, addedViews.size());
                    mOnPhotoEditorListener.onStopViewChangeListener(ViewType.BRUSH_DRAWING);
                }
            }
        });
    }

    public void setOnPhotoEditorListener(OnPhotoEditorListener onPhotoEditorListener) {
        mOnPhotoEditorListener = onPhotoEditorListener;
        parentView.mOnPhotoEditorListener = onPhotoEditorListener;
    }

    /**
     * Adds a cut-out as a movable sticker with an edit icon. The name is not used.
     */
    public void addObjectImage(Bitmap bitmap, String name) {
        View root = inflate(R.layout.view_photo_editor_image, ViewType.OBJECTIMAGE);
        ((ImageView) root.findViewById(R.id.imgPhotoEditorImage)).setImageBitmap(bitmap);
        attach(root, ViewType.OBJECTIMAGE);
        if (mOnPhotoEditorListener != null) {
            mOnPhotoEditorListener.onImageObjectAdded(root);
        }
    }

    public void addImage(Bitmap bitmap) {
        View root = inflate(R.layout.view_photo_editor_image, ViewType.IMAGE);
        ((ImageView) root.findViewById(R.id.imgPhotoEditorImage)).setImageBitmap(bitmap);
        attach(root, ViewType.IMAGE);
    }

    public void addText(String text, int colorCodeTextView) {
        addText(null, text, colorCodeTextView);
    }

    public void addText(Typeface textTypeface, String text, int colorCodeTextView) {
        View root = inflate(R.layout.view_photo_editor_text, ViewType.TEXT);
        TextView textView = root.findViewById(R.id.tvPhotoEditorText);
        textView.setText(text);
        textView.setTextColor(colorCodeTextView);
        if (textTypeface != null) {
            textView.setTypeface(textTypeface);
        }
        attach(root, ViewType.TEXT);
        if (mOnPhotoEditorListener != null) {
            mOnPhotoEditorListener.onTextObjectAdded(root);
        }
    }

    public void addEmoji(String emojiName) {
        View root = inflate(R.layout.view_photo_editor_text, ViewType.EMOJI);
        ((TextView) root.findViewById(R.id.tvPhotoEditorText)).setText(emojiName);
        attach(root, ViewType.EMOJI);
    }

    public void editText(View view, String inputText, int colorCode) {
        editText(view, null, inputText, colorCode);
    }

    public void editText(View view, Typeface textTypeface, String inputText, int colorCode) {
        TextView textView = view.findViewById(R.id.tvPhotoEditorText);
        if (textView != null && addedViews.contains(view) && !TextUtils.isEmpty(inputText)) {
            textView.setText(inputText);
            textView.setTextColor(colorCode);
            if (textTypeface != null) {
                textView.setTypeface(textTypeface);
            }
            parentView.updateViewLayout(view, view.getLayoutParams());
        }
    }

    /**
     * Called after the app changed a sticker's bitmap, colour or typeface itself: lays the
     * sticker out again at its new content and keeps current tracked in place of view.
     */
    public void afterapplyfilter(View view, View current) {
        if (view.getParent() == parentView) {
            parentView.updateViewLayout(view, view.getLayoutParams());
        }
        int index = addedViews.indexOf(view);
        if (index >= 0) {
            addedViews.set(index, current);
        }
    }

    /** Hides every sticker's frame and icons. */
    public void clearHelperBox() {
        for (int i = 0; i < parentView.getChildCount(); i++) {
            View child = parentView.getChildAt(i);
            View border = child.findViewById(R.id.frmBorder);
            if (border != null) {
                border.setBackgroundResource(0);
                child.findViewById(R.id.imgPhotoEditorClose).setVisibility(View.GONE);
                child.findViewById(R.id.imgPhotoEditorEdit).setVisibility(View.GONE);
            }
        }
    }

    /** Hides the frames when a brush stroke starts. */
    public void removeboard() {
        clearHelperBox();
    }

    public void setBrushDrawingMode(boolean brushDrawingMode) {
        brushDrawingView.setBrushDrawingMode(brushDrawingMode);
    }

    public void setBrushColor(int color) {
        brushDrawingView.setBrushColor(color);
    }

    /** opacity 0..100 */
    public void setOpacity(int opacity) {
        brushDrawingView.setOpacity(opacity);
    }

    public void setBrushSize(float size) {
        brushDrawingView.setBrushSize(size);
    }

    public void setBrushEraserSize(float brushEraserSize) {
        brushDrawingView.setBrushEraserSize(brushEraserSize);
    }

    /** Strokes drawn from now on erase earlier strokes. */
    public void brushEraser() {
        brushDrawingView.brushEraser();
    }

    public void setFilterEffect(PhotoFilter filter) {
        parentView.mImageFilterView.setFilterEffect(filter);
    }

    /** Takes back the last sticker or stroke. */
    public boolean undo() {
        if (addedViews.isEmpty()) {
            return false;
        }
        View view = addedViews.remove(addedViews.size() - 1);
        if (view == brushDrawingView) {
            brushDrawingView.undo();
        } else {
            parentView.removeView(view);
        }
        redoViews.add(view);
        notifyRemoved(view);
        return true;
    }

    /** Brings back the last sticker or stroke taken back. */
    public boolean redo() {
        if (redoViews.isEmpty()) {
            return false;
        }
        View view = redoViews.remove(redoViews.size() - 1);
        if (view == brushDrawingView) {
            brushDrawingView.redo();
        } else {
            parentView.addView(view, view.getLayoutParams());
        }
        addedViews.add(view);
        if (mOnPhotoEditorListener != null) {
            mOnPhotoEditorListener.onAddViewListener(view, (ViewType) view.getTag(), addedViews.size());
        }
        return true;
    }

    /** True when nothing was added and nothing can be redone. */
    public boolean isCacheEmpty() {
        return addedViews.isEmpty() && redoViews.isEmpty();
    }

    private View inflate(int layout, ViewType viewType) {
        View root = LayoutInflater.from(context).inflate(layout, parentView, false);
        root.setTag(viewType);
        return root;
    }

    private void attach(final View root, final ViewType viewType) {
        brushDrawingView.setBrushDrawingMode(false);
        root.findViewById(R.id.imgPhotoEditorClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addedViews.remove(root)) {
                    parentView.removeView(root);
                    redoViews.add(root);
                    notifyRemoved(root);
                }
            }
        });
        if (viewType == ViewType.OBJECTIMAGE) {
            root.findViewById(R.id.imgPhotoEditorEdit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnPhotoEditorListener != null) {
                        mOnPhotoEditorListener.onEditViewListener(ViewType.OBJECTIMAGE, root);
                    }
                }
            });
        }
        // In this stub a sticker can only be dragged with one finger and scaled with two. The
        // library's multi-touch listener, which it attaches to each sticker, also rotates the
        // sticker with a two-finger twist.
        root.setOnTouchListener(new StickerTouchListener(root, viewType));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        parentView.addView(root, params);
        addedViews.add(root);
        clearRedo();
        showHelperBox(root, viewType);
        if (mOnPhotoEditorListener != null) {
            mOnPhotoEditorListener.onAddViewListener(root, viewType, addedViews.size());
        }
    }

    private void clearRedo() {
        redoViews.clear();
        brushDrawingView.clearRedo();
    }

    private void notifyRemoved(View view) {
        if (mOnPhotoEditorListener != null) {
            mOnPhotoEditorListener.onRemoveViewListener(addedViews.size());
            mOnPhotoEditorListener.onRemoveViewListener((ViewType) view.getTag(), addedViews.size());
        }
    }

    private void showHelperBox(View root, ViewType viewType) {
        clearHelperBox();
        root.findViewById(R.id.frmBorder).setBackgroundResource(R.drawable.rounded_border_tv);
        root.findViewById(R.id.imgPhotoEditorClose).setVisibility(View.VISIBLE);
        if (viewType == ViewType.OBJECTIMAGE) {
            root.findViewById(R.id.imgPhotoEditorEdit).setVisibility(View.VISIBLE);
        }
    }

    /**
     * One finger drags the sticker, two fingers scale it (text only when pinch text scaling is
     * on). A tap reports the click for its type; a long press on text asks to edit it.
     */
    private class StickerTouchListener implements View.OnTouchListener {
        private final View root;
        private final ViewType viewType;
        private final GestureDetector gestureDetector;
        private float lastRawX, lastRawY, startSpacing, startScale;
        private boolean scaling;

        StickerTouchListener(final View root, final ViewType viewType) {
            this.root = root;
            this.viewType = viewType;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    if (mOnPhotoEditorListener == null) {
                        return true;
                    }
                    switch (viewType) {
                        case OBJECTIMAGE:
                            mOnPhotoEditorListener.onImageObjectclick(root);
                            break;
                        case IMAGE:
                            mOnPhotoEditorListener.onImageClick(root);
                            break;
                        case TEXT:
                            mOnPhotoEditorListener.onTextViewClick(root);
                            break;
                        case EMOJI:
                            mOnPhotoEditorListener.onEmojiClick(root);
                            break;
                    }
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    if (viewType == ViewType.TEXT && mOnPhotoEditorListener != null) {
                        TextView textView = root.findViewById(R.id.tvPhotoEditorText);
                        mOnPhotoEditorListener.onEditTextChangeListener(root, textView.getText().toString(), textView.getCurrentTextColor());
                    }
                }
            });
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            gestureDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    scaling = false;
                    showHelperBox(root, viewType);
                    if (mOnPhotoEditorListener != null) {
                        mOnPhotoEditorListener.onStartViewChangeListener(viewType);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (event.getPointerCount() == 2 && (viewType != ViewType.TEXT || isTextPinchZoomable)) {
                        startSpacing = spacing(event);
                        startScale = root.getScaleX();
                        scaling = startSpacing > 0;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (scaling) {
                        if (event.getPointerCount() >= 2) {
                            float scale = startScale * spacing(event) / startSpacing;
                            root.setScaleX(scale);
                            root.setScaleY(scale);
                        }
                    } else if (event.getPointerCount() == 1) {
                        root.setTranslationX(root.getTranslationX() + event.getRawX() - lastRawX);
                        root.setTranslationY(root.getTranslationY() + event.getRawY() - lastRawY);
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mOnPhotoEditorListener != null) {
                        mOnPhotoEditorListener.onStopViewChangeListener(viewType);
                    }
                    break;
            }
            return true;
        }

        /** Finger distance on screen: the event is in the sticker's scaled coordinates. */
        private float spacing(MotionEvent event) {
            float dx = event.getX(0) - event.getX(1);
            float dy = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(dx * dx + dy * dy) * root.getScaleX();
        }
    }

    public static class Builder {
        private final Context context;
        private final PhotoEditorView parentView;
        private boolean isTextPinchZoomable = true;

        public Builder(Context context, PhotoEditorView photoEditorView) {
            this.context = context;
            parentView = photoEditorView;
        }

        public Builder setPinchTextScalable(boolean textPinchZoomable) {
            isTextPinchZoomable = textPinchZoomable;
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }
}
