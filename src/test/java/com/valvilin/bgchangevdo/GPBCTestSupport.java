package com.valvilin.bgchangevdo;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.valvilin.bgchangevdo.Activity.GPBCEditImageActivity;
import com.valvilin.bgchangevdo.UtilsClass.GPBCUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/** What several test classes need to run the app's screens under Robolectric. */
final class GPBCTestSupport {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private GPBCTestSupport() {
    }

    /**
     * Opens the editor on this cut-out, as the main screen does after a crop, or in text-only
     * mode. The clock is moved on first: the editor drops clicks within 1000 ms of clock start,
     * its own start-up clicks too.
     */
    static GPBCEditImageActivity startEditor(Bitmap cutOut, boolean textOnly) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The editor reads the cut-out from this static field, so it must be set before the build.
        // It stays set for later tests until it is replaced.
        GPBCUtils.cropimage = cutOut;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GPBCEditImageActivity.class);
        // The extra is absent rather than "no" when textOnly is false.
        if (textOnly) intent.putExtra("ForTextonly", "yes");
        GPBCEditImageActivity editor = Robolectric.buildActivity(GPBCEditImageActivity.class, intent).setup().get();
        // Runs what the editor posted during its start, with the clock moved on again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        return editor;
    }

    /** A camera app for the app's resolveActivity checks; the test answers the capture itself. */
    static void installCamera(Context context) {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "test.camera";
        camera.activityInfo.name = "test.camera.Camera";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** FileProvider keeps the roots it resolved statically, but each test gets new storage folders. */
    static void forgetFileProviderRoots() throws Exception {
        // If the support library renames this private field, NoSuchFieldException fails the test
        // setup. get(null) works because the field is static.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }
}
