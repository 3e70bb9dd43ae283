/*
 * Home screen that routes to the photo picker, the text-only editor, the saved-creations list and
 * the privacy policy. On a fresh start it asks for storage read and write access through a
 * permission dialog fragment, and on success it creates the app folder on external storage. A new
 * photo goes through a chain of results: the gallery returns a path, that path is sent to the crop
 * screen, and a successful crop opens the editor. When launched with from set to mycreation, it
 * starts that chain by itself once permission is granted.
 */
package com.valvilin.bgchangevdo.Activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.valvilin.bgchangevdo.Permissions.GPBCPermissionFragment;
import com.valvilin.bgchangevdo.R;

import java.io.File;

/**
 * The start screen: a new photo (gallery, then cut-out, then editor), text only, my creations and
 * the privacy policy. Storage permission is asked first and the app folder is created then.
 */
public class GPBCMainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request codes that tell onActivityResult which step of the photo chain has returned.
     */
    private static final int REQUEST_GALLERY = 1;
    private static final int REQUEST_CROP = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.newphoto).setOnClickListener(this);
        findViewById(R.id.textonly).setOnClickListener(this);
        findViewById(R.id.mycreation).setOnClickListener(this);
        findViewById(R.id.privacypolicy).setOnClickListener(this);

        // Runs only on a fresh start, not when the activity is recreated from saved state, so the
        // permission request is not made again.
        if (savedInstanceState == null) {
            new GPBCPermissionFragment().CheckForPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    "Storage permission is needed to pick photos and save your creations.",
                    "Allow the storage permission in the app settings to pick photos and save your creations.",
                    new GPBCPermissionFragment.OnPermissionresult() {
                        @Override
                        public void onSuccess() {
                            // The editor saves into this folder and My creations lists it.
                            new File(Environment.getExternalStorageDirectory(), getString(R.string.app_folder_name)).mkdirs();
                            // The edit-new card of My creations goes straight on to a new photo.
                            if ("mycreation".equals(getIntent().getStringExtra("from"))) {
                                startActivityForResult(new Intent(GPBCMainActivity.this, GPBCCustomeGallery_Activity.class), REQUEST_GALLERY);
                            }
                        }

                        @Override
                        public void onFail() {
                            Toast.makeText(GPBCMainActivity.this, "Storage permission denied.", Toast.LENGTH_SHORT).show();
                        }
                    }).show(getFragmentManager(), "dialogfragment");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.newphoto:
                startActivityForResult(new Intent(this, GPBCCustomeGallery_Activity.class), REQUEST_GALLERY);
                break;
            case R.id.textonly:
                // Skips the gallery and crop steps; the editor gets only the ForTextonly extra set
                // to yes.
                startActivity(new Intent(this, GPBCEditImageActivity.class).putExtra("ForTextonly", "yes"));
                break;
            case R.id.mycreation:
                // Both screens start a fresh main screen when left, so this one goes.
                startActivity(new Intent(this, GPBCMy_Creation.class));
                finish();
                break;
            case R.id.privacypolicy:
                startActivity(new Intent(this, GPBCPrivacyPolicy.class));
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling any step ends the chain here, so backing out of the gallery or the crop
        // screen returns to this screen.
        if (resultCode != RESULT_OK) {
            return;
        }
        // A gallery result without a Path string is ignored.
        if (requestCode == REQUEST_GALLERY && data != null && data.getStringExtra("Path") != null) {
            startActivityForResult(new Intent(this, GPBCCropActivity.class).putExtra("SelectedUri", data.getStringExtra("Path")), REQUEST_CROP);
        } else if (requestCode == REQUEST_CROP) {
            // Nothing is read from the crop result's data; the editor is started with no extras.
            startActivity(new Intent(this, GPBCEditImageActivity.class));
        }
    }
}
