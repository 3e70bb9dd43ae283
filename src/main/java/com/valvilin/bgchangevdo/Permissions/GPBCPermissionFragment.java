/*
 * Runs a runtime-permission request inside a dialog fragment and reports the outcome through
 * OnPermissionresult. A caller first sets it up with one of the CheckForPermission overloads,
 * which return the fragment for chaining, and then shows it. onCreateView captures the context
 * that every later check and dialog uses. onStart then either reports success at once or asks the
 * system for the permissions. A denial opens a message dialog that either asks again or opens the
 * app's settings page, and onActivityResult reports the result once the user comes back from
 * there.
 */
package com.valvilin.bgchangevdo.Permissions;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvilin.bgchangevdo.R;

public class GPBCPermissionFragment extends DialogFragment {
    /**
     * Request codes keep the system permission prompt (1) and the settings screen (2) apart;
     * onActivityResult does not compare its code against REQUEST_PERMISSION_SETTING.
     */
    private final int PERMISSION_REQUEST_CODE = 1;
    private final int REQUEST_PERMISSION_SETTING = 2;
    private String PermissionMessage1, PermissionMessage2, PermissionMessage3;
    /**
     * permissiongranted and the two denial flags are recomputed on each permission result; isstop
     * is set in onStop and read by the next onStart.
     */
    private boolean permissiongranted = false, showrationale = false, neveraskchecked = false, isstop = false;
    /**
     * Taken from the inflated view in onCreateView, so the fragment's view must exist before any
     * check or dialog runs.
     */
    private Context context;

    private OnPermissionresult onPermissionresult;
    private String[] Permissionstring;

    /**
     * Builds the same non-cancelable message dialog as the other two helpers: the permission
     * button asks for the permissions again, and the cancel button reports onFail and dismisses
     * the fragment.
     */
    private void ShowMessagedialog_Befour_Request(String message) {

        final GPBCPermissionMessageDilaogbox GPBCPermissionMessageDilaogbox = new GPBCPermissionMessageDilaogbox(context, message);
        // Because the dialog can't be cancelled, the user has to leave it through one of its two
        // buttons.
        GPBCPermissionMessageDilaogbox.setCancelable(false);
        GPBCPermissionMessageDilaogbox.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        GPBCPermissionMessageDilaogbox.getWindow().setDimAmount(0.2f);

        GPBCPermissionMessageDilaogbox.SetOnDialogclickListener(new GPBCPermissionMessageDilaogbox.onDialogclickListener() {
            @Override
            public void onPermissionclick() {
                RequestPermission();
                GPBCPermissionMessageDilaogbox.cancel();

            }

            @Override
            public void onCancleclick() {
                if (onPermissionresult != null) {
                    onPermissionresult.onFail();

                }
                GPBCPermissionMessageDilaogbox.cancel();
                // The fragment is dismissed along with the dialog, because after onFail this flow
                // has nothing left to report.
                GPBCPermissionFragment.this.dismiss();
            }
        });
        GPBCPermissionMessageDilaogbox.show();

    }

    /**
     * Shown after a denial where a rationale may still be shown, with PermissionMessage1. Its
     * buttons work as in ShowMessagedialog_Befour_Request.
     */
    private void ShowMessagedialog_After_Permission(String message) {

        final GPBCPermissionMessageDilaogbox GPBCPermissionMessageDilaogbox = new GPBCPermissionMessageDilaogbox(context, message);
        GPBCPermissionMessageDilaogbox.setCancelable(false);
        GPBCPermissionMessageDilaogbox.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        GPBCPermissionMessageDilaogbox.getWindow().setDimAmount(0.2f);

        GPBCPermissionMessageDilaogbox.SetOnDialogclickListener(new GPBCPermissionMessageDilaogbox.onDialogclickListener() {
            @Override
            public void onPermissionclick() {
                RequestPermission();
                GPBCPermissionMessageDilaogbox.cancel();

            }

            @Override
            public void onCancleclick() {
                if (onPermissionresult != null) {
                    onPermissionresult.onFail();

                }
                GPBCPermissionMessageDilaogbox.cancel();
                GPBCPermissionFragment.this.dismiss();

            }
        });
        GPBCPermissionMessageDilaogbox.show();
    }

