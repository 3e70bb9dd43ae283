/*
 * Shows the bundled privacypolicy.html asset in a WebView, with a banner ad above or below it. The
 * header back button and the system back both start the main screen and finish this one.
 */
package com.valvilin.bgchangevdo.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.valvilin.bgchangevdo.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class GPBCPrivacyPolicy extends AppCompatActivity
{
    private ImageView backbtn;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        backbtn= findViewById(R.id.previewback);

        MobileAds.initialize(this, getString(R.string.app_id));
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        WebView webview= findViewById(R.id.privacypolicyweb);
        // JavaScript is enabled for the local asset page loaded on the next line.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl("file:///android_asset/privacypolicy.html");

        backbtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // The default back finishes this screen; starting the main activity as well makes the main
        // screen the destination even when it is not below this one in the stack.
        super.onBackPressed();
        startActivity(new Intent(GPBCPrivacyPolicy.this, GPBCMainActivity.class));
        finish();
    }
}
