/*
 * Robolectric tests of the photo editor. Each test opens it through GPBCTestSupport.startEditor on
 * a solid red 60x60 cut-out, optionally in text-only mode. Stickers are found by the ViewType tag
 * on the children of photoEditorView. Sheets and dialogs are found through the fragment manager.
 * Touches are sent to the decor view in window coordinates, so they reach whatever view is on top
 * at that point. shot() renders the editing frame to a bitmap for pixel checks. Most helpers end
 * with idle(), which advances the main looper by two seconds so posted work and animations finish
 * before the next step.
 */
package com.valvilin.bgchangevdo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valvilin.bgchangevdo.Activity.GPBCCropActivity;
import com.valvilin.bgchangevdo.Activity.GPBCEditImageActivity;
import com.valvilin.bgchangevdo.Activity.GPBCPreview_Activity;
import com.valvilin.bgchangevdo.Activity.GPBCQuotes_Activity;
import com.valvilin.bgchangevdo.Fragment.GPBCEmojiBSFragment;
import com.valvilin.bgchangevdo.Fragment.GPBCStickerBSFragment;
import com.valvilin.bgchangevdo.Fragment.GPBCTextEditorDialogFragment;
import com.valvilin.bgchangevdo.UtilsClass.GPBCUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ja.burhanrashid52.photoeditor.ViewType;

@RunWith(RobolectricTestRunner.class)
public class GPBCEditorTest {
    /**
     * The editor built by the last start(); every helper acts on it.
     */
    private GPBCEditImageActivity a;

    private void start(boolean textOnly) {
        Bitmap cut = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        cut.eraseColor(Color.RED);
        a = GPBCTestSupport.startEditor(cut, textOnly);
    }

    private static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private List<View> stickers(ViewType type) {
        ViewGroup editor = a.findViewById(R.id.photoEditorView);
        List<View> found = new ArrayList<>();
        for (int i = 0; i < editor.getChildCount(); i++) {
            // Tags are compared by identity, and the list keeps the order of the editor's
            // children, which is the order the stickers were added in.
            if (editor.getChildAt(i).getTag() == type) found.add(editor.getChildAt(i));
        }
        return found;
    }

    private View only(ViewType type) {
        List<View> found = stickers(type);
        // Fails the test unless exactly one sticker of that type exists.
        assertEquals(1, found.size());
        return found.get(0);
    }

    private <T extends Fragment> T sheet(Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment of that class, or fails with an AssertionError naming the
            // class.
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("not shown: " + type);
    }

    private View dialogView(Class<? extends DialogFragment> type, int id) {
        return sheet(type).getDialog().findViewById(id);
    }

    /** Touches the window at (x, y) of view v. */
    private void touch(View v, int action, float x, float y, long down) {
        int[] at = new int[2];
        // Offsets x and y by v's place in the window, because the event is dispatched from the
        // decor view.
        v.getLocationInWindow(at);
        // Every event in one gesture shares the same down time, so they are read as a single
        // gesture.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[0] + x, at[1] + y, 0);
        a.getWindow().getDecorView().dispatchTouchEvent(e);
        e.recycle();
    }

    private void drag(View v, float x1, float x2, float y) {
        long down = SystemClock.uptimeMillis();
        touch(v, MotionEvent.ACTION_DOWN, x1, y, down);
        // Ten moves at equal steps. For x1 100 and x2 200 they go 110, 120, up to 200, all on row
        // y.
        for (int i = 1; i <= 10; i++) touch(v, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y, down);
        touch(v, MotionEvent.ACTION_UP, x2, y, down);
        idle();
    }

    private void tap(View v) {
        long down = SystemClock.uptimeMillis();
        touch(v, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, down);
        touch(v, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, down);
        idle();
    }

    private Bitmap shot() {
        View frame = a.findViewById(R.id.photoEditorViewview);
        // Renders the frame at its laid-out size, so pixel coordinates match the editor's.
        return GPBCEditImageActivity.loadBitmapFromView(frame, frame.getWidth(), frame.getHeight());
    }

