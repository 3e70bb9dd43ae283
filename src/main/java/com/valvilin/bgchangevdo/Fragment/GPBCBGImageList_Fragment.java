/*
 * Shows a full-screen, transparent-backed dialog with a vertical list of posters plus camera,
 * gallery and back buttons. The poster adapter calls back into onPosterClick, which passes the
 * chosen path on to the listener registered through setStickerListener and then closes the dialog.
 * The camera and gallery buttons only forward to that same listener and leave the dialog open,
 * while the back button just dismisses it. The listener must be registered before the user taps,
 * or poster taps only dismiss and camera and gallery taps do nothing.
 */
package com.valvilin.bgchangevdo.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvilin.bgchangevdo.Adapter.GPBCPosterlist_Adapter;
import com.valvilin.bgchangevdo.Interface.GPBCBGImageClickListener;
import com.valvilin.bgchangevdo.Interface.GPBCPosterClickListener;
import com.valvilin.bgchangevdo.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GPBCBGImageList_Fragment extends DialogFragment implements GPBCPosterClickListener,View.OnClickListener {

    /**
     * Taken from the inflated view in onCreateView, so it is null until the view exists.
     */
    private Context context;
    private RecyclerView posterlistrecycleview;
    private GPBCPosterlist_Adapter GPBCPosterlist_adapter;
    private ImageView cameraclick,galleryclick;
    /**
     * Receiver for poster, camera and gallery events, set through setStickerListener; every use
     * checks it for null.
     */
    private GPBCBGImageClickListener GPBCBGImageClickListener;
    private ImageView Onfragmentback;
    private CoordinatorLayout.Behavior behavior;

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() can be null when the fragment is used as a plain embedded fragment, so the
        // window changes are skipped then.
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Done after super.onStart(), which shows the dialog, so the match-parent size applies
            // to the window that is already on screen instead of the default dialog size.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The transparent drawable removes the default dialog frame, so only the inflated
            // layout's own background is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_bgimage_list,container,false);
        context = view.getContext();
        init(view);
        return view;
    }
    /**
     * Wires the three buttons to this fragment's onClick and gives the adapter this fragment as
     * its poster-click callback.
     */
    private void init(View view)
    {
        cameraclick = view.findViewById(R.id.cameraclick);
        galleryclick = view.findViewById(R.id.galleryclick);
        Onfragmentback = view.findViewById(R.id.Onfragmentback);
        cameraclick.setOnClickListener(this);
        galleryclick.setOnClickListener(this);
        Onfragmentback.setOnClickListener(this);
        posterlistrecycleview = view.findViewById(R.id.posterlistrecycleview);
        GPBCPosterlist_adapter = new GPBCPosterlist_Adapter(context, this);
        posterlistrecycleview.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        posterlistrecycleview.setAdapter(GPBCPosterlist_adapter);
        Log.e("BGFRagment", "inside init: " );
    }
    /**
     * Builds one Typeface for each file in the assets "Font" folder, in the order
     * AssetManager.list returns them; an empty folder gives an empty list.
     */
    public static List<Typeface> getDefaulttextstyle( Context context)
    {
        List<Typeface> typefacelist= new ArrayList<>();

        AssetManager assetManager = context.getResources().getAssets();
        String BUILD_IN_FONTPATH = "Font";
        String[] assetsDiurlList=null;

        try {
            assetsDiurlList = assetManager.list(BUILD_IN_FONTPATH);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(assetsDiurlList.length>0)
        { for(int i=0;i<assetsDiurlList.length;i++)
           typefacelist.add(Typeface.createFromAsset(context.getAssets(),
                    "Font/" + assetsDiurlList[i]));

        }

            Log.d("Textstylepicker", "textarray size:" + typefacelist.size());

        return typefacelist;
    }

    @Override
    public void onMoreSelect(String more) {

    }

    @Override
    public void onPosterClick(String posterpath) {
        Log.d("TAG", "onPosterClick: "+posterpath);

        // Without a listener the tap does not reach the caller, and the dialog still closes below.
        if (GPBCBGImageClickListener != null) {
            try {
                InputStream istr = context.getAssets().open("BgImage/Category1/effect_1.png");
                BitmapFactory.decodeStream(istr);
                istr.close();
            } catch (IOException e) {
                Log.e("TAG", " insdie exception :"+e.getMessage() );
            }

            // The adapter's path string is passed on unchanged.
            GPBCBGImageClickListener.onBgClickListener(posterpath);
        }
        // Runs whether or not a listener is set, so picking a poster always ends the dialog.
        dismiss();
    }

    /**
     * Sets the receiver for poster, camera and gallery events; call it before the dialog is shown
     * so that early taps are not lost.
     */
    public void setStickerListener(GPBCBGImageClickListener GPBCBGImageClickListener) {
        this.GPBCBGImageClickListener = GPBCBGImageClickListener;
    }

    @Override
    public void onClick(View view) {
        // Camera and gallery taps leave the dialog open so the caller decides when to close it;
        // only the back button dismisses it here.
        switch (view.getId()) {
            case R.id.cameraclick:
               if(GPBCBGImageClickListener!=null)
                 GPBCBGImageClickListener.cameraclick();
                break;
            case R.id.galleryclick:
               if(GPBCBGImageClickListener!=null)
                 GPBCBGImageClickListener.galleryclick();
                break;
            case R.id.Onfragmentback:
                dismiss();
                break;
        }
    }


}
