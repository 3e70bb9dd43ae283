/*
 * Robolectric tests that drive the app's screens from the outside. They cover the main screen's
 * four controls and the gallery, cut-out and editor chain of results, the My creations list, and
 * the preview's share, delete, wallpaper and rating dialogs. They also cover the privacy page, the
 * quotes list and the handling of a denied storage permission. The helpers create real
 * solid-colour PNG files in the app folder on external storage, start activities and advance the
 * main looper past delays. They then read back the intents, dialogs, toasts, preferences and
 * wallpapers the app produced.
 */
package com.valvilin.bgchangevdo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.valvilin.bgchangevdo.Activity.GPBCCropActivity;
import com.valvilin.bgchangevdo.Activity.GPBCCustomeGallery_Activity;
import com.valvilin.bgchangevdo.Activity.GPBCEditImageActivity;
import com.valvilin.bgchangevdo.Activity.GPBCMainActivity;
import com.valvilin.bgchangevdo.Activity.GPBCMy_Creation;
import com.valvilin.bgchangevdo.Activity.GPBCPreview_Activity;
import com.valvilin.bgchangevdo.Activity.GPBCPrivacyPolicy;
import com.valvilin.bgchangevdo.Activity.GPBCQuotes_Activity;
import com.valvilin.bgchangevdo.Permissions.GPBCPermissionMessageDilaogbox;
import com.valvilin.bgchangevdo.UtilsClass.GPBCUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GPBCAppTest {
    /**
     * Both storage permissions, in the order deny() pairs with its two result codes.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The app folder is the external storage root plus the app_folder_name string. Tests assert it
     * exists only after the permission has been granted.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_folder_name));

    /**
     * setup() runs the activity through create, start and resume so its views exist. The later()
     * call then lets delayed work settle before the test clicks anything.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        later();
        return activity;
    }

    /** Past the app's one-second click guard. */
    private static void later() {
        // Advances the main looper's fake clock by two seconds and runs every task due in that
        // time.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Writes a small PNG straight into the app folder, which is how the list and preview tests get
     * files without running the editor.
     */
    private File png(String name, int color, long modified) throws Exception {
        // Created here because some tests never grant the permission that would make the app
        // create the folder.
        folder.mkdirs();
        File file = new File(folder, name);
        // Four by four pixels of one colour, so any pixel such as (1,1) tells which file or
        // wallpaper is shown.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The modification time sets the list order: a file at 2,000,000 ms is expected above one
        // at 1,000,000 ms.
        file.setLastModified(modified);
        return file;
    }

    private GPBCPreview_Activity preview(File file) {
        // The preview screen receives the file to show as a path in the "Path" extra.
        return start(GPBCPreview_Activity.class, new Intent(app, GPBCPreview_Activity.class).putExtra("Path", file.getPath()));
    }

    private static Dialog latestDialog() {
        // Idles first so that a dialog shown from a posted task is already registered when the
        // latest one is read.
        shadowOf(getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Casts the latest dialog to the support AlertDialog and clicks its positive button, so it
     * suits only confirmation dialogs.
     */
    private static void yes() {
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted, such as deleting the file, before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    private static String startedClass(ShadowActivity activity) {
        // getNextStartedActivity removes the intent it returns, so two calls in a row report two
        // different starts.
        return activity.getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startShowsFourControlsAndCreatesAppFolder() {
        shadowOf(app).grantPermissions(STORAGE);
        GPBCMainActivity main = start(GPBCMainActivity.class, null);
        assertEquals("New photo", ((TextView) main.findViewById(R.id.newphoto)).getText().toString());
        assertEquals("Text only", ((TextView) main.findViewById(R.id.textonly)).getText().toString());
        assertEquals("My creations", ((TextView) main.findViewById(R.id.mycreation)).getText().toString());
        assertEquals("Privacy policy", ((TextView) main.findViewById(R.id.privacypolicy)).getText().toString());
        assertTrue(folder.isDirectory());
    }

    @Test
    public void newPhotoGoesThroughGalleryAndCutOutToEditor() {
        shadowOf(app).grantPermissions(STORAGE);
        GPBCMainActivity activity = start(GPBCMainActivity.class, null);
        activity.findViewById(R.id.newphoto).performClick();
        ShadowActivity main = shadowOf(activity);
        // The gallery is opened for a result. Feeding that result back makes the activity open the
        // crop screen with the chosen path as "SelectedUri".
        Intent gallery = main.getNextStartedActivityForResult().intent;
        assertEquals(GPBCCustomeGallery_Activity.class.getName(), gallery.getComponent().getClassName());
        main.receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("Path", "/photos/cat.jpg"));
        Intent crop = main.getNextStartedActivityForResult().intent;
        assertEquals(GPBCCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("/photos/cat.jpg", crop.getStringExtra("SelectedUri"));

        // Puts a 5x3 image in the static crop bitmap before the crop result arrives, so the step
        // after cropping has a picture to pass on.
        GPBCUtils.cropimage = Bitmap.createBitmap(5, 3, Bitmap.Config.ARGB_8888);
        main.receiveResult(crop, Activity.RESULT_OK, new Intent());
        Intent edit = main.getNextStartedActivity();
        assertEquals(GPBCEditImageActivity.class.getName(), edit.getComponent().getClassName());
        // A photo edit starts the editor without the ForTextonly extra, while the text-only
        // control adds it.
        assertNull(edit.getStringExtra("ForTextonly"));
    }

    @Test
    public void otherControlsOpenTheirScreens() {
        shadowOf(app).grantPermissions(STORAGE);
        GPBCMainActivity main = start(GPBCMainActivity.class, null);
        main.findViewById(R.id.textonly).performClick();
        Intent text = shadowOf(main).getNextStartedActivity();
        assertEquals(GPBCEditImageActivity.class.getName(), text.getComponent().getClassName());
        assertTrue(text.hasExtra("ForTextonly"));
        main.findViewById(R.id.mycreation).performClick();
        assertEquals(GPBCMy_Creation.class.getName(), startedClass(shadowOf(main)));
        // A fresh main screen, because the privacy policy control finishes the screen it was
        // tapped on.
        main = start(GPBCMainActivity.class, null);
        main.findViewById(R.id.privacypolicy).performClick();
        assertEquals(GPBCPrivacyPolicy.class.getName(), startedClass(shadowOf(main)));
        assertTrue(main.isFinishing());

        // My creations' edit-new card starts the main screen this way: the gallery opens at once.
        main = start(GPBCMainActivity.class, new Intent(app, GPBCMainActivity.class).putExtra("from", "mycreation"));
        assertEquals(GPBCCustomeGallery_Activity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void myCreationsListsNewestFirstAndOpensThePreview() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        png("older.png", Color.RED, 1_000_000L);
        File newer = png("newer.png", Color.BLUE, 2_000_000L);
        GPBCMy_Creation creations = start(GPBCMy_Creation.class, null);
        RecyclerView list = creations.findViewById(R.id.mycreationlist);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("newer.png", ((TextView) list.getChildAt(0).findViewById(R.id.imagename)).getText().toString());
        assertEquals("older.png", ((TextView) list.getChildAt(1).findViewById(R.id.imagename)).getText().toString());
        // The empty view is hidden once the folder holds pictures.
        assertEquals(View.GONE, creations.findViewById(R.id.nofileview).getVisibility());

        // Tapping row 0's image opens the preview on that row's file, here the newer one.
        list.getChildAt(0).findViewById(R.id.bgimage_item).performClick();
        Intent open = shadowOf(creations).getNextStartedActivity();
        assertEquals(GPBCPreview_Activity.class.getName(), open.getComponent().getClassName());
        assertEquals(newer.getPath(), open.getStringExtra("Path"));
    }

    @Test
    public void myCreationsShowsItsEmptyViewWithoutPictures() {
        folder.mkdirs();
        GPBCMy_Creation creations = start(GPBCMy_Creation.class, null);
        assertEquals(View.VISIBLE, creations.findViewById(R.id.nofileview).getVisibility());
        creations.findViewById(R.id.edit_new_click).performClick();
        Intent restart = shadowOf(creations).getNextStartedActivity();
        // The edit-new card restarts the main screen with from=mycreation, the case checked at the
        // end of otherControlsOpenTheirScreens.
        assertEquals("mycreation", restart.getStringExtra("from"));
    }

    @Test
    public void previewSharesTheFileAndDeletesItAfterAsking() throws Exception {
        GPBCTestSupport.forgetFileProviderRoots();
        File file = png("shared.png", Color.GREEN, 1_000_000L);
        GPBCPreview_Activity preview = preview(file);
        preview.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.valvilin.bgchangevdo.Provider", uri.getScheme() + "://" + uri.getAuthority());
        // Decoding through the content resolver proves the URI reaches the file's bytes, not just
        // that it was formed.
        assertEquals(Color.GREEN, BitmapFactory.decodeStream(app.getContentResolver().openInputStream(uri)).getPixel(1, 1));

        preview.findViewById(R.id.delete).performClick();
        assertTrue(latestDialog().isShowing());
        // The file must survive until the dialog's positive button is pressed.
        assertTrue(file.exists());
        yes();
        assertFalse(file.exists());
    }

    @Test
    public void previewSetsTheWallpaperOnHomeLockOrBoth() throws Exception {
        WallpaperManager wallpapers = WallpaperManager.getInstance(app);
        // radio button, picture colour, then the home and lock screen colours expected after it
        int[][] choices = {{R.id.homescreen, Color.RED, Color.RED, 0},
                {R.id.lockscreen, Color.GREEN, Color.RED, Color.GREEN},
                {R.id.bothscreen, Color.BLUE, Color.BLUE, Color.BLUE}};
        for (int[] choice : choices) {
            // Each file is named after its colour's int value, so each row previews its own
            // picture.
            GPBCPreview_Activity preview = preview(png(choice[1] + ".png", choice[1], 1_000_000L));
            preview.findViewById(R.id.wallpaper).performClick();
            // The first dialog confirms setting the wallpaper; the one read next offers the home,
            // lock and both choices.
            yes();
            Dialog where = latestDialog();
            where.findViewById(choice[0]).performClick();
            where.findViewById(R.id.ok).performClick();
            assertEquals(choice[2], shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(1, 1));
            Bitmap lock = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK);
            // A missing lock wallpaper is read as 0, which the first row expects.
            assertEquals(choice[3], lock == null ? 0 : lock.getPixel(1, 1));
        }
    }

    @Test
    public void backOnPreviewAsksForARatingOnceThenLeavesToMyCreations() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences("app_rater1", 0);
        GPBCPreview_Activity preview = preview(png("a.png", Color.RED, 1_000_000L));
        preview.findViewById(R.id.previewback).performClick();
        Dialog rate = latestDialog();
        assertTrue(rate.isShowing());
        assertFalse(preview.isFinishing());
        assertNotEquals(0, prefs.getLong("first_launch_date_time", 0));
        assertEquals(2, prefs.getInt("total_launch_count", 0));
        rate.findViewById(R.id.never).performClick();
        assertFalse(rate.isShowing());
        assertEquals(2, prefs.getInt("never_count", 0));

        preview.onBackPressed();
        assertEquals(GPBCMy_Creation.class.getName(), startedClass(shadowOf(preview)));
        assertTrue(preview.isFinishing());
    }

    @Test
    public void rateNowOpensTheStoreAndRemindLaterAsksAgainADayLater() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences("app_rater1", 0);
        GPBCPreview_Activity preview = preview(png("a.png", Color.RED, 1_000_000L));
        preview.onBackPressed();
        latestDialog().findViewById(R.id.rate_now).performClick();
        assertEquals(2, prefs.getInt("rate_count", 0));
        Intent store = shadowOf(preview).getNextStartedActivity();
        assertEquals("market://details?id=com.valvilin.bgchangevdo", store.getDataString());

        // One day plus 1 ms earlier, so the stored launch time is more than a day old when back is
        // pressed again.
        long dayAgo = System.currentTimeMillis() - 86_400_001L;
        prefs.edit().putLong("launch_date_time", dayAgo).commit();
        preview.onBackPressed();
        Dialog again = latestDialog();
        assertTrue(again.isShowing());
        again.findViewById(R.id.remindme).performClick();
        // "Remind me" moves the launch time forward to now and raises the launch count to 3. The
        // preview stays open.
        assertTrue(prefs.getLong("launch_date_time", 0) > dayAgo);
        assertEquals(3, prefs.getInt("total_launch_count", 0));
        assertFalse(preview.isFinishing());
    }

    @Test
    public void privacyPolicyShowsTheBundledPageAndBackReturnsToMain() throws Exception {
        GPBCPrivacyPolicy policy = start(GPBCPrivacyPolicy.class, null);
        WebView web = policy.findViewById(R.id.privacypolicyweb);
        // The policy page is loaded from the bundled assets, and the asset must hold content.
        assertEquals("file:///android_asset/privacypolicy.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(app.getAssets().open("privacypolicy.html").available() > 0);
        policy.findViewById(R.id.previewback).performClick();
        // Back leaves the policy for the main screen and finishes the policy screen.
        assertEquals(GPBCMainActivity.class.getName(), startedClass(shadowOf(policy)));
        assertTrue(policy.isFinishing());
    }

    @Test
    public void tappingAQuoteReturnsItAsTheQuotesResult() {
        GPBCQuotes_Activity quotes = start(GPBCQuotes_Activity.class, null);
        RecyclerView list = quotes.findViewById(R.id.quoteslisrecyclerview);
        // Taps the second quote; the screen finishes with RESULT_OK and that quote's text in the
        // "quotes" extra.
        list.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(quotes).getResultCode());
        assertEquals("God Almighty first planted a garden. And indeed, it is the purest of human pleasures.",
                shadowOf(quotes).getResultIntent().getStringExtra("quotes"));
        assertTrue(quotes.isFinishing());
    }

    /** Answers the permission request the app's permission fragment made, as the user denying it. */
    private static void deny(ShadowActivity main) {
        // Robolectric delivers the permission request as an intent started for result. Its reply
        // carries the names and, for each name in the same order, a result code of -1
        // (PackageManager.PERMISSION_DENIED).
        Intent ask = main.getNextStartedActivityForResult().intent;
        main.receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", STORAGE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{-1, -1}));
    }

    @Test
    public void deniedPermissionShowsTheMessageThatAsksAgainOrCancels() {
        // With a rationale due, a denial shows the app's message dialog. Its ask button closes the
        // dialog and requests again, and its cancel button gives up with a toast.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        ShadowActivity main = shadowOf(start(GPBCMainActivity.class, null));
        deny(main);
        Dialog message = latestDialog();
        assertTrue(message instanceof GPBCPermissionMessageDilaogbox);
        assertEquals("Storage permission is needed to pick photos and save your creations.",
                ((TextView) message.findViewById(R.id.permissionmessage)).getText().toString());
        message.findViewById(R.id.permissionclick).performClick();
        assertFalse(message.isShowing());
        deny(main); // asked again
        // an interrupted request brings no results and grants nothing
        latestDialog().findViewById(R.id.permissionclick).performClick();
        main.receiveResult(main.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        latestDialog().findViewById(R.id.cancleclick).performClick();
        assertEquals("Storage permission denied.", ShadowToast.getTextOfLatestToast());
        // After the cancel, the folder is never created.
        assertFalse(folder.exists());
    }

    @Test
    public void permissionDeniedForGoodOpensTheAppSettings() {
        ShadowActivity main = shadowOf(start(GPBCMainActivity.class, null));
        deny(main);
        latestDialog().findViewById(R.id.permissionclick).performClick();
        Intent settings = main.getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        shadowOf(app).grantPermissions(STORAGE);
        // The settings page returns RESULT_CANCELED, yet the app rechecks the permission and
        // creates the folder because it was granted meanwhile.
        main.receiveResult(settings, Activity.RESULT_CANCELED, null);
        shadowOf(getMainLooper()).idle();
        assertTrue(folder.isDirectory());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)); // no empty dialog left
    }
}
