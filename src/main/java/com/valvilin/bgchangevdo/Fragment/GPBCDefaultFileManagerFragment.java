/*
 * Opens the system image picker from a single card and gives the chosen image's file path to a
 * registered GPBCBGimage_Fragment_Listener. A tap on the card starts an ACTION_PICK request for
 * one image, with a one-second debounce. The result comes back through onActivityResult, where
 * GPBCRealPathUtil turns the content URI into a path according to the platform level. The listener
 * must be set with onClickListener before a result arrives, or the selected path is discarded.
 */
package com.valvilin.bgchangevdo.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvilin.bgchangevdo.Interface.GPBCBGimage_Fragment_Listener;
import com.valvilin.bgchangevdo.R;
import com.valvilin.bgchangevdo.UtilsClass.GPBCRealPathUtil;
import com.valvilin.bgchangevdo.UtilsClass.GPBCUtils;

public class GPBCDefaultFileManagerFragment extends Fragment {
    /**
     * Time of the last accepted tap on the elapsed-realtime clock. It starts at zero, so the first
     * tap passes once the device has been up for more than a second.
     */
    private long mLastClickTime = 0;
    /**
     * Request code that startActivityForResult sends with the gallery pick.
     */
    private static final int REQUEST_FROM_GALLERY = 10;
    private Context context;
    private CardView defaultclick;
    private GPBCBGimage_Fragment_Listener GPBCBGimage_fragment_listener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.defaultfilemanager_view, container, false);
        context = view.getContext();
        init(view);
        return view;
    }

    private void init(View view) {
        defaultclick = view.findViewById(R.id.defaultclick);
        defaultclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Preventing multiple clicks, using threshold of one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                // The time is recorded only for accepted taps. After a tap at t, taps at t+0.3s,
                // t+0.6s and t+0.9s are rejected, and a tap at t+1.2s opens the picker again.
                mLastClickTime = SystemClock.elapsedRealtime();


                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_FROM_GALLERY);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick ends here without notifying the listener. The request code is not
        // compared.
        if (resultCode == Activity.RESULT_OK) {
            GPBCUtils.log("Inside ActivityREsult", "inside result:");
            // A result without a URI reports nothing.
            if (data.getData() != null) {

                // Each branch below assigns imagePath, so it is always set before the null check.
                String imagePath;
                // SDK < API11
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
                    imagePath = GPBCRealPathUtil.getRealPathFromURI_BelowAPI11(context, data.getData());

                    // SDK >= 11 && SDK < 19
                else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
                    imagePath = GPBCRealPathUtil.getRealPathFromURI_API11to18(context, data.getData());

                    // SDK >= 19 (Android 4.4)
                else {
                    GPBCUtils.log("Selected", "Selected Path:" + data.getData());
                    imagePath = GPBCRealPathUtil.getRealPathFromURI_API11to18(context, data.getData());
                }

                // Resolution can yield null. In that case, or when no listener has been
                // registered, the selection is dropped.
                if (imagePath != null)
                    if (GPBCBGimage_fragment_listener != null)
                        GPBCBGimage_fragment_listener.onImageSelect(imagePath);
            }
        }

    }

    /**
     * Stores the receiver for resolved image paths. It does not handle clicks itself, and a later
     * call replaces the earlier receiver.
     */
    public void onClickListener(GPBCBGimage_Fragment_Listener listener) {
        GPBCBGimage_fragment_listener = listener;
    }


}
