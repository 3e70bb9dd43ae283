/*
 * Tests the custom gallery against a fake media store. setUp registers a SQLite-backed content
 * provider under the media authority, adds three small pictures in two folders with different
 * times and opens the gallery. The photos tab is checked for search, sorting and picking, and the
 * albums tab for folder lists, opening a folder, going back, search and cursor closing. The device
 * and camera tabs are checked for turning what another app returns into a file path. A picked
 * picture ends the gallery with RESULT_OK and its path under the extra "Path".
 */
package com.valvilin.bgchangevdo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.valvilin.bgchangevdo.Activity.GPBCCustomeGallery_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /** Stands in for the device's media store: one SQLite table of image rows. */
    public static class Media extends ContentProvider {
        SQLiteDatabase db;
        /**
         * Every cursor handed out is kept, so a test can check that the gallery closed them all.
         */
        final List<Cursor> cursors = new ArrayList<>();
        /** Queries off the main thread wait for it. */
        CountDownLatch gate = new CountDownLatch(0);

        @Override public boolean onCreate() {
            // A null path gives an in-memory database, so no rows outlive the provider.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images(_id INTEGER PRIMARY KEY, _data, _display_name, mime_type, bucket_display_name, date_modified)");
            return true;
        }

        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // A query on a single item's URI, as the device picker returns, becomes a lookup of
            // that row's _id, and any selection passed with it is replaced.
            if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                s = "_id=?";
                a = new String[]{String.valueOf(ContentUris.parseId(uri))};
            }
            // Only background queries wait on the gate; main-thread queries never wait.
            if (Looper.myLooper() != Looper.getMainLooper())
                try { gate.await(); } catch (InterruptedException e) { throw new RuntimeException(e); }
            Cursor c = db.query("images", p, s, a, null, null, o);
            cursors.add(c);
            return c;
        }

        /**
         * Returns the collection URI with the new row id appended, which is how seaUri can later
         * be looked up by id.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { return ContentUris.withAppendedId(uri, db.insert("images", null, v)); }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private final File ext = Environment.getExternalStorageDirectory();
    private ActivityController<GPBCCustomeGallery_Activity> controller;
    private GPBCCustomeGallery_Activity gallery;
    private Media media;
    private Uri seaUri;

    @Before
    public void setUp() throws Exception {
        // The sort choices are static fields, so they are reset here to name and folder,
        // ascending, whatever an earlier test chose.
        GPBCCustomeGallery_Activity.selected_image_sorting = MediaStore.Images.Media.DISPLAY_NAME;
        GPBCCustomeGallery_Activity.selected_Folder_sorting = MediaStore.Images.Media.BUCKET_DISPLAY_NAME;
        GPBCCustomeGallery_Activity.selected_Orderimage = GPBCCustomeGallery_Activity.selected_Orderfolder = "ASC";
        // AsyncTask work runs inline on the calling thread, so scans finish before the next line.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        GPBCTestSupport.forgetFileProviderRoots();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers the fake provider under the media store's authority, so the gallery's queries
        // reach it.
        media = Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // rows by time: sky (Camera), sea (Beach), tree (Camera)
        picture("Camera", "sky.png", 100);
        seaUri = picture("Beach", "sea.jpg", 200);
        picture("Camera", "tree.jpg", 300);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        controller = Robolectric.buildActivity(GPBCCustomeGallery_Activity.class).setup();
        gallery = controller.get();
        shadowOf(getMainLooper()).idle();
    }

    private Uri picture(String folder, String name, long time) throws Exception {
        File file = new File(ext, folder + "/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Each picture is a 4×4 PNG, even when it is named .jpg; the row's mime type follows
            // the name.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues v = new ContentValues();
        v.put("_data", file.getPath());
        v.put("_display_name", name);
        v.put("mime_type", name.endsWith("png") ? "image/png" : "image/jpeg");
        v.put("bucket_display_name", folder);
        v.put("date_modified", time);
        return RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    private String path(String folder, String name) {
        return new File(ext, folder + "/" + name).getPath();
    }

    /** The texts with the given id in the recycler view's cells, in order. */
    private List<String> cells(int recycler, int text) {
        RecyclerView rv = laidOut(recycler);
        List<String> texts = new ArrayList<>();
        // Only attached cells are read, in layout order; the tall 2000-pixel layout in laidOut
        // gives room for the few cells these tests have.
        for (int i = 0; i < rv.getChildCount(); i++)
            texts.add(((TextView) rv.getChildAt(i).findViewById(text)).getText().toString());
        return texts;
    }

    private RecyclerView laidOut(int recycler) {
        shadowOf(getMainLooper()).idle();
        RecyclerView rv = gallery.findViewById(recycler);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return rv;
    }

    private void click(int recycler, int position, int view) {
        RecyclerView rv = laidOut(recycler);
        View cell = rv.findViewHolderForAdapterPosition(position).itemView;
        (view == 0 ? cell : cell.findViewById(view)).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void tab(int index) {
        ((TabLayout) gallery.findViewById(R.id.tabs)).getTabAt(index).select();
        shadowOf(getMainLooper()).idle();
    }

    private void sort(int option) {
        gallery.findViewById(R.id.sorting).performClick();
        // The sort button opens a popup, and the option is clicked inside the most recent popup
        // window.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(option).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void assertPicked(String path) {
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertEquals(path, shadowOf(gallery).getResultIntent().getStringExtra("Path"));
    }

    @Test
    public void photosTabSearchesSortsAndReturnsThePath() {
        // By display name, ascending: sea, sky, tree.
        assertEquals(Arrays.asList("sea.jpg", "sky.png", "tree.jpg"), cells(R.id.imagerecyclerview, R.id.imagename));
        SearchView search = gallery.findViewById(R.id.searchView);
        search.setQuery("s", false);
        // Only names containing "s" stay; tree.jpg has none.
        assertEquals(Arrays.asList("sea.jpg", "sky.png"), cells(R.id.imagerecyclerview, R.id.imagename));
        search.setQuery("zzz", false);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.onresultview).getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.imagerecyclerview).getVisibility());
        search.setQuery("", false);
        sort(R.id.timedescending);
        // Times 300, 200 and 100, newest first; position 1 is then sea.jpg.
        assertEquals(Arrays.asList("tree.jpg", "sea.jpg", "sky.png"), cells(R.id.imagerecyclerview, R.id.imagename));
        click(R.id.imagerecyclerview, 1, R.id.bgimage_item);
        assertPicked(path("Beach", "sea.jpg"));
    }

    @Test
    public void albumsTabOpensAFolderGoesBackAndReturnsAPicture() {
        tab(1);
        // Folders are sorted by name, ascending, so Camera is at position 1.
        assertEquals(Arrays.asList("Beach", "Camera"), cells(R.id.folderrecyclerview, R.id.foldername));
        click(R.id.folderrecyclerview, 1, 0);
        // Camera holds sky.png and tree.jpg, sorted by name, so position 1 later picks tree.jpg.
        assertEquals(Arrays.asList("sky.png", "tree.jpg"), cells(R.id.folderimagerecyclerview, R.id.imagename));
        gallery.findViewById(R.id.cutomgalleryback).performClick();
        // Back from inside a folder returns to the folder list instead of closing the gallery.
        assertFalse(gallery.isFinishing());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.folderview).getVisibility());
        click(R.id.folderrecyclerview, 1, 0);
        click(R.id.folderimagerecyclerview, 1, R.id.bgimage_item);
        assertPicked(path("Camera", "tree.jpg"));
        // Every cursor the provider handed out has been closed by the time a picture is picked.
        for (Cursor c : media.cursors)
            assertTrue(c.isClosed());
    }

    @Test
    public void albumSearchTypedDuringTheFirstScanKeepsItsResult() throws Exception {
        // The closed gate holds every background scan inside query until countDown is called.
        media.gate = new CountDownLatch(1);
        List<Thread> scans = new ArrayList<>();
        // Scans now run on real threads, collected so the test can wait for them all.
        ShadowPausedAsyncTask.overrideExecutor(r -> { Thread t = new Thread(r); scans.add(t); t.start(); });
        gallery = Robolectric.buildActivity(GPBCCustomeGallery_Activity.class).setup().get();
        tab(1);
        ((SearchView) gallery.findViewById(R.id.foldersearchview)).setQuery("cam", false);
        media.gate.countDown();
        for (Thread t : scans)
            t.join();
        // After the scans finish, the list still shows only the matching folder rather than the
        // full scan result.
        assertEquals(Arrays.asList("Camera"), cells(R.id.folderrecyclerview, R.id.foldername));
    }

    @Test
    public void albumsSortedByTimeKeepOneCellPerFolderAndSearchFilters() {
        tab(1);
        sort(R.id.timeascending);
        // rows come Camera, Beach, Camera: the second Camera row joins the first cell
        assertEquals(Arrays.asList("Camera", "Beach"), cells(R.id.folderrecyclerview, R.id.foldername));
        SearchView search = gallery.findViewById(R.id.foldersearchview);
        search.setQuery("bea", false);
        assertEquals(Arrays.asList("Beach"), cells(R.id.folderrecyclerview, R.id.foldername));
        search.setQuery("zzz", false);
        // No folder matches, so the empty-result view is shown.
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.onfolderresultview).getVisibility());
    }

    private Intent pickFromDevice() {
        tab(2);
        gallery.findViewById(R.id.defaultclick).performClick();
        // peek leaves the intent queued; each test answers it through receiveResult.
        Intent pick = shadowOf(gallery).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        return pick;
    }

    @Test
    public void deviceTabTurnsThePickedUriIntoAPath() {
        // The returned content URI names the sea row, which the provider finds by id, and the
        // gallery hands back that row's file path.
        shadowOf(gallery).receiveResult(pickFromDevice(), Activity.RESULT_OK, new Intent().setData(seaUri));
        assertPicked(path("Beach", "sea.jpg"));
    }

    @Test
    public void deviceTabIgnoresAUriWithNoPicture() {
        // No row has id 99, so the lookup finds nothing and the gallery does not finish.
        Uri unknown = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 99);
        shadowOf(gallery).receiveResult(pickFromDevice(), Activity.RESULT_OK, new Intent().setData(unknown));
        assertFalse(gallery.isFinishing());
    }

    @Test
    public void cameraShortcutReturnsTheTakenPhoto() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        GPBCTestSupport.installCamera(gallery);
        gallery.findViewById(R.id.cameraclick).performClick();
        shadowOf(getMainLooper()).idle();
        Intent capture = shadowOf(gallery).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The request code is kept so that the result can be delivered to the rebuilt activity.
        int request = shadowOf(gallery).peekNextStartedActivityForResult().requestCode;
        gallery = controller.recreate().get(); // the gallery was rebuilt while the camera app was open
        File photo = new File(ext, "temp.jpg");
        // An empty temp.jpg in external storage is enough, since only the path is checked.
        new FileOutputStream(photo).close();
        // Delivers the result straight to the new instance's onActivityResult with the camera
        // request code.
        shadowOf(gallery).callOnActivityResult(request, Activity.RESULT_OK, null);
        assertPicked(photo.getAbsolutePath());
    }
}
