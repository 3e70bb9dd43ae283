// Stand-in for ja.burhanrashid52.photoeditor.OnPhotoEditorListener of the modified PhotoEditor
// library: exactly the callbacks GPBCEditImageActivity implements.
package ja.burhanrashid52.photoeditor;

import android.view.View;

public interface OnPhotoEditorListener {
    /** Long press on a text sticker. */
    void onEditTextChangeListener(View rootView, String text, int colorCode);

    /** After any sticker or brush stroke was added, or brought back by redo. */
    void onAddViewListener(View view, ViewType viewType, int numberOfAddedViews);

    /** After undo or the close icon removed a sticker or stroke, with the next one. */
    void onRemoveViewListener(int numberOfAddedViews);

    void onRemoveViewListener(ViewType viewType, int numberOfAddedViews);

    /** Touch down on a sticker, or the start of a brush stroke (BRUSH_DRAWING). */
    void onStartViewChangeListener(ViewType viewType);

    void onStopViewChangeListener(ViewType viewType);

    /** Tap on an OBJECTIMAGE sticker. */
    void onImageObjectclick(View view);

    /** Tap on an IMAGE sticker. */
    void onImageClick(View view);

    /** Tap on a TEXT sticker. */
    void onTextViewClick(View view);

    /** Tap on an EMOJI sticker. */
    void onEmojiClick(View view);

    /** End of addObjectImage. */
    void onImageObjectAdded(View view);

    /** End of addText. */
    void onTextObjectAdded(View view);

    /** Tap on the editor where no sticker is. */
    void onBackgroundClick();

    /** The edit icon of an OBJECTIMAGE sticker. */
    void onEditViewListener(ViewType viewType, View view);
}
