/*
 * Lists the files saved in the app's folder on external storage in a three-column grid, newest
 * first. Tapping one opens it in the preview screen and shows an interstitial ad if one is loaded.
 * onCreate wires the views in init, fills mycreationpath in showImageList, and only then builds
 * the adapter, or shows the empty view if nothing was found. A single mLastClickTime debounces all
 * three tap handlers together. Back, whether from the header button or the system, clears the task
 * and starts a fresh main screen.
 */
package com.valvilin.bgchangevdo.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvilin.bgchangevdo.Adapter.GPBCBGimageList_Adapter;
import com.valvilin.bgchangevdo.Interface.GPBCBGimage_Fragment_Listener;
import com.valvilin.bgchangevdo.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GPBCMy_Creation extends AppCompatActivity implements GPBCBGimage_Fragment_Listener
{
    private Context context;
    private RecyclerView mycreationlist;
    /**
     * Absolute paths, newest first; filled by showImageList and handed to the adapter in
     * loadimage, so it must be filled before loadimage runs.
     */
    private ArrayList<String> mycreationpath;
    private ImageView mycreationback;
    private GPBCBGimageList_Adapter GPBCBGimageList_adapter;
    private LinearLayout nofileview;
    private CardView edit_new_click;

    private AdView mAdView;
    InterstitialAd mInterstitialAd;

    /**
     * Shared by the back button, the create-new button and onImageSelect, so a tap on any of them
     * blocks all three for 1000 ms; e.g. a tap at 5000 ms elapsed makes a tap at 5600 ms do
     * nothing.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mycreationpath=new ArrayList<>();
        context=this;
        setContentView(R.layout.my_creation);

        MobileAds.initialize(this, getString(R.string.app_id));
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Interstitial ad, reloaded each time it is closed
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.full_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed()
            {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        // init must run first because the empty-state branch uses nofileview found there, and
        // showImageList must run before the size check reads the list.
        init();
        showImageList();
        // A missing, unreadable or empty folder leaves the list empty, so no adapter is ever set
        // and only the empty view shows.
        if (mycreationpath.size()<=0) {
            nofileview.setVisibility(View.VISIBLE);
        } else {
            loadimage();
        }
    }

    private void init()
    {
        mycreationback= findViewById(R.id.mycreationback);
        mycreationlist= findViewById(R.id.mycreationlist);
        nofileview= findViewById(R.id.nofileview);

        edit_new_click= findViewById(R.id.edit_new_click);
        mycreationback.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Preventing multiple clicks, using threshold of 1 second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                onBackPressed();
            }
        });

        edit_new_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Log.d("Mycreation", "onClick: insdie edit new activtiy");
                Intent restartIntent = new Intent(GPBCMy_Creation.this, GPBCMainActivity.class);
                // Marks the main screen as opened from here; finish() then drops this list from
                // the back stack.
                restartIntent.putExtra("from","mycreation");
                startActivity(restartIntent);
                finish();
            }
        });
    }

    private void loadimage()
    {
        // Passes this activity as the listener, so taps in the grid arrive at onImageSelect with
        // the tapped path.
        GPBCBGimageList_adapter =new GPBCBGimageList_Adapter(context,mycreationpath,this,null,0);
        mycreationlist.setLayoutManager(new GridLayoutManager(context, 3));
        mycreationlist.setAdapter(GPBCBGimageList_adapter);
    }

    private void showImageList() {

        // File.list returns every entry name in the folder, subfolders included, so each one
        // becomes a grid item.
        File listFile = new File(Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.app_folder_name));

        if (listFile.exists()) {
            String[] dirlist = listFile.list();
            // null when the folder cannot be read, e.g. without the storage permission; the list
            // then stays empty.
            if (dirlist == null) {
                return;
            }
            for (int i = 0; i < dirlist.length; i++) {
                // Names from list() are relative, so each is rewritten in place to the full path
                // the adapter and preview need.
                dirlist[i] = (Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.app_folder_name) + "/"
                        + dirlist[i]);
            }

            Collections.addAll(mycreationpath,dirlist);

            //sort to DESC order by modification date
            Collections.sort(mycreationpath, new Comparator<String>() {
                @Override
                public int compare(String arg1, String arg2) {
                    return Long.valueOf(new File(arg1).lastModified()).compareTo(new File(arg2).lastModified());
                }
            });
            Collections.reverse(mycreationpath);
        }

    }

    @Override
    public void onImageSelect(String path)
    {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        Intent previewintent=new Intent(this,GPBCPreview_Activity.class);
        previewintent.putExtra("Path",path);
        startActivity(previewintent);

        // The preview activity is started first, so the ad appears over it; if no ad is loaded
        // yet, the tap only logs.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closes this activity and those below it in the task before starting a new main screen,
        // so back never returns to earlier screens.
        finishAffinity();
        startActivity(new Intent(this, GPBCMainActivity.class));
        finish();
    }
}
