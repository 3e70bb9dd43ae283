/*
 * Tests the path from picking a background in the editor to the cropped picture it shows. The
 * editor's bundled backgrounds list and its camera button each start the cropper, and the
 * cropper's ratio list, drag handling and done and back buttons decide what comes back. The
 * cropper is also started directly on generated red-and-blue pictures in external storage, and its
 * output file is decoded so that sizes and colours can be checked. AsyncTask work runs inline, and
 * each test clears FileProvider's cached roots, so file hand-offs resolve in that test's own
 * storage folders.
 */
package com.valvilin.bgchangevdo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.valvilin.bgchangevdo.Activity.GPBCBGImageCroperActivity;
import com.valvilin.bgchangevdo.Activity.GPBCEditImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GalleryCropperTest {
    private static final int RED = Color.RED, BLUE = Color.BLUE;
    private final File ext = Environment.getExternalStorageDirectory();
    private GPBCEditImageActivity editor;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Runs AsyncTask background work at once on the calling thread, so a result is ready when
        // the next line reads it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        GPBCTestSupport.forgetFileProviderRoots();
        idle();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void startEditor() {
        editor = GPBCTestSupport.startEditor(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), false);
    }

    private static RecyclerView laidOut(Activity activity, int id) {
        shadowOf(getMainLooper()).idle();
        RecyclerView rv = activity.findViewById(id);
        // Measuring and laying out the list at 2000×300 makes it create view holders; without a
        // layout, findViewHolderForAdapterPosition has none to return.
        rv.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 2000, 300);
        return rv;
    }

    private static View cell(Activity activity, int recycler, int position, int view) {
        return laidOut(activity, recycler).findViewHolderForAdapterPosition(position).itemView.findViewById(view);
    }

    /** Taps the editor's bundled background at the position and returns the cropper it starts. */
    private Intent tapBackground(int position) {
        cell(editor, R.id.bgimagelist, position, R.id.bgitem).performClick();
        shadowOf(getMainLooper()).idle();
        // peek leaves the started intent queued. Its class is checked here, so a wrong target
        // fails at this point rather than when the cropper is built.
        Intent crop = shadowOf(editor).peekNextStartedActivityForResult().intent;
        assertEquals(GPBCBGImageCroperActivity.class.getName(), crop.getComponent().getClassName());
        return crop;
    }

    private static GPBCBGImageCroperActivity cropper(Intent intent, int ratio) {
        GPBCBGImageCroperActivity cropper = Robolectric.buildActivity(GPBCBGImageCroperActivity.class, intent).setup().get();
        // ratio is a position in the cropper's ratio list. As the tests show, 1 gives a free
        // frame, 2 a square, 4 a wide 4:3 frame and 5 a narrow 9:16 one.
        cell(cropper, R.id.resolutionrecyclerview, ratio, R.id.resolutionclick).performClick();
        return cropper;
    }

    private Bitmap background() {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.bgimage)).getDrawable()).getBitmap();
    }

    private static void assertColour(int expected, int pixel) {
        // Allows each channel to be off by up to 39, since the cropped picture is written to a
        // file and decoded again; the failure message is the pixel in hex.
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - Color.red(expected)) < 40
                && Math.abs(Color.green(pixel) - Color.green(expected)) < 40 && Math.abs(Color.blue(pixel) - Color.blue(expected)) < 40);
    }

    /** Writes a picture whose left half is red and right half blue. */
    private static File picture(File file, int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(BLUE);
        // Columns 0 to w/2−1 are red, so for w = 60 red runs to x = 29 and blue starts at 30.
        for (int x = 0; x < w / 2; x++)
            for (int y = 0; y < h; y++) bitmap.setPixel(x, y, RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static Bitmap done(GPBCBGImageCroperActivity cropper) {
        cropper.findViewById(R.id.cropdone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // The cropper hands back the path of the file it wrote under the extra "output".
        return BitmapFactory.decodeFile(shadowOf(cropper).getResultIntent().getStringExtra("output"));
    }

    @Test
    public void bundledBackgroundIsCroppedSquareAndHighlighted() throws Exception {
        startEditor();
        Intent crop = tapBackground(1);
        GPBCBGImageCroperActivity cropper = cropper(crop, 2);
        cropper.findViewById(R.id.cropdone).performClick();
        // Hands the cropper's result back to the editor the way the framework would when the
        // cropper returns.
        shadowOf(editor).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Bitmap asset = BitmapFactory.decodeStream(editor.getAssets().open("BgImage/" + editor.getAssets().list("BgImage")[1]));
        Bitmap bg = background();
        // A square crop of the asset is as wide as the asset's shorter side.
        assertEquals(Math.min(asset.getWidth(), asset.getHeight()), bg.getWidth());
        assertEquals(bg.getWidth(), bg.getHeight());
        assertColour(asset.getPixel(0, 0), bg.getPixel(bg.getWidth() / 2, bg.getHeight() / 2));
        // Only the tapped background's cell shows its overlay, marking it as the current one.
        assertEquals(View.VISIBLE, cell(editor, R.id.bgimagelist, 1, R.id.overlay).getVisibility());
        assertEquals(View.GONE, cell(editor, R.id.bgimagelist, 0, R.id.overlay).getVisibility());
    }

    @Test
    public void cameraPhotoGoesThroughTheCropperToTheBackground() throws Exception {
        startEditor();
        GPBCTestSupport.installCamera(editor);
        editor.findViewById(R.id.imgCamera).performClick();
        // get, unlike peek, removes the capture intent, so the next peek sees the cropper that the
        // editor starts afterwards.
        Intent capture = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture result carries no data, so the photo is written to temp.jpg in external
        // storage before the result is delivered.
        picture(new File(ext, "temp.jpg"), 60, 40);
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = shadowOf(editor).peekNextStartedActivityForResult().intent;
        GPBCBGImageCroperActivity cropper = Robolectric.buildActivity(GPBCBGImageCroperActivity.class, crop).setup().get();
        // Done without choosing a ratio keeps the whole picture, so the background comes back
        // 60×40 with red on the left and blue on the right.
        cropper.findViewById(R.id.cropdone).performClick();
        shadowOf(editor).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Bitmap bg = background();
        assertEquals(60, bg.getWidth());
        assertEquals(40, bg.getHeight());
        assertColour(RED, bg.getPixel(5, 20));
        assertColour(BLUE, bg.getPixel(55, 20));
    }

    @Test
    public void backInTheCropperKeepsTheBackground() {
        startEditor();
        Bitmap before = background();
        Intent crop = tapBackground(2);
        GPBCBGImageCroperActivity cropper = cropper(crop, 2);
        cropper.findViewById(R.id.cropback).performClick();
        assertTrue(cropper.isFinishing());
        shadowOf(editor).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // assertSame shows the editor still holds the very same bitmap object after the cropper
        // was left with back.
        assertSame(before, background());
    }

    private static Intent cropIntent(File source) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GPBCBGImageCroperActivity.class);
        intent.putExtra("sourcepath", Uri.fromFile(source));
        // The cropper writes its result next to the source, as out.jpg.
        intent.putExtra("resultpath", new File(source.getParent(), "out.jpg").getPath());
        return intent;
    }

    @Test
    public void ratiosGiveTheLargestCentredFrameOfThatShape() throws Exception {
        File source = picture(new File(ext, "tall.png"), 120, 160);
        // For the 120×160 picture, 4:3 keeps the full width and 120×3/4 = 90 rows.
        Bitmap wide = done(cropper(cropIntent(source), 4));
        assertEquals(120, wide.getWidth());
        assertEquals(90, wide.getHeight());
        // 9:16 keeps the full height and 160×9/16 = 90 columns, centred at x 15 to 104. Column 40
        // is therefore source x 55, which is red, and column 50 is x 65, which is blue.
        Bitmap narrow = done(cropper(cropIntent(source), 5));
        assertEquals(90, narrow.getWidth());
        assertEquals(160, narrow.getHeight());
        assertColour(RED, narrow.getPixel(40, 80));
        assertColour(BLUE, narrow.getPixel(50, 80));
    }

    /** Drags on the crop frame view between two points given in picture pixels. */
    private static void drag(GPBCBGImageCroperActivity cropper, int w, int h, float x0, float y0, float x1, float y1) {
        View frame = cropper.findViewById(R.id.cropframe);
        // s is the scale at which the picture fits the view, and l and t are the margins that
        // centre it; a picture point (x, y) sits at (l + x·s, t + y·s) in the view.
        float s = Math.min(frame.getWidth() / (float) w, frame.getHeight() / (float) h);
        float l = (frame.getWidth() - w * s) / 2, t = (frame.getHeight() - h * s) / 2;
        long now = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, l + x0 * s, t + y0 * s, 0));
        // DOWN, one MOVE and UP make a single drag from the first point to the second.
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, l + x1 * s, t + y1 * s, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, l + x1 * s, t + y1 * s, 0));
    }

    @Test
    public void dragMovesTheFrameWithinThePictureAndFreeCornersResize() throws Exception {
        File source = picture(new File(ext, "wide.png"), 200, 100);
        GPBCBGImageCroperActivity square = cropper(cropIntent(source), 2);
        // The square starts as the centred 100×100 at x 50 to 149. Moving it 300 to the right
        // would pass the edge, so it stops at x 100 to 199, all blue, as pixel (2, 50) checks.
        drag(square, 200, 100, 100, 50, 400, 80);
        Bitmap moved = done(square);
        assertEquals(100, moved.getWidth());
        assertColour(BLUE, moved.getPixel(2, 50));
        GPBCBGImageCroperActivity free = cropper(cropIntent(source), 1);
        // A free frame starts as the whole picture; dragging its top-left corner from (0, 0) to
        // (150, 50) leaves (150, 50) to (200, 100), which is 50×50 and blue.
        drag(free, 200, 100, 0, 0, 150, 50);
        Bitmap corner = done(free);
        assertEquals(50, corner.getWidth());
        assertEquals(50, corner.getHeight());
        assertColour(BLUE, corner.getPixel(0, 0));
    }
}
