/*
 * Base activity offering three helpers: a single runtime permission request, a non-cancellable
 * spinner dialog and a short snackbar. requestPermission asks the system only when the permission
 * is missing. The system's answer comes back through onRequestPermissionsResult and is passed on
 * to isPermissionGranted, which subclasses override to react.
 */
package com.valvilin.bgchangevdo.Activity;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * Shared by the editor: asks for one permission at a time, shows a loading spinner and snackbar
 * messages.
 */
public class GPBCBaseActivity extends AppCompatActivity {

    /**
     * Request code used for every permission asked here; results carrying any other code are
     * ignored.
     */
    public static final int READ_WRITE_STORAGE = 52;
    private ProgressDialog mProgressDialog;

    /**
     * Returns true when the permission is already granted; otherwise asks for it and the answer
     * arrives in isPermissionGranted.
     */
    public boolean requestPermission(String permission) {
        boolean isGranted = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        if (!isGranted) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, READ_WRITE_STORAGE);
        }
        return isGranted;
    }

    /**
     * Empty here, so a subclass that does not override it drops the answer.
     */
    public void isPermissionGranted(boolean isGranted, String permission) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the request is cancelled, is skipped; only the first
        // entry is reported, matching the one-element array that was sent.
        if (requestCode == READ_WRITE_STORAGE && grantResults.length > 0) {
            isPermissionGranted(grantResults[0] == PackageManager.PERMISSION_GRANTED, permissions[0]);
        }
    }

    protected void showLoading(@NonNull String message) {
        // Each call builds a new dialog and keeps only the newest, so hideLoading dismisses just
        // the last one shown.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(message);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    protected void hideLoading() {
        // Does nothing when showLoading has never run.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    protected void showSnackbar(@NonNull String message) {
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
    }
}