    private static Bitmap bitmapOf(View imageView) {
        return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
    }

    private void addText(String text) {
        click(R.id.text);
        ((EditText) dialogView(GPBCTextEditorDialogFragment.class, R.id.add_text_edit_text)).setText(text);
        dialogView(GPBCTextEditorDialogFragment.class, R.id.add_text_done_tv).performClick();
        idle();
    }

    private static void assertNear(int expected, int actual) {
        // Compares blue, green and red (shifts 0, 8, 16) within 4 levels each; alpha is not
        // checked. On failure it shows the actual colour in hex.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) <= 4);
        }
    }

    /**
     * Per channel, top*alpha + bottom*(255 - alpha), divided by 255, with an opaque result. For
     * example, red over black at alpha 127 gives 0xFF7F0000.
     */
    private static int blend(int top, int bottom, int alpha) {
        int out = 0xff000000;
        for (int shift = 0; shift <= 16; shift += 8) {
            out |= (((top >> shift & 0xff) * alpha + (bottom >> shift & 0xff) * (255 - alpha)) / 255) << shift;
        }
        return out;
    }

    @Test
    public void composeShowsCutOutOverFirstBackground() throws Exception {
        start(false);
        assertEquals(Color.RED, bitmapOf(only(ViewType.OBJECTIMAGE).findViewById(R.id.imgPhotoEditorImage)).getPixel(3, 3));
        // The first file in BgImage is expected to be the starting background.
        String first = a.getAssets().list("BgImage")[0];
        Bitmap expected = BitmapFactory.decodeStream(a.getAssets().open("BgImage/" + first));
        assertTrue(expected.sameAs(bitmapOf(a.findViewById(R.id.bgimage))));
        Bitmap shot = shot();
        // The red cut-out is expected to cover the middle of the frame, while a corner pixel still
        // shows the background.
        assertEquals(Color.RED, shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2));
        assertEquals(expected.getPixel(2, 2), shot.getPixel(2, 2));
    }

    @Test
    public void textDialogAddsStyledTextAndLongPressEditsIt() {
        start(false);
        click(R.id.text);
        GPBCTextEditorDialogFragment dialog = sheet(GPBCTextEditorDialogFragment.class);
        EditText edit = (EditText) dialogView(GPBCTextEditorDialogFragment.class, R.id.add_text_edit_text);
        // Text made only of spaces must be refused with a toast and add no sticker.
        edit.setText("   ");
        dialogView(GPBCTextEditorDialogFragment.class, R.id.add_text_done_tv).performClick();
        assertEquals("Enter text for sticker.", ShadowToast.getTextOfLatestToast());
        assertTrue(stickers(ViewType.TEXT).isEmpty());

        ((RecyclerView) dialogView(GPBCTextEditorDialogFragment.class, R.id.add_text_color_picker_recycler_view)).getChildAt(2).performClick();
        int colour = edit.getCurrentTextColor();
        assertNotEquals(a.getResources().getColor(R.color.colorAccent), colour);
        dialogView(GPBCTextEditorDialogFragment.class, R.id.textstylepicker).performClick();
        idle();
        ((RecyclerView) dialogView(GPBCTextEditorDialogFragment.class, R.id.add_text_style_picker_recycler_view)).getChildAt(1).performClick();
        Typeface font = edit.getTypeface();
        edit.setText("Hello");
        dialogView(GPBCTextEditorDialogFragment.class, R.id.add_text_done_tv).performClick();
        idle();
        View sticker = only(ViewType.TEXT);
        TextView text = sticker.findViewById(R.id.tvPhotoEditorText);
        assertEquals("Hello", text.getText().toString());
        assertEquals(colour, text.getCurrentTextColor());
        // The same Typeface object must reach the sticker, not only an equal one.
        assertSame(font, text.getTypeface());

        long down = SystemClock.uptimeMillis();
        touch(text, MotionEvent.ACTION_DOWN, 5, 5, down);
        // Holding the finger down for a second makes this a long press. It must open a new dialog
        // that already holds the sticker's text.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(text, MotionEvent.ACTION_UP, 5, 5, down);
        idle();
        assertNotSame(dialog, sheet(GPBCTextEditorDialogFragment.class));
        edit = (EditText) dialogView(GPBCTextEditorDialogFragment.class, R.id.add_text_edit_text);
        assertEquals("Hello", edit.getText().toString());
        edit.setText("World");
        dialogView(GPBCTextEditorDialogFragment.class, R.id.add_text_done_tv).performClick();
        idle();
        // Confirming edits that same sticker view in place instead of adding a new one.
        assertSame(sticker, only(ViewType.TEXT));
        assertEquals("World", text.getText().toString());
        assertEquals(colour, text.getCurrentTextColor()); // rewording keeps the colour
    }

    @Test
    public void quoteBecomesTextSticker() {
        start(false);
        click(R.id.quotesclick);
        ShadowActivity.IntentForResult quotes = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(GPBCQuotes_Activity.class.getName(), quotes.intent.getComponent().getClassName());
        // The quote comes back in the extra "quotes" and becomes a text sticker in the accent
        // colour.
        shadowOf(a).receiveResult(quotes.intent, Activity.RESULT_OK, new Intent().putExtra("quotes", "Grow slowly"));
        idle();
        TextView text = only(ViewType.TEXT).findViewById(R.id.tvPhotoEditorText);
        assertEquals("Grow slowly", text.getText().toString());
        assertEquals(a.getResources().getColor(R.color.colorAccent), text.getCurrentTextColor());
    }

    @Test
    public void stickerSheetAndEmojiSheetStickerTabAddStickers() {
        start(false);
        click(R.id.sticker);
        ((RecyclerView) dialogView(GPBCStickerBSFragment.class, R.id.rvEmoji)).getChildAt(0).performClick();
        idle();
        Bitmap sticker1 = BitmapFactory.decodeResource(a.getResources(), R.drawable.sticker_1);
        assertTrue(sticker1.sameAs(bitmapOf(only(ViewType.IMAGE).findViewById(R.id.imgPhotoEditorImage))));

        click(R.id.emoji);
        GPBCEmojiBSFragment emojiSheet = sheet(GPBCEmojiBSFragment.class);
        ((RecyclerView) dialogView(GPBCEmojiBSFragment.class, R.id.rvsticker)).getChildAt(1).performClick();
        idle();
        // Picking from the emoji sheet's sticker list must also close that sheet.
        assertFalse(emojiSheet.isAdded());
        Bitmap sticker2 = BitmapFactory.decodeResource(a.getResources(), R.drawable.sticker_2);
        assertTrue(sticker2.sameAs(bitmapOf(stickers(ViewType.IMAGE).get(1).findViewById(R.id.imgPhotoEditorImage))));
    }

    @Test
    public void brushStrokeEraserUndoRedo() {
        start(false);
        click(R.id.brush);
        click(R.id.colorclick);
        View swatch = ((RecyclerView) a.findViewById(R.id.rvColors)).getChildAt(2);
        int colour = ((ColorDrawable) swatch.findViewById(R.id.color_picker_view).getBackground()).getColor();
        swatch.performClick();
        ((SeekBar) a.findViewById(R.id.sbSize)).setProgress(30);
        ((SeekBar) a.findViewById(R.id.sbOpacity)).setProgress(50);
        View editor = a.findViewById(R.id.photoEditorView);
        int w = editor.getWidth(), y = editor.getHeight() / 8;
        int bg = shot().getPixel(w / 2, y);
        drag(editor, w / 8f, w * 7 / 8f, y);
        // The stroke must blend colour over background both on its line and 12 px below it. At 20
        // px below the background must be untouched.
        assertNear(blend(colour, bg, 127), shot().getPixel(w / 2, y));
        assertNear(blend(colour, bg, 127), shot().getPixel(w / 2, y + 12));
        assertEquals(bg, shot().getPixel(w / 2, y + 20));

        click(R.id.eraser);
        drag(editor, w / 8f, w * 7 / 8f, y);
        // Erasing along the same line must bring back the background exactly.
        assertEquals(bg, shot().getPixel(w / 2, y));
        // The first undo removes the eraser pass; the second removes the brush stroke. Redo brings
        // the stroke back.
        click(R.id.imgUndo);
        assertNear(blend(colour, bg, 127), shot().getPixel(w / 2, y));
        click(R.id.imgUndo);
        assertEquals(bg, shot().getPixel(w / 2, y));
        click(R.id.imgRedo);
        assertNear(blend(colour, bg, 127), shot().getPixel(w / 2, y));

        View cutOut = only(ViewType.OBJECTIMAGE);
        // Two more undos remove the stroke and then the cut-out, so adding the cut-out is also a
        // history step. Redo must bring back the same view.
        click(R.id.imgUndo);
        click(R.id.imgUndo);
        assertTrue(stickers(ViewType.OBJECTIMAGE).isEmpty());
        click(R.id.imgRedo);
        assertSame(cutOut, only(ViewType.OBJECTIMAGE));
    }

    @Test
    public void rotateAndBuiltInBackground() {
        start(false);
        ImageView bg = a.findViewById(R.id.bgimage);
        click(R.id.rotate);
        // One press of rotate turns the background by 90 degrees.
        assertEquals(90f, bg.getRotation(), 0f);
        click(R.id.bgimageclick);
        assertTrue(BitmapFactory.decodeResource(a.getResources(), R.drawable.sticker_11).sameAs(bitmapOf(bg)));
    }

    private static int helperPixels(Bitmap b) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                int p = b.getPixel(x, y);
                // Counts pixels that are white or one of the two listed opaque colours.
                if (p == Color.WHITE || p == 0xFFD32F2F || p == 0xFF1976D2) n++;
            }
        }
        return n;
    }

    private File appFolder() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The folder under external storage is named by app_folder_name. It is made here so the
        // test can list it before and after saving.
        File dir = new File(Environment.getExternalStorageDirectory(), a.getString(R.string.app_folder_name));
        dir.mkdirs();
        return dir;
    }

    @Test
    public void saveWritesCompositionWithoutHelpersAndOpensPreview() {
        start(false);
        File dir = appFolder();
        click(R.id.brush);
        View editor = a.findViewById(R.id.photoEditorView);
        int w = editor.getWidth(), y = editor.getHeight() / 8;
        int bg = shot().getPixel(w / 2, y);
        // The default brush draws black across row y, as the saved picture confirms below.
        drag(editor, w / 8f, w * 7 / 8f, y);
        addText("Hi");
        View text = only(ViewType.TEXT).findViewById(R.id.tvPhotoEditorText);
        long down = SystemClock.uptimeMillis();
        touch(text, MotionEvent.ACTION_DOWN, 5, 5, down);
        touch(text, MotionEvent.ACTION_MOVE, 5, 25, down);
        touch(text, MotionEvent.ACTION_MOVE, 5, 45, down);
        touch(text, MotionEvent.ACTION_UP, 5, 45, down);
        idle();
        // Tapping the cut-out selects it, which makes the helper colours appear in the live frame.
        tap(only(ViewType.OBJECTIMAGE));
        assertTrue(helperPixels(shot()) > 0);
        int[] at = new int[2], frame = new int[2];
        text.getLocationInWindow(at);
        a.findViewById(R.id.photoEditorViewview).getLocationInWindow(frame);

        click(R.id.imgSave);
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(Color.RED, png.getPixel(w / 2, editor.getHeight() / 2));
        assertEquals(Color.BLACK, png.getPixel(w / 2, y));
        assertEquals(bg, png.getPixel(2, editor.getHeight() / 2));
        int white = 0; // a new text starts white
        for (int x = 0; x < text.getWidth(); x++) {
            for (int ty = 0; ty < text.getHeight(); ty++) {
                // Frame-relative position of each pixel in the text's box: the text's window place
                // minus the frame's.
                if (png.getPixel(at[0] - frame[0] + x, at[1] - frame[1] + ty) == Color.WHITE) white++;
            }
        }
        assertTrue(white > 20);
        // The text must end up in the lower half of the frame, where the saved picture is checked
        // for it.
        assertTrue(at[1] - frame[1] > editor.getHeight() / 2);
        // Every counted pixel is the text's white, so the saved picture must hold no selection
        // helpers.
        assertEquals(white, helperPixels(png)); // no helper colours but the text's white
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(GPBCPreview_Activity.class.getName(), preview.getComponent().getClassName());
        assertEquals(saved[0].getPath(), preview.getStringExtra("Path"));
        // After saving, the editor opens the preview on the saved file and finishes.
        assertTrue(a.isFinishing());
    }

    @Test
    public void failedWriteStaysInEditorAndSaveWorksAgain() {
        start(false);
        File dir = appFolder();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Folders hold every name a picture saved in the next seconds can get, so it cannot be written.
        long now = System.currentTimeMillis();
        // Every timestamp name in the next five seconds is taken by a folder.
        for (long t = now; t < now + 5000; t++) new File(dir, t + ".png").mkdir();
        a.findViewById(R.id.imgSave).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        // The failure must show a snackbar, leave the editor open, and keep Save clickable.
        assertTrue(((TextView) a.findViewById(R.id.snackbar_text)).getText().length() > 0);
        assertTrue(a.findViewById(R.id.imgSave).isClickable());
        // Only the blocking folders may be present, and each must be deleted so the second save
        // can write.
        for (File f : dir.listFiles()) assertTrue(f.isDirectory() && f.delete());

        idle();
        click(R.id.imgSave);
        assertEquals(1, dir.listFiles().length);
        assertEquals(GPBCPreview_Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backWithWorkOffersSaveCancelDiscard() {
        start(false);
        click(R.id.imgClose);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Save", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The neutral button is Discard, and pressing it must finish the editor.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals("Discard", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void textOnlyEmptySaveAsksForStickerThenSaveWorks() {
        start(true);
        File dir = appFolder();
        // In text-only mode the text dialog is already showing; it is cancelled so nothing is
        // added.
        dialogView(GPBCTextEditorDialogFragment.class, R.id.cancle).performClick();
        View save = a.findViewById(R.id.imgSave);
        tap(save);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // With no sticker, Save must ask this question and write no file.
        assertEquals("Create sticker before save ?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, dir.listFiles().length);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        addText("Only text");
        tap(save);
        assertEquals(1, dir.listFiles().length);
    }

    @Test
    public void cancelledReEditLeavesNextCropAsNewSticker() {
        start(false);
        View first = only(ViewType.OBJECTIMAGE);
        first.findViewById(R.id.imgPhotoEditorEdit).performClick();
        idle();
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(GPBCCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // A cancelled re-edit must not leave the editor waiting to replace that sticker.
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);

        click(R.id.addnewsticker);
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putExtra("Path", "/sdcard/x.jpg"));
        crop = shadowOf(a).getNextStartedActivityForResult();
        // The gallery path is forwarded to the crop screen as SelectedUri.
        assertEquals("/sdcard/x.jpg", crop.intent.getStringExtra("SelectedUri"));
        Bitmap green = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        // The crop result is read from this static, and the result Intent may be null.
        GPBCUtils.cropimage = green;
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, null);
        idle();
        List<View> cutOuts = stickers(ViewType.OBJECTIMAGE);
        assertEquals(2, cutOuts.size());
        // The cancelled re-edit must leave the first cut-out red, and the green crop must become a
        // second sticker.
        assertEquals(Color.RED, bitmapOf(first.findViewById(R.id.imgPhotoEditorImage)).getPixel(3, 3));
        assertEquals(Color.GREEN, bitmapOf(cutOuts.get(1).findViewById(R.id.imgPhotoEditorImage)).getPixel(3, 3));
    }
}
