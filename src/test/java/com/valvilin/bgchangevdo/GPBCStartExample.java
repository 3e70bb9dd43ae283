/*
 * Renders the main activity once under Robolectric, saves its whole window as a PNG in the build
 * folder and prints every visible non-empty text. It asserts nothing and serves as a quick look at
 * the start screen.
 */
package com.valvilin.bgchangevdo;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvilin.bgchangevdo.Activity.GPBCMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app's main screen under Robolectric, writes the rendered window to
 * screens/GPBCMainActivity.png in the build folder (target/ by default) and prints the texts shown.
 * Run alone: mvn test -Dtest=GPBCStartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class GPBCStartExample {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted before the activity is built, so it starts as if the
        // user had already allowed access.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GPBCMainActivity activity = Robolectric.buildActivity(GPBCMainActivity.class).setup().get();
        // Runs the work the activity posted during start-up before the window is drawn.
        shadowOf(getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        // Sized from the decor view, so the PNG covers the whole window.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // robolectric.properties sits in the test classes folder, so going two parents up gives
        // the build folder, for example target/test-classes → target.
        File build = new File(ClassLoader.getSystemResource("robolectric.properties").toURI()).getParentFile().getParentFile();
        File png = new File(build, "screens/GPBCMainActivity.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png);
        printTexts(decor);
    }

    private static void printTexts(View view) {
        // An invisible or gone view is skipped along with all its children, so only texts on
        // screen are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Shown: " + ((TextView) view).getText());
        }
        // Children are walked in order, depth first, so texts print in view-tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
