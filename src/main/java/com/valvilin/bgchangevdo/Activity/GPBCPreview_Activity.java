/*
 * Shows one image, whose path comes from the "Path" extra, and offers share, delete and
 * set-as-wallpaper actions. Setting a wallpaper first asks for confirmation, then tries the system
 * crop-and-set screen with request code 100, which onActivityResult reports on. If building or
 * starting that screen throws, setwallpaper opens the file into the shared fileInputStream field
 * and, on Android N and later, asks whether to apply it to the home screen, the lock screen or
 * both. Back may show the rating prompt from GPBCAppRater, depending on stored counters; otherwise
 * it returns to the creation list.
 */
package com.valvilin.bgchangevdo.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bumptech.glide.Glide;
import com.valvilin.bgchangevdo.GPBCAppRater;
import com.valvilin.bgchangevdo.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class GPBCPreview_Activity extends AppCompatActivity implements View.OnClickListener {


	private ImageView previewview;
	private ImageView onbackclick;
	private ImageView shareclick;
	/**
	 * Read from the "Path" extra in onCreate and used by every action, including after a delete.
	 */
	private String imagepath;
	private ImageView wallpaper;
	private ImageView deleteclick;
	private Context context;
	private AdView mAdView;
	/**
	 * Opened by setwallpaper(), then read and closed in the dialog's OK handler or closed on
	 * Cancel; stays null if the file could not be opened.
	 */
	private InputStream fileInputStream = null;
	private long mLastClickTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview);

		MobileAds.initialize(this, getString(R.string.app_id));
		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		context = this;
		init();
		imagepath = getIntent().getStringExtra("Path");
		Glide.with(GPBCPreview_Activity.this).load(Uri.fromFile((new File(imagepath)))).into(previewview);
	}

	private void init() {
		previewview = findViewById(R.id.previewview);
		onbackclick = findViewById(R.id.previewback);
		shareclick = findViewById(R.id.share);
		deleteclick = findViewById(R.id.delete);
		wallpaper = findViewById(R.id.wallpaper);
		onbackclick.setOnClickListener(this);
		shareclick.setOnClickListener(this);
		deleteclick.setOnClickListener(this);
		wallpaper.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.previewback:
				onBackPressed();
				break;
			// The FileProvider authority is the package name plus ".Provider"; if getUriForFile
			// throws, the chooser still opens, with no stream attached.
			case R.id.share:
				// Preventing multiple clicks, using threshold of 1 second
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				Intent share = new Intent();
				share.setAction(Intent.ACTION_SEND);
				try {
					Uri uri = FileProvider.getUriForFile(context, getPackageName() + ".Provider", new File(imagepath));
					share.putExtra(Intent.EXTRA_STREAM, uri);
				} catch (Exception e) {
					e.printStackTrace();
				}
				share.setType("image/*");
				// Lets the app chosen in the chooser read the content URI without any storage
				// permission of its own.
				share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(Intent.createChooser(share, "share"));

				break;
			case R.id.delete:
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("You want to delete this image?");
				builder.setCancelable(true);
				builder.setPositiveButton(
						"Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								File file = new File(imagepath);
								if (file.exists()) {
									// After Yes, the file is removed if present and onBackPressed
									// runs, which may show the rating prompt before leaving this
									// screen.
									file.delete();
								}
								onBackPressed();
							}
						});

				builder.setNegativeButton(
						"No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

				AlertDialog deletealert = builder.create();
				deletealert.show();
				break;
			case R.id.wallpaper:
				WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
				Log.e("TAG", "inside of wallpaper");
				AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
				builder2.setMessage("You want to set this image as wallpaper?");
				// Not cancelable, so only Yes or No closes the dialog.
				builder2.setCancelable(false);
				builder2.setPositiveButton(
						"Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								try {
									// Uses a content URI from the same provider as sharing; any
									// exception from building or starting the crop screen falls
									// through to setwallpaper, which sets the image directly.
									Intent intent = myWallpaperManager.getCropAndSetWallpaperIntent(FileProvider.getUriForFile(context, context.getPackageName() + ".Provider", new File(imagepath)));
									startActivityForResult(intent, 100);
								} catch (Exception e) {
									setwallpaper(imagepath);
								}
							}
						});

				builder2.setNegativeButton(
						"No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

				AlertDialog wallpaperalert = builder2.create();
				wallpaperalert.show();
				break;

		}
	}

	/**
	 * The chooser dialog is built only from API 24 (N) up, where setStream takes a target flag;
	 * below that no dialog is shown.
	 */
	private void setwallpaper(String path) {
		WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
		Log.e("TAG", "inside of setwallpaper");
		try {
			// On FileNotFoundException the field keeps whatever value it had before.
			fileInputStream = new DataInputStream(new FileInputStream(path));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e("TAG", "inside of setwallpaper exception:" + e.getMessage());
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.wallpaper_dialog);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setCancelable(false);
			final RadioGroup groupradio = dialog.findViewById(R.id.groupradio);
			dialog.findViewById(R.id.cancelclick).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						if (fileInputStream != null)
							fileInputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					dialog.dismiss();
				}
			});
			dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The checked radio button is looked up by id, and the choice is matched on
					// its trimmed label text, so the labels in wallpaper_dialog must read exactly
					// as below; any other label sets both screens.
					int check = groupradio.getCheckedRadioButtonId();
					RadioButton rdBtn = dialog.findViewById(check);
					try {
						if (rdBtn.getText().toString().trim().equals("Set as wallpaper")) {
							// A null crop rectangle applies the whole image; true allows the
							// wallpaper to be backed up.
							myWallpaperManager.setStream(fileInputStream, null, true, WallpaperManager.FLAG_SYSTEM);
						} else if (rdBtn.getText().toString().trim().equals("Set as lock screen")) {
							myWallpaperManager.setStream(fileInputStream, null, false, WallpaperManager.FLAG_LOCK);
						} else {
							myWallpaperManager.setStream(fileInputStream, null, true, WallpaperManager.FLAG_SYSTEM);
							// the first call consumed the stream, so the lock screen needs a fresh one
							InputStream lockstream = new FileInputStream(path);
							myWallpaperManager.setStream(lockstream, null, false, WallpaperManager.FLAG_LOCK);
							lockstream.close();
						}
						fileInputStream.close();
						Snackbar.make(wallpaper, "Image is set as wallpaper.", Snackbar.LENGTH_LONG)
								.setAction("Action", null).show();
					} catch (IOException e) {
						// Any IOException from the setStream calls or the closes shows the failure
						// message instead; the dialog is dismissed in both cases.
						e.printStackTrace();
						Snackbar.make(wallpaper, "Wallpaper could not be set.", Snackbar.LENGTH_LONG).show();
					}
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	private Bitmap centerCropWallpaper(Bitmap source, int newWidth, int newHeight) {
		int sourceWidth = source.getWidth();
		int sourceHeight = source.getHeight();
		float xScale = (float) newHeight / sourceHeight;
		int scaledWidth = (int) (xScale * sourceWidth);
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(source, scaledWidth, newHeight, false);
		int xCrop = scaledWidth / 2 - sourceWidth / 2;
		int yCrop = 0;
		scaledBitmap = Bitmap.createBitmap(scaledBitmap, xCrop, yCrop, scaledWidth - xCrop, newHeight);
		return scaledBitmap;
	}

	@Override
	public void onBackPressed() {
		// Counters come from the "app_rater1" preferences, defaulting to 1, and the dates default
		// to 0 when nothing has been stored.
		SharedPreferences preferences = getSharedPreferences("app_rater1", MODE_PRIVATE);
		int launch_count = preferences.getInt("total_launch_count", 1);
		int never_count = preferences.getInt("never_count", 1);
		int rate_count = preferences.getInt("rate_count", 1);
		Long date_firstLaunch = preferences.getLong("first_launch_date_time", 0);
		Long date_for_next_time = preferences.getLong("launch_date_time", 0);

		// A first-launch date of 0 means none has been stored yet, so the rating prompt is shown
		// at once.
		if (date_firstLaunch == 0)
		{
			Log.d("abcdfgg", "onCreate: "+date_for_next_time+DateUtils.DAY_IN_MILLIS);
			GPBCAppRater.app_launched(GPBCPreview_Activity.this, R.layout.rate_us_layout, R.id.never, R.id.remindme, R.id.rate_now);
		} else if (System.currentTimeMillis() >= (date_for_next_time + DateUtils.DAY_IN_MILLIS) && launch_count <= 3 && never_count <= 1 && rate_count <= 2) {
			GPBCAppRater.app_launched(GPBCPreview_Activity.this, R.layout.rate_us_layout, R.id.never, R.id.remindme, R.id.rate_now);
		} else {
			super.onBackPressed();
			// Starts the list screen fresh so it re-reads the folder, which matters after a
			// delete.
			startActivity(new Intent(GPBCPreview_Activity.this, GPBCMy_Creation.class));
			finish();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches request code 100 from the wallpaper case; a cancelled crop screen shows no
		// message.
		if (resultCode == Activity.RESULT_OK && requestCode == 100) {
			Snackbar.make(wallpaper, "Image is set as wallpaper.", Snackbar.LENGTH_LONG)
					.setAction("Action", null).show();
		}
	}
}
