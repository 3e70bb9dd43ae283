/*
 * Robolectric tests that drive the crop screen with synthetic touches and read the eraser view's
 * bitmap back to check trimming, erasing, undo and redo, and the picture handed on. The fields ctl
 * and a hold the screen that start or open last built. Each later helper (cropView, eraser,
 * clicks) acts on that screen, so one of those two must run first, and calling either again
 * replaces the screen. Pictures come from photo(), whose gradient pixels encode their own place,
 * so a pixel read from a cut-out shows which source pixel it came from. Touches go straight to one
 * view, so their coordinates are in that view's own space. waitFor pumps the main looper until the
 * screen has caught up.
 */
package com.valvilin.bgchangevdo;

import static android.os.Looper.getMainLooper;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;

import com.valvilin.bgchangevdo.Activity.GPBCCropActivity;
import com.valvilin.bgchangevdo.Activity.GPBCEditImageActivity;
import com.valvilin.bgchangevdo.EraserView.GPBCBrushImageView;
import com.valvilin.bgchangevdo.UtilsClass.GPBCUtils;
import com.valvilin.bgchangevdo.View.GPBCCropView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ja.burhanrashid52.photoeditor.ViewType;

@RunWith(RobolectricTestRunner.class)
public class GPBCCropTest {
    /**
     * Display width in pixels. A photo 2*w wide and 400 tall is expected to show 200 tall, that is
     * at half size. So the tests make photos w wide to keep view and bitmap coordinates equal.
     */
    private final int w = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
    /**
     * Replaced by each open(). Later used to recreate the screen or to take it through pause, stop
     * and destroy.
     */
    private ActivityController<GPBCCropActivity> ctl;
    private GPBCCropActivity a;

    @Test
    public void closedOutlineGivesOnlyThatPartTrimmed() throws Exception {
        Bitmap p = photo(w, 200, 0);
        start(p);
        // The triangle (40,40), (140,40), (40,120) has a bounding box 100 wide and 80 tall, so the
        // cut is trimmed to 100x80 and cut pixel (5,5) is photo pixel (45,45). Cut pixel (95,75)
        // is photo (135,115), where 95/100 + 75/80 > 1 puts it past the slanted side, so it is
        // expected to be transparent.
        outline(cropView(), 40, 40, 140, 40, 40, 120);
        Bitmap cut = eraser();
        assertEquals(100, cut.getWidth());
        assertEquals(80, cut.getHeight());
        assertEquals(p.getPixel(45, 45), cut.getPixel(5, 5));
        assertEquals(0, Color.alpha(cut.getPixel(95, 75)));

        start(p); // Done before the finger is lifted: the outline is closed from its last point
        ev(cropView(), ACTION_DOWN, 40, 40);
        // The finger runs diagonally to (140,120) and then to (40,120). Closing that path back to
        // (40,40) gives another triangle whose box is again 100 by 80.
        for (int s = 1; s <= 10; s++) {
            ev(cropView(), ACTION_MOVE, 40 + 10 * s, 40 + 8 * s);
        }
        ev(cropView(), ACTION_MOVE, 40, 120);
        // Skip is pressed while the finger is still down; no ACTION_UP is ever sent.
        a.findViewById(R.id.skip).performClick();
        assertEquals(100, eraser().getWidth());
        assertEquals(80, eraser().getHeight());
    }

    @Test
    public void emptyOutlineFailsAndFewPointsSendWholePhoto() throws Exception {
        Bitmap p = photo(w, 200, 0);
        start(p);
        outline(cropView(), 40, 300, 140, 300, 40, 400); // below the photo: nothing inside
        // Looks for the message in any TextView of the window, so it is found whether it shows in
        // a dialog or in the layout.
        waitFor(() -> hasText(a.getWindow().getDecorView(), "Something went wrong please crop again."));
        // The test expects the traced points, held in a static list on the crop view, to be
        // cleared after the failure.
        assertTrue(GPBCCropView.points.isEmpty());
        // Three touch points are expected to be too few to count as an outline, so Skip hands on
        // the photo unchanged.
        stroke(cropView(), 10, 10, 20, 20, 30, 30);
        a.findViewById(R.id.skip).performClick();
        assertTrue(eraser().sameAs(p));
    }

