/*
 * Drives the editor's filter panel under Robolectric on a 40×40 cut-out filled with one colour, so
 * the centre pixel of an image view shows exactly what a filter or slider did. Each test starts
 * the editor through GPBCTestSupport with the filter tab clicked. It then acts through helpers
 * that click views, tap thumbnails or move seek bars, and each helper runs the main looper so that
 * posted UI work is done before a pixel is read. The thumbnail lists fill on worker threads, so a
 * thumbnail tap first waits for both lists to reach their seven entries.
 */
package com.valvilin.bgchangevdo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valvilin.bgchangevdo.Activity.GPBCEditImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The filter panel of the editor: named filters, sliders, background, text-only mode. */
@RunWith(RobolectricTestRunner.class)
public class GPBCFiltersTest {
    /**
     * Fill colour of the cut-out; the slider tests' expected colours are worked from its channels
     * 200, 80 and 40.
     */
    private static final int CUT = Color.rgb(200, 80, 40);
    private GPBCEditImageActivity a;

    private void start(boolean textOnly) {
        Bitmap cut = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        cut.eraseColor(CUT);
        a = GPBCTestSupport.startEditor(cut, textOnly);
        click(R.id.filter);
    }

    private void click(int id) {
        // Moves the clock on two seconds first so the editor does not drop the click as coming too
        // soon; the idle afterwards runs what the click posted.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Waits for both thumbnail lists (built on worker threads) and returns the one asked for. */
    private RecyclerView thumbs(int id) throws InterruptedException {
        RecyclerView fg = a.findViewById(R.id.filterrecyclerview), bg = a.findViewById(R.id.filterrecyclerviewforbg);
        // Polls for up to 250 × 20 ms = 5 s until both adapters hold seven items; if they never
        // do, it falls through and the caller's assertions fail instead.
        for (int i = 0; i < 250 && (fg.getAdapter().getItemCount() < 7 || bg.getAdapter().getItemCount() < 7); i++) {
            Thread.sleep(20);
        }
        // The extra sleep and the one-second idle let results posted from the worker threads reach
        // the adapters and be laid out.
        Thread.sleep(100);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return a.findViewById(id);
    }

    private void tapThumb(int list, String name) throws InterruptedException {
        RecyclerView rv = thumbs(list);
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            // Scrolling first makes a view holder exist for position p, so its name can be read.
            rv.scrollToPosition(p);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            View item = rv.findViewHolderForAdapterPosition(p).itemView;
            if (((TextView) item.findViewById(R.id.filter_name)).getText().toString().equals(name)) {
                item.findViewById(R.id.thumbnail).performClick();
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no thumbnail " + name);
    }

    private int centre(int imageViewId) {
        // The ImageView must hold a BitmapDrawable, or the cast fails.
        Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(imageViewId)).getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private void slide(int id, int progress) {
        ((SeekBar) a.findViewById(id)).setProgress(progress);
        shadowOf(getMainLooper()).idle();
    }

    private void tap(View v, float x, float y) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point 50 ms apart make a tap; the two-second idles on
        // either side let the editor's touch handling run and its click gap pass.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void namedFilterChangesCutOutAndNormalRestoresIt() throws Exception {
        start(false);
        RecyclerView fg = thumbs(R.id.filterrecyclerview);
        assertEquals(7, fg.getAdapter().getItemCount());
        assertEquals(7, thumbs(R.id.filterrecyclerviewforbg).getAdapter().getItemCount());
        assertEquals(CUT, centre(R.id.imgPhotoEditorImage));
        tapThumb(R.id.filterrecyclerview, "Mono");
        int mono = centre(R.id.imgPhotoEditorImage);
        assertNotEquals(CUT, mono);
        // A grey result has equal channels, and red equalling blue is enough to tell it apart from
        // the orange fill.
        assertEquals(Color.red(mono), Color.blue(mono));
        tapThumb(R.id.filterrecyclerview, "Normal");
        assertEquals(CUT, centre(R.id.imgPhotoEditorImage));
    }

    @Test
    public void slidersChangeCutOutAndKeepTheOthersValues() {
        start(false);
        click(R.id.opacityclick);
        slide(R.id.seekbar_brightness, 150); // +50
        // Each channel of (200, 80, 40) is raised by 50.
        assertEquals(Color.rgb(250, 130, 90), centre(R.id.imgPhotoEditorImage));
        slide(R.id.seekbar_contrast, 10); // 2.0 around 128, brightness kept
        // Contrast works on the brightened colour: (250−128)×2+128 = 372 clamps to 255,
        // (130−128)×2+128 = 132 and (90−128)×2+128 = 52.
        assertEquals(Color.rgb(255, 132, 52), centre(R.id.imgPhotoEditorImage));
        slide(R.id.seekbar_saturation, 0); // grey of the above
        // 0.299×255 + 0.587×132 + 0.114×52 ≈ 160, so saturation acts on the result of the other
        // two sliders.
        assertEquals(Color.rgb(160, 160, 160), centre(R.id.imgPhotoEditorImage));
    }

    @Test
    public void afterBackgroundTapSlidersAndFiltersChangeBackgroundThenCutOutTapTakesThemBack() throws Exception {
        start(false);
        // A tap at (2, 2), a corner of the editor view, selects the background, so the sliders and
        // filters that follow act on it while the cut-out keeps its fill.
        tap(a.findViewById(R.id.photoEditorView), 2, 2);
        int bg = centre(R.id.bgimage);
        click(R.id.opacityclick);
        slide(R.id.seekbar_brightness, 0);
        int darker = centre(R.id.bgimage);
        assertNotEquals(bg, darker);
        assertEquals(CUT, centre(R.id.imgPhotoEditorImage));
        click(R.id.backgroundfilterclick);
        tapThumb(R.id.filterrecyclerviewforbg, "Mono");
        int mono = centre(R.id.bgimage);
        assertTrue(mono != bg && mono != darker && Color.red(mono) == Color.blue(mono));
        assertEquals(CUT, centre(R.id.imgPhotoEditorImage));

        View sticker = (View) a.findViewById(R.id.imgPhotoEditorImage).getParent();
        // Climbs from the cut-out's image to the view that sits directly in the editor view, so
        // the tap hits the sticker as a whole.
        while (sticker.getParent() != a.findViewById(R.id.photoEditorView)) {
            sticker = (View) sticker.getParent();
        }
        tap(sticker, sticker.getWidth() / 2f, sticker.getHeight() / 2f);
        click(R.id.opacityclick);
        slide(R.id.seekbar_brightness, 150);
        assertEquals(Color.rgb(250, 130, 90), centre(R.id.imgPhotoEditorImage));
        assertEquals(mono, centre(R.id.bgimage));

        // Tapping the filtered background again keeps the unfiltered one as the filters' source.
        tap(a.findViewById(R.id.photoEditorView), 2, 2);
        click(R.id.backgroundfilterclick);
        tapThumb(R.id.filterrecyclerviewforbg, "Normal");
        // Normal brings back the colour the background had before both the darkening and mono.
        assertEquals(bg, centre(R.id.bgimage));
    }

    @Test
    public void withoutCutOutFilterTabAsksForOne() {
        start(true);
        // In text-only mode there is no cut-out, so this message is shown and the filter list is
        // never in the view tree.
        assertEquals("First select any image sticker or set background",
                ((TextView) a.findViewById(R.id.snackbar_text)).getText().toString());
        assertNull(a.findViewById(R.id.filterrecyclerview));
    }

    /** A named filter resets the sliders, so a later slider move does not bring old values back. */
    @Test
    public void namedFilterResetsSliders() throws Exception {
        start(false);
        click(R.id.opacityclick);
        slide(R.id.seekbar_brightness, 150);
        click(R.id.forgroundfilterclick);
        tapThumb(R.id.filterrecyclerview, "Normal");
        assertEquals(CUT, centre(R.id.imgPhotoEditorImage));
        click(R.id.opacityclick);
        slide(R.id.seekbar_contrast, 10);
        // With brightness back at zero: (200−128)×2+128 = 272 clamps to 255, (80−128)×2+128 = 32,
        // and (40−128)×2+128 = −48 clamps to 0. A kept +50 would have given (255, 132, 52).
        assertEquals(Color.rgb(255, 32, 0), centre(R.id.imgPhotoEditorImage));
    }
}
