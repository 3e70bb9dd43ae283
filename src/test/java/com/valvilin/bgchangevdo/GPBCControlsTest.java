/*
 * Robolectric tests for the photo editor's controls, started on a 40x40 picture through
 * GPBCTestSupport. The tests tap tools and picker cells, drag colour bars, use the colour-wheel
 * dialog and draw strokes with synthetic touch events. They read results back from the views: a
 * brush stroke's colour is taken by drawing only the brush layer into a fresh bitmap and reading
 * one pixel. Each helper idles the main looper for two seconds after acting, so posted and delayed
 * work has run before the next assertion.
 */
package com.valvilin.bgchangevdo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valvilin.bgchangevdo.Activity.GPBCEditImageActivity;
import com.valvilin.bgchangevdo.Fragment.GPBCEmojiBSFragment;
import com.valvilin.bgchangevdo.Fragment.GPBCStickerBSFragment;
import com.valvilin.bgchangevdo.Fragment.GPBCTextEditorDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ja.burhanrashid52.photoeditor.ViewType;

@RunWith(RobolectricTestRunner.class)
public class GPBCControlsTest {
    /**
     * The editor under test, set by start and used by every helper.
     */
    private GPBCEditImageActivity a;

    private void start(boolean textOnly) {
        // Passing true starts the editor in text-only mode, which shows the text editor dialog at
        // once.
        a = GPBCTestSupport.startEditor(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888), textOnly);
    }

    private static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private void cell(int rvId, int pos) {
        ((RecyclerView) a.findViewById(rvId)).getChildAt(pos).performClick();
        idle();
    }

    private static void touch(View v, int action, float x, float y) {
        // Dispatched through dispatchTouchEvent so the view's own touch handling runs. The down
        // time is 0 and the event time is the current uptime.
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /**
     * Presses near the left end of the bar, then moves to the given fraction of its width, which
     * sets the bar as a user drag would.
     */
    private void drag(int id, float fraction) {
        View bar = a.findViewById(id);
        touch(bar, MotionEvent.ACTION_DOWN, 1, 5);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() * fraction, 5);
        idle();
    }

    /** Taps the swatch at index in the colour wheel just opened, presses OK; returns the colour it shows. */
    private static int pick(int index) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The swatches are the children of the first view inside the AlertDialog's custom panel;
        // index picks one of them.
        View swatch = ((ViewGroup) ((ViewGroup) d.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0)).getChildAt(index);
        swatch.performClick();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Returns the swatch's background colour so callers can compare against whatever colour
        // the wheel offers at that index.
        return ((GradientDrawable) swatch.getBackground()).getColor().getDefaultColor();
    }

    private <T extends Fragment> T fragment(Class<T> c) {
        // Returns the first added fragment of the class, or null when none is attached.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) return c.cast(f);
        }
        return null;
    }

    /** Opens the emoji sheet, its emoji tab, taps the first emoji; returns the emoji count. */
    private int tapFirstEmoji() throws InterruptedException {
        click(R.id.emoji);
        // The emoji sheet is a dialog fragment, so its views are found through its dialog window,
        // not through the activity.
        View sheet = fragment(GPBCEmojiBSFragment.class).getDialog().getWindow().getDecorView();
        sheet.findViewById(R.id.emojiclick).performClick();
        RecyclerView rv = sheet.findViewById(R.id.rvEmoji);
        // Waits in real time as well as looper time, up to 100 rounds of 50 ms, until the list has
        // a child. If none appears, getChildAt(0) returns null and the click throws.
        for (int n = 0; n < 100 && rv.getChildCount() == 0; n++) {
            Thread.sleep(50);
            idle();
        }
        rv.getChildAt(0).performClick();
        idle();
        return rv.getAdapter().getItemCount();
    }

    private View editor() {
        return a.findViewById(R.id.photoEditorView);
    }

    /**
     * A horizontal stroke from x=20 to x=200 at height y, so the pixel at x=110 lies on the line.
     */
    private void stroke(float y) {
        touch(editor(), MotionEvent.ACTION_DOWN, 20, y);
        touch(editor(), MotionEvent.ACTION_MOVE, 110, y);
        touch(editor(), MotionEvent.ACTION_UP, 200, y);
    }

    private int px(int x, int y) {
        // A bitmap the size of the editor, drawn from the view tagged BRUSH_DRAWING alone, so the
        // photo beneath cannot change the pixel. Unpainted pixels read 0.
        Bitmap b = Bitmap.createBitmap(editor().getWidth(), editor().getHeight(), Bitmap.Config.ARGB_8888);
        editor().findViewWithTag(ViewType.BRUSH_DRAWING).draw(new Canvas(b));
        return b.getPixel(x, y);
    }

    @Test
    public void brushColourBarAndColourWheelSetTheNextStrokesColour() {
        start(false);
        click(R.id.brush);
        click(R.id.colorclick);
        drag(R.id.color_seek_bar, 2 / 7f);
        stroke(40);
        assertEquals(Color.YELLOW, px(110, 40));
        // The first colour cell opens the colour wheel that pick() works on. The second stroke
        // must take the picked colour, not the bar's.
        cell(R.id.rvColors, 0);
        int picked = pick(4);
        stroke(60);
        assertEquals(picked, px(110, 60));
    }

    @Test
    public void textPanelPickersRestyleTheSelectedText() {
        start(true);
        // The text-only editor opens the text dialog on its own; "Hi" is entered and confirmed so
        // a text sticker is in place to restyle.
        View dlg = fragment(GPBCTextEditorDialogFragment.class).getView();
        ((EditText) dlg.findViewById(R.id.add_text_edit_text)).setText("Hi");
        dlg.findViewById(R.id.add_text_done_tv).performClick();
        idle();
        TextView tv = editor().findViewWithTag(ViewType.TEXT).findViewById(R.id.tvPhotoEditorText);
        cell(R.id.add_text_color_picker_recycler_view, 1);
        assertEquals(a.getResources().getColor(R.color.blue_color_picker), tv.getCurrentTextColor());
        drag(R.id.color_seek_bar, 2 / 7f);
        assertEquals(Color.YELLOW, tv.getCurrentTextColor());
        cell(R.id.add_text_color_picker_recycler_view, 0);
        // Java evaluates pick(6) before reading the text colour, so the comparison sees the colour
        // after OK was pressed.
        assertEquals(pick(6), tv.getCurrentTextColor());
        click(R.id.textstylepicker);
        cell(R.id.add_text_style_picker_recycler_view, 1);
        RecyclerView fonts = a.findViewById(R.id.add_text_style_picker_recycler_view);
        // The chosen font cell shows its own typeface, and the text sticker must end up with that
        // same typeface.
        assertEquals(((TextView) fonts.getChildAt(1).findViewById(R.id.textstyle_picker_view)).getTypeface(), tv.getTypeface());
    }

    @Test
    public void toolStripCellsDoWhatOnToolSelectedDoes() {
        start(false);
        TextView label = a.findViewById(R.id.txtCurrentTool);
        cell(R.id.rvConstraintTools, 0);
        assertEquals("Brush", label.getText().toString());
        cell(R.id.rvConstraintTools, 2);
        assertEquals("Eraser", label.getText().toString());
        cell(R.id.rvConstraintTools, 3);
        assertEquals("Filter", label.getText().toString());
        cell(R.id.rvConstraintTools, 1);
        assertTrue(fragment(GPBCTextEditorDialogFragment.class).isAdded());
        cell(R.id.rvConstraintTools, 4);
        assertTrue(fragment(GPBCEmojiBSFragment.class).isAdded());
        cell(R.id.rvConstraintTools, 5);
        assertTrue(fragment(GPBCStickerBSFragment.class).isAdded());
    }

    // Rules the jobs rest on.

    @Test
    public void textRestyleWithAnImageStickerSelectedOnlyShowsTheMessage() {
        // With no text sticker added, a text colour tap changes nothing and only shows the toast.
        start(false);
        click(R.id.text);
        cell(R.id.add_text_color_picker_recycler_view, 1);
        assertEquals("please Select text sticker or add new text sticker!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledPickerKeepsTheBrushColour() {
        start(false);
        click(R.id.brush);
        click(R.id.colorclick);
        // Blue is chosen first; the wheel is then opened, a swatch tapped and the dialog
        // cancelled, so the stroke must still be blue.
        cell(R.id.rvColors, 1);
        cell(R.id.rvColors, 0);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) d.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0)).getChildAt(4).performClick();
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        stroke(20);
        assertEquals(a.getResources().getColor(R.color.blue_color_picker), px(110, 20));
    }

    @Test
    public void sizeBarDrivesTheBrushAgainAfterTheEraserTab() {
        start(false);
        click(R.id.brush);
        click(R.id.eraserclick);
        click(R.id.brushsize);
        ((SeekBar) a.findViewById(R.id.sbSize)).setProgress(60);
        stroke(150);
        // The pixel 28 px below the stroke's line has colour only if the stroke got wider, which
        // shows the size bar drives the brush.
        assertNotEquals(0, Color.alpha(px(110, 178)));
    }

    @Test
    public void emojiTabListsEmojiAndATapAddsItAgainWhenReopened() throws Exception {
        start(false);
        // The emoji tab lists 80 entries, and the first tap adds an emoji sticker holding the
        // first entry.
        assertEquals(80, tapFirstEmoji());
        assertEquals("\uD83D\uDE00", ((TextView) editor().findViewWithTag(ViewType.EMOJI).findViewById(R.id.tvPhotoEditorText)).getText().toString());
        assertEquals(80, tapFirstEmoji());
        ViewGroup editor = (ViewGroup) editor();
        int emoji = 0;
        for (int i = 0; i < editor.getChildCount(); i++) {
            if (editor.getChildAt(i).getTag() == ViewType.EMOJI) emoji++;
        }
        // Reopening the sheet and tapping again adds a second emoji sticker instead of replacing
        // the first.
        assertEquals(2, emoji);
    }
}