    @Test
    public void autoCutEndsInItsToastAndKeepsTracing() throws Exception {
        start(photo(w, 200, 0));
        // The photo is a plain gradient with no person in it, so the auto cut is expected to end
        // in its toast.
        a.findViewById(R.id.autocut).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Auto Function will only work if your image contain any human. Try to Free hand crop.", ShadowToast.getTextOfLatestToast());
        // After the toast the tracing view must still be up and the eraser must not have opened.
        assertTrue(cropView().isShown());
        assertFalse(a.findViewById(R.id.erasermainview).isShown());
    }

    @Test
    public void eraserStrokeUndoRedo() throws Exception {
        Bitmap p = photo(w, 200, 0);
        Bitmap m = eraserOn(p);
        View tv = a.findViewById(R.id.drawingImageView);
        stroke(tv, 50, 400, 100, 400, 150, 400); // off the picture: not an undo step
        a.findViewById(R.id.iv_undo).performClick();
        assertEquals("No undo remaining.", ShadowToast.getTextOfLatestToast());
        stroke(tv, 50, 250, 100, 250, 150, 250); // the brush sits 150 px above the finger
        // Row 250 on screen minus the 150 px offset is row 100, so (100,100) lies under the
        // stroke.
        assertEquals(0, Color.alpha(m.getPixel(100, 100)));
        a.findViewById(R.id.iv_undo).performClick();
        // Undo must bring back the exact original pixel, not only its alpha.
        assertEquals(p.getPixel(100, 100), m.getPixel(100, 100));
        a.findViewById(R.id.iv_redo).performClick();
        assertEquals(0, Color.alpha(m.getPixel(100, 100)));
    }

    @Test
    public void undoRedrawsEachStrokeAtItsOwnWidth() throws Exception {
        Bitmap p = photo(w, 200, 0);
        Bitmap m = eraserOn(p);
        View tv = a.findViewById(R.id.drawingImageView);
        SeekBar width = a.findViewById(R.id.sb_width);
        // Progress 0 gives the narrowest brush for the first two strokes only; the width is raised
        // before the later strokes.
        width.setProgress(0);
        stroke(tv, 20, 180, 60, 180, 100, 180); // y 30, burned in past the undo limit
        stroke(tv, 20, 320, 60, 320, 100, 320); // y 170, redrawn on undo
        width.setProgress(150);
        for (int k = 0; k < 9; k++) { // the 11th stroke goes past the undo limit of 10
            stroke(tv, w - 40, 200, w - 30, 200, w - 20, 200);
        }
        // One undo drops the last wide stroke and redraws the rest. The narrow stroke at y 170
        // must stay erased. Points 50 px from either narrow stroke must keep their colour, which a
        // brush as wide as the current setting would have reached.
        a.findViewById(R.id.iv_undo).performClick();
        assertEquals(0, Color.alpha(m.getPixel(60, 170)));
        assertEquals(p.getPixel(60, 80), m.getPixel(60, 80));
        assertEquals(p.getPixel(60, 120), m.getPixel(60, 120));
    }

