// Stand-in for ja.burhanrashid52.photoeditor.ViewType of the modified PhotoEditor library
// (adds OBJECTIMAGE); written from the callers in GPBCEditImageActivity.
package ja.burhanrashid52.photoeditor;

/**
 * The kind of an added view. Each sticker's root view carries its type as its tag.
 */
public enum ViewType {
    BRUSH_DRAWING,
    TEXT,
    IMAGE,
    EMOJI,
    OBJECTIMAGE
}
