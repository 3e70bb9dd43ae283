/*
 * Presents a fixed list of garden quotes in a vertical RecyclerView and returns the tapped one to
 * the screen that started this activity. The adapter receives this activity as its
 * GPBCQuotesinterface listener and calls categaryselected with the chosen text. That method puts
 * the text in the "quotes" extra, sets RESULT_OK and finishes. The header back button uses the
 * default back, so the caller gets no result data.
 */
package com.valvilin.bgchangevdo.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.valvilin.bgchangevdo.Adapter.GPBCCategaryadapter;
import com.valvilin.bgchangevdo.Interface.GPBCQuotesinterface;
import com.valvilin.bgchangevdo.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class GPBCQuotes_Activity extends AppCompatActivity implements GPBCQuotesinterface
{

	private ImageView bgselectback;
	RecyclerView quoteslisrecyclerview;
	GPBCCategaryadapter GPBCCategaryadapter;
	private Context context;

	/**
	 * Array order is display order, and the tapped string is returned verbatim as the result.
	 */
	String[] quotes = new String[]{"Gardens are not made by singing ‘Oh, how beautiful,’ and sitting in the shade."
			,"God Almighty first planted a garden. And indeed, it is the purest of human pleasures."
	,"A society grows great when old men plant trees whose shade they know they shall never sit in."
	,"The garden suggests there might be a place where we can meet nature halfway."
	,"It is a golden maxim to cultivate the garden for the nose, and the eyes will take care of themselves."
	,"A weed is a plant that has mastered every survival skill except for learning how to grow in rows."
	,"Gardening is how I relax. It’s another form of creating and playing with colors."
	,"Gardening simply does not allow one to be mentally old, because too many hopes and dreams are yet to be realized."
	,"If you’ve never experienced the joy of accomplishing more than you can imagine, plant a garden."
	,"The flower which is single need not envy the thorns that are numerous."
	,"The garden suggests there might be a place where we can meet nature halfway."
	,"I don't like formal gardens. I like wild nature. It's just the wilderness instinct in me, I guess."
	,"And forget not that the earth delights to feel your bare feet and the winds long to play with your hair."
	,"I like gardening - it's a place where I find myself when I need to lose myself."
	,"A flower falls, even though we love it; and a weed grows, even though we do not love it."
	,"It is only the farmer who faithfully plants seeds in the Spring, who reaps a harvest in the Autumn."
	,"Plant and your spouse plants with you; weed and you weed alone."};

	private AdView mAdView;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quotes_frame);

		MobileAds.initialize(this, getString(R.string.app_id));
		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		context=this;
		init();
	}

	private void init()
	{
		bgselectback= findViewById(R.id.bgselectback);
		quoteslisrecyclerview= findViewById(R.id.quoteslisrecyclerview);
		// Passing this activity as the listener is what routes taps back to categaryselected.
		GPBCCategaryadapter=new GPBCCategaryadapter(context,quotes,this);
		quoteslisrecyclerview.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
		quoteslisrecyclerview.setAdapter(GPBCCategaryadapter);

		bgselectback.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Leaves without calling setResult, so a caller waiting for a result receives
				// RESULT_CANCELED and no "quotes" extra.
				onBackPressed();
			}
		});
	}

	/**
	 * Only a caller that started this activity with startActivityForResult receives the chosen
	 * quote.
	 */
	@Override
	public void categaryselected(String data)
	{
		Intent returnIntent = new Intent();
		returnIntent.putExtra("quotes",data);
		// setResult must come before finish for the result to reach the caller.
		setResult(RESULT_OK,returnIntent);
		finish();
	}
}