    @Test
    public void slidersAndZoomMoveTheBrush() throws Exception {
        Bitmap m = eraserOn(photo(w, 200, 0));
        View tv = a.findViewById(R.id.drawingImageView);
        GPBCBrushImageView b = a.findViewById(R.id.brushContainingView);
        ((SeekBar) a.findViewById(R.id.sb_width)).setProgress(130);
        ((SeekBar) a.findViewById(R.id.sb_offset)).setProgress(0);
        ((SeekBar) a.findViewById(R.id.sb_softness)).setProgress(40);
        // The test expects progress 130 to give a brush width of 75. The 70 and 90 px distances
        // checked below are measured against that value.
        assertEquals(75, b.width, 0);
        stroke(tv, 20, 100, 30, 100, 40, 100);
        assertEquals(0, Color.alpha(m.getPixel(30, 30))); // 70 px off the line: the wide brush
        // Row 190 is 90 px from row 100, which is 15 past the 75 px reach. With softness 40 the
        // fade is expected to go partly beyond the hard edge.
        assertTrue(Color.alpha(m.getPixel(30, 190)) < 230); // 15 px past its edge: softness
        ((SeekBar) a.findViewById(R.id.sb_softness)).setProgress(0);
        ev(tv, ACTION_DOWN, 100, 100);
        // A second pointer (index 1) goes down at 140. The two fingers then spread from 40 px
        // apart to 80 px apart around the midpoint 120, which is a zoom of two.
        ev(tv, ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 100, 100, 140, 100);
        ev(tv, ACTION_MOVE, 80, 100, 160, 100);
        ev(tv, ACTION_POINTER_UP | 1 << ACTION_POINTER_INDEX_SHIFT, 80, 100, 160, 100);
        ev(tv, ACTION_UP, 80, 100);
        stroke(tv, 200, 150, 220, 150, 210, 150);
        Matrix inv = new Matrix();
        ((ImageView) tv).getImageMatrix().invert(inv);
        // With offset 0 the brush centre is the erase point. Mapping it through the inverse image
        // matrix gives bitmap coordinates: x 210 on screen becomes 120 + (210 - 120) / 2 = 165.
        float[] c = {b.centerx, b.centery - b.offset};
        inv.mapPoints(c);
        assertEquals(165, c[0], 1); // zoomed twice around (120, 100)
        assertEquals(0, Color.alpha(m.getPixel((int) c[0], (int) c[1])));
        // The screen point (210,150) is not where the zoomed brush erased, so in bitmap space it
        // must stay mostly opaque.
        assertTrue(Color.alpha(m.getPixel(210, 150)) > 200);
    }

    @Test
    public void doneHandsOnFullSizeCutOutFromReEdit() throws Exception {
        Bitmap p = photo(2 * w, 400, 0);
        // The picture comes from a static on GPBCUtils instead of a file, so the Intent gets no
        // SelectedUri.
        GPBCUtils.reEditbitmap = p;
        start(null);
        a.findViewById(R.id.skip).performClick();
        assertEquals(200, eraser().getHeight());
        // This erases screen point (100,100). At half scale that is pixel (200,200) of the
        // full-size result, checked below.
        stroke(a.findViewById(R.id.drawingImageView), 50, 250, 100, 250, 150, 250);
        a.findViewById(R.id.iv_done).performClick();
        waitFor(() -> a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Bitmap out = GPBCUtils.cropimage;
        // The screen is destroyed before the result is checked, so the handed-on bitmap must
        // outlive it.
        ctl.pause().stop().destroy();
        assertFalse(out.isRecycled());
        assertEquals(2 * w, out.getWidth());
        assertEquals(0, Color.alpha(out.getPixel(200, 200)));
        assertEquals(p.getPixel(20, 20), out.getPixel(20, 20));
    }

    @Test
    public void galleryAndCameraReplaceThePhotoAlsoAfterBackFromEraser() throws Exception {
        GPBCTestSupport.forgetFileProviderRoots();
        start(photo(w, 200, 0));
        a.findViewById(R.id.galleryclick).performClick();
        // Robolectric's MediaStore getBitmap hands back a blank 100x100 picture for any Uri.
        answer(new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        a.findViewById(R.id.skip).performClick();
        // The 100 px width comes from the blank 100x100 picture that the gallery branch loaded.
        assertEquals(100, eraser().getWidth());
        backAndSkip();
        assertEquals(100, eraser().getWidth());
        // After going back and pressing Skip again, the parent must still hold exactly one tracing
        // view.
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.croperviewparent)).getChildCount());