    /**
     * Shown when a denied permission offers no rationale, with PermissionMessage2. Its permission
     * button opens this app's details page in system settings instead of asking again.
     */
    private void ShowMessagedialog_If_NeverAsk_checked(String message) {

        final GPBCPermissionMessageDilaogbox GPBCPermissionMessageDilaogbox = new GPBCPermissionMessageDilaogbox(context, message);
        GPBCPermissionMessageDilaogbox.setCancelable(false);
        GPBCPermissionMessageDilaogbox.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        GPBCPermissionMessageDilaogbox.getWindow().setDimAmount(0.2f);

        GPBCPermissionMessageDilaogbox.SetOnDialogclickListener(new GPBCPermissionMessageDilaogbox.onDialogclickListener() {
            @Override
            public void onPermissionclick() {
                GPBCPermissionMessageDilaogbox.cancel();
                // The package URI points at this app's own settings page. The return from that
                // screen lands in onActivityResult, which checks again and dismisses.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, REQUEST_PERMISSION_SETTING);


            }

            @Override
            public void onCancleclick() {
                if (onPermissionresult != null) {
                    onPermissionresult.onFail();

                }
                GPBCPermissionMessageDilaogbox.cancel();
                GPBCPermissionFragment.this.dismiss();

            }
        });
        GPBCPermissionMessageDilaogbox.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.e("GPBCPermissionFragment", "inside of onCreatview");
        View view = inflater.inflate(R.layout.fragment_permission, container, false);
        context = view.getContext();
        // Cleared here so that a newly created view runs the permission check in onStart.
        isstop = false;
        return view;
    }


    @Override
    public void onStart() {
        Log.e("GPBCPermissionFragment", "inside of onStart");
        super.onStart();
        // After a stop, for example while the settings screen was open, the check is skipped once
        // so that it does not start a second request. In that case onActivityResult reports the
        // outcome.
        if (!isstop) {
            Log.e("GPBCPermissionFragment", "inside of onStart if");
            performafterpermission();
        } else {
            Log.e("GPBCPermissionFragment", "inside of onStart else");
            isstop = false;
        }

    }

