// Plain stand-in for the PhotoEditor library's GL filter renderer (a GLSurfaceView that drew the
// source image through an android.media.effect); the renderer is not rebuilt here. It only keeps
// the chosen PhotoFilter and leaves the pixels unchanged.
package ja.burhanrashid52.photoeditor;

class ImageFilterView {
    private PhotoFilter mCurrentFilter = PhotoFilter.NONE;

    void setFilterEffect(PhotoFilter filter) {
        mCurrentFilter = filter;
    }
}