        start(photo(w, 200, 0)); // a new screen: both branches leave their photo in temp.jpg
        GPBCTestSupport.installCamera(a);
        a.findViewById(R.id.cameraclick).performClick();
        // The camera result is read from temp.jpg, so a solid blue picture is written there before
        // the result is delivered.
        try (FileOutputStream o = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "temp.jpg"))) {
            o.write(png(photo(w, 200, Color.BLUE)));
        }
        // The request code must be read before recreate(), because that call throws the old
        // activity away.
        int camera = shadowOf(a).getNextStartedActivityForResult().requestCode;
        a = ctl.recreate().get(); // the screen was rebuilt while the camera app was open
        shadowOf(a).callOnActivityResult(camera, Activity.RESULT_OK, new Intent());
        outline(cropView(), 40, 40, 140, 40, 40, 120);
        assertEquals(Color.BLUE, eraser().getPixel(5, 5));
        backAndSkip();
        assertEquals(Color.BLUE, eraser().getPixel(5, 5));
    }

    @Test
    public void backAfterDeniedPermissionsAndDismissedRetryEndsTheScreen() {
        // No permissions are granted, so setup is expected to ask for them.
        ctl = Robolectric.buildActivity(GPBCCropActivity.class).setup();
        a = ctl.get();
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        // Both permissions are answered with a denial; the retry dialog that follows is then
        // dismissed.
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ShadowDialog.getLatestDialog().cancel();
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // Back at this point must finish the screen with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    /** Back from the eraser to the tracing view, then Done with no outline. */
    private void backAndSkip() {
        a.findViewById(R.id.eraserback).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the Done button's click guard
        a.findViewById(R.id.skip).performClick();
    }

    @Test
    public void editorAddsTheCutOutAsNewSticker() throws Exception {
        GPBCEditImageActivity e = editor();
        e.findViewById(R.id.addnewsticker).performClick();
        Bitmap p = photo(w, 200, 0);
        ShadowActivity.IntentForResult gallery = shadowOf(e).getNextStartedActivityForResult();
        // The gallery reply carries the file path under the extra "Path". The editor is then
        // expected to start the crop screen on that file.
        shadowOf(e).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putExtra("Path", file(p)));
        cropFor(e, true);
        List<Bitmap> cuts = cutOuts(e);
        assertEquals(2, cuts.size());
        assertEquals(100, cuts.get(1).getWidth());
        // Traced as in the first test, cut pixel (80,5) is photo pixel (120,45). The stroke in
        // cropFor erases row 30 around x 15.
        assertEquals(p.getPixel(120, 45), cuts.get(1).getPixel(80, 5));
        assertEquals(0, Color.alpha(cuts.get(1).getPixel(15, 30))); // the eraser stroke
    }

    @Test
    public void reEditReplacesThatStickersPicture() throws Exception {
        GPBCEditImageActivity e = editor();
        ViewGroup v = e.findViewById(R.id.photoEditorView);
        for (int k = 0; k < v.getChildCount(); k++) {
            // The tag is compared by identity, so only cut-out stickers are matched; their edit
            // buttons are clicked.
            if (v.getChildAt(k).getTag() == ViewType.OBJECTIMAGE) {
                v.getChildAt(k).findViewById(R.id.imgPhotoEditorEdit).performClick();
            }
        }
        cropFor(e, false);
        List<Bitmap> cuts = cutOuts(e);
        // Re-editing must replace the existing cut-out's picture, not add a second one.
        assertEquals(1, cuts.size());
        assertEquals(Color.RED, cuts.get(0).getPixel(50, 30));
        assertEquals(0, Color.alpha(cuts.get(0).getPixel(15, 30)));
    }

    @Test
    public void strokesPastTheUndoLimitStayErased() throws Exception {
        Bitmap p = photo(w, 200, 0);
        Bitmap m = eraserOn(p);
        for (int k = 0; k < 11; k++) {
            // Eleven short strokes, each 25 px further right, all erase row 50 (200 minus 150).
            // The stroke at k = 10 is around x 262.
            stroke(a.findViewById(R.id.drawingImageView), 10 + 25 * k, 200, 12 + 25 * k, 200, 14 + 25 * k, 200);
        }
        for (int k = 0; k < 10; k++) {
            a.findViewById(R.id.iv_undo).performClick();
        }
        // Ten undos remove strokes 10 down to 1. Stroke 0 went past the limit, so it stays erased.
        assertEquals(0, Color.alpha(m.getPixel(12, 50))); // the oldest stroke is kept
        assertEquals(p.getPixel(262, 50), m.getPixel(262, 50));
        a.findViewById(R.id.iv_undo).performClick();
        assertEquals("No undo remaining.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trimKeepsTheLastRowAndColumn() {
        Bitmap b = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // A fully transparent bitmap trims to null rather than to an empty bitmap.
        assertNull(GPBCCropActivity.createTrimmedBitmap(b));
        b.setPixel(4, 2, Color.RED);
        b.setPixel(4, 7, Color.RED);
        // Red pixels at (4,2) and (4,7) span a box one column wide and rows 2 to 7, which is 6
        // rows. The lower red pixel lands at (0,5).
        Bitmap t = GPBCCropActivity.createTrimmedBitmap(b);
        assertEquals(1, t.getWidth());
        assertEquals(6, t.getHeight());
        assertEquals(Color.RED, t.getPixel(0, 5));
    }

    /** Opens the crop screen on photo and goes on to the eraser with the whole photo. */
    private Bitmap eraserOn(Bitmap photo) throws Exception {
        start(photo);
        a.findViewById(R.id.skip).performClick();
        return eraser();
    }

    private void start(Bitmap photo) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GPBCCropActivity.class);
        // With a null photo the Intent has no SelectedUri. The screen then falls back to the
        // static re-edit bitmap.
        open(photo == null ? i : i.putExtra("SelectedUri", file(photo)));
    }

    private void open(Intent i) {
        // Permissions are granted before setup so the screen does not stop to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ctl = Robolectric.buildActivity(GPBCCropActivity.class, i).setup();
        a = ctl.get();
        // Two seconds of looper time let the photo load and the first layout finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static String file(Bitmap photo) throws IOException {
        // The photo is written as a PNG in external storage, and its path is what the screen
        // receives.
        File f = File.createTempFile("photo", ".png", Environment.getExternalStorageDirectory());
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(png(photo));
        }
        return f.getPath();
    }

    /** Opens the editor on a red cut-out, as the main screen does after a crop. */
    private static GPBCEditImageActivity editor() {
        return GPBCTestSupport.startEditor(photo(60, 60, Color.RED), false);
    }

    /** Runs the crop screen the editor started; Done; hands its result back. */
    private void cropFor(GPBCEditImageActivity e, boolean trace) throws Exception {
        // Takes the crop Intent the editor last started, so the crop screen opens exactly as the
        // editor asked.
        Intent crop = shadowOf(e).getNextStartedActivityForResult().intent;
        open(crop);
        if (trace) {
            outline(cropView(), 40, 40, 140, 40, 40, 120);
        } else {
            a.findViewById(R.id.skip).performClick();
        }
        eraser();
        // The brush sits 150 px above the finger, so this erases row 30 from x 10 to 20.
        stroke(a.findViewById(R.id.drawingImageView), 10, 180, 15, 180, 20, 180);
        a.findViewById(R.id.iv_done).performClick();
        waitFor(() -> a.isFinishing());
        // The crop screen's result code and Intent are passed back to the editor as its activity
        // result.
        shadowOf(e).receiveResult(crop, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
    }

    private static List<Bitmap> cutOuts(GPBCEditImageActivity e) {
        ViewGroup v = e.findViewById(R.id.photoEditorView);
        List<Bitmap> found = new ArrayList<>();
        for (int k = 0; k < v.getChildCount(); k++) {
            if (v.getChildAt(k).getTag() == ViewType.OBJECTIMAGE) {
                ImageView iv = v.getChildAt(k).findViewById(R.id.imgPhotoEditorImage);
                // Returns the drawable's bitmap, in the same order as the stickers appear in the
                // editor's children.
                found.add(((BitmapDrawable) iv.getDrawable()).getBitmap());
            }
        }
        return found;
    }

    private void answer(Intent result) {
        // Answers whichever activity the screen last started for a result.
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, result);
    }

    private View cropView() {
        return ((ViewGroup) a.findViewById(R.id.croperviewparent)).getChildAt(0);
    }

    private Bitmap eraser() throws Exception {
        ImageView tv = a.findViewById(R.id.drawingImageView);
        // Waits until the eraser is both filled and shown. The bitmap it returns is the one the
        // view draws, so tests that keep it see later strokes.
        waitFor(() -> tv.getDrawable() != null && a.findViewById(R.id.erasermainview).isShown());
        return ((BitmapDrawable) tv.getDrawable()).getBitmap();
    }

    /** Traces the polygon through the corners in steps of a tenth of each side, back to the start. */
    private static void outline(View v, float... c) {
        ev(v, ACTION_DOWN, c[0], c[1]);
        // For corners (40,40), (140,40), (40,120) this sends 30 moves, 10 per side. The modulo
        // makes the last side run from (40,120) back to (40,40).
        for (int k = 0; k < c.length; k += 2) {
            for (int s = 1; s <= 10; s++) {
                float t = s / 10f;
                ev(v, ACTION_MOVE, c[k] + t * (c[(k + 2) % c.length] - c[k]), c[k + 1] + t * (c[(k + 3) % c.length] - c[k + 1]));
            }
        }
        ev(v, ACTION_UP, c[0], c[1]);
    }

    private static void stroke(View v, float... xy) {
        ev(v, ACTION_DOWN, xy[0], xy[1]);
        // The first point is only the ACTION_DOWN; every later pair becomes one ACTION_MOVE, and
        // the last is repeated as ACTION_UP.
        for (int k = 2; k < xy.length; k += 2) {
            ev(v, ACTION_MOVE, xy[k], xy[k + 1]);
        }
        ev(v, ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }

    private static void ev(View v, int action, float... xy) {
        int n = xy.length / 2;
        PointerProperties[] pp = new PointerProperties[n];
        PointerCoords[] pc = new PointerCoords[n];
        for (int k = 0; k < n; k++) {
            pp[k] = new PointerProperties();
            // Each pointer id equals its index, which matches the index that
            // ACTION_POINTER_INDEX_SHIFT encodes in ev calls.
            pp[k].id = k;
            pc[k] = new PointerCoords();
            pc[k].x = xy[2 * k];
            pc[k].y = xy[2 * k + 1];
        }
        // Down and event times are both 0. The event goes straight to v, so x and y are v's own
        // coordinates.
        v.dispatchTouchEvent(obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds are tried before fail(). The real sleep gives work on other threads a
        // chance to finish.
        for (int k = 0; k < 500; k++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20)); // lets a frame lay out
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail();
    }

    private static boolean hasText(View v, String s) {
        // Searches the view tree depth first and stops at the first TextView whose text equals s.
        if (v instanceof TextView && s.contentEquals(((TextView) v).getText())) {
            return true;
        }
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            if (hasText(((ViewGroup) v).getChildAt(k), s)) {
                return true;
            }
        }
        return false;
    }

    /** A picture whose pixels tell their place, or one solid colour. */
    private static Bitmap photo(int width, int height, int solid) {
        int[] px = new int[width * height];
        for (int k = 0; k < px.length; k++) {
            // A gradient pixel at (x, y) is rgb(x % 256, y % 256, 99). For example, (300,5) gives
            // rgb(44,5,99). Because solid 0 means the gradient, transparent black can't be asked
            // for as a solid colour.
            px[k] = solid != 0 ? solid : Color.rgb(k % width % 256, k / width % 256, 99);
        }
        return Bitmap.createBitmap(px, width, height, Bitmap.Config.ARGB_8888);
    }

    private static byte[] png(Bitmap b) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        // PNG is lossless, so every pixel read back from the file equals the bitmap's own pixel.
        b.compress(Bitmap.CompressFormat.PNG, 100, o);
        return o.toByteArray();
    }
}