    @Override
    public void onPause() {
        Log.e("GPBCPermissionFragment", "inside of onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.e("GPBCPermissionFragment", "inside of onResume");
        super.onResume();
    }

    @Override
    public void onStop() {
        Log.e("GPBCPermissionFragment", "inside of onStop");
        // Marks the stop so that the next onStart skips the check and clears this flag.
        isstop = true;
        super.onStop();
    }

    /**
     * Entry point of the flow. When every permission is already granted, success is reported and
     * the fragment dismissed, but only if a callback is set; with a null callback nothing is
     * reported and the fragment stays shown.
     */
    private void performafterpermission() {
        if (CheckPermission()) {
            if (onPermissionresult != null) {
                onPermissionresult.onSuccess();
                this.dismiss();
            }
        } else {
            RequestPermission();
        }


    }

    /**
     * Returns false at the first permission that isn't granted. For example, with CAMERA granted
     * and storage denied, it stops at the second entry. An empty array returns true.
     * Permissionstring must be set by CheckForPermission before this runs.
     */
    private boolean CheckPermission() {

        for (String permissionsSingle : Permissionstring) {
            int PermissionState = ContextCompat.checkSelfPermission(context, permissionsSingle);
            if (PermissionState != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;

    }

    private void RequestPermission() {
        // Runtime requests exist only from API 23 (M); below that, no request is made and no
        // result callback arrives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Requesting through the fragment sends the answer to this fragment's
            // onRequestPermissionsResult with code 1.
            requestPermissions(Permissionstring, PERMISSION_REQUEST_CODE);

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("MainActivityXXX", "inside of onResultpermission");
        // Only code 1 is handled; any other request code is ignored.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:


                // Starts as granted and any single denied result clears it; an empty grantResults
                // from an interrupted request counts as not granted.
                permissiongranted = grantResults.length > 0;


                for (int grantcheck : grantResults) {
                    Log.d("Permissionfragment", "onRequestPermissionsResult: check " + grantcheck);
                    if (grantcheck != PackageManager.PERMISSION_GRANTED) {
                        permissiongranted = false;
                        Log.d("Permissionfragment", "onRequestPermissionsResult: false ");
                    }
                }

                // As in performafterpermission, the fragment is dismissed only when a callback is
                // set.
                if (permissiongranted) {
                    if (onPermissionresult != null) {
                        onPermissionresult.onSuccess();
                        this.dismiss();
                    }
                } else {


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        // showrationale marks a denial where a rationale can be shown; neveraskchecked
                        // marks a denial with no rationale, which usually means "don't ask again" was
                        // chosen.
                        showrationale = neveraskchecked = false;


                        // Sorts each permission into a case. One that can still show a rationale
                        // sets showrationale. One with no rationale that is still not granted sets
                        // neveraskchecked. A granted one sets neither flag.
                        for (String permission : Permissionstring) {
                            if (shouldShowRequestPermissionRationale(permission)) {
                                showrationale = true;
                            } else {
                                int PermissionState = ContextCompat.checkSelfPermission(context, permission);
                                if (PermissionState != PackageManager.PERMISSION_GRANTED) {
                                    neveraskchecked = true;
                                }
                            }
                        }

                        // The rationale case is checked first: with one of each, such as CAMERA
                        // allowing a rationale and storage not, the re-request dialog with
                        // PermissionMessage1 is shown. If neither flag ends up set, no dialog
                        // opens and no callback fires.
                        if (showrationale) {

                            ShowMessagedialog_After_Permission(PermissionMessage1);

                        } else if (!showrationale && neveraskchecked) {
                            Log.d("Permissionfragment", "onRequestPermissionsResult: else if");
                            //permanent reject branch
                            ShowMessagedialog_If_NeverAsk_checked(PermissionMessage2);
                        }

                    }


                }
                break;
        }
    }

    /**
     * Reports the outcome after returning from settings, then dismisses this fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("GPBCPermissionFragment", "inside of activity result");
        // requestCode is not checked, so any activity result delivered to this fragment runs the
        // check again. Success or failure is reported, and the fragment is dismissed either way.
        if (CheckPermission()) {
            if (onPermissionresult != null) {
                onPermissionresult.onSuccess();
            }
        } else {
            if (onPermissionresult != null) {
                onPermissionresult.onFail();
            }
        }
        this.dismiss();
    }

    /**
     * Full form: Message1 goes to the rationale dialog and Message2 to the settings dialog, while
     * Message3 is kept in PermissionMessage3. Call this before show, because onStart reads the
     * permissions and the callback.
     */
    public GPBCPermissionFragment CheckForPermission(@NonNull String[] permissionstring, @NonNull String Message1, @NonNull String Message2, @NonNull String Message3, @NonNull OnPermissionresult onPermissionresult) {
        this.onPermissionresult = onPermissionresult;
        Permissionstring = permissionstring;
        this.PermissionMessage1 = Message1;
        this.PermissionMessage2 = Message2;
        this.PermissionMessage3 = Message3;
        Log.d("Permissionfragment", "Permission size:" + Permissionstring.length);
        return this;
    }

    public GPBCPermissionFragment CheckForPermission(@NonNull String[] permissionstring, @NonNull String Message1, @NonNull String Message2, @NonNull OnPermissionresult onPermissionresult) {
        this.onPermissionresult = onPermissionresult;
        Permissionstring = permissionstring;
        this.PermissionMessage1 = Message1;
        this.PermissionMessage2 = Message2;
        // The two-message form copies Message1 into the third slot.
        this.PermissionMessage3 = Message1;
        Log.d("Permissionfragment", "Permission size:" + Permissionstring.length);
        return this;
    }

    /**
     * The one-message form uses Message1 for both the rationale dialog and the settings dialog.
     */
    public GPBCPermissionFragment CheckForPermission(@NonNull String[] permissionstring, @NonNull String Message1, @NonNull OnPermissionresult onPermissionresult) {
        this.onPermissionresult = onPermissionresult;
        Permissionstring = permissionstring;
        this.PermissionMessage1 = Message1;
        this.PermissionMessage2 = Message1;
        this.PermissionMessage3 = Message1;
        Log.d("Permissionfragment", "Permission size:" + Permissionstring.length);
        return this;
    }


    /**
     * onSuccess fires when every requested permission is granted. onFail fires when the user
     * cancels a message dialog, or comes back from settings with a permission still missing.
     */
    public interface OnPermissionresult {

        void onSuccess();

        void onFail();
    }


    /**
     * Passes straight through to DialogFragment.show; configure the fragment with
     * CheckForPermission first.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }
}
