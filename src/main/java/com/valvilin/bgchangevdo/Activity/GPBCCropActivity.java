/*
 * Lets the user pick or shoot a photo, trace a freehand outline around part of it, rub out
 * leftover pixels with a brush, and hand the result back to the calling screen. Control moves
 * through two panels in one layout: a permission check, then the cropper, where setupcropview and
 * GPBCCropView fill the static GPBCCropView.points list. Then aftercrop and createTrimmedBitmap
 * produce alteredBitmap, and the eraser edits bitmapMaster through recorded paths. Saving scales
 * the erased mask back onto the full-size bitmap, publishes it through GPBCUtils.cropimage and
 * finishes with RESULT_OK. A chosen picture's file path is written into this activity's own
 * intent, so going back from the eraser to the cropper reloads the same image.
 */
package com.valvilin.bgchangevdo.Activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilin.bgchangevdo.EraserView.GPBCBrushImageView;
import com.valvilin.bgchangevdo.EraserView.GPBCTouchImageView;
import com.valvilin.bgchangevdo.Interface.GPBCCropCompiteInterface;
import com.valvilin.bgchangevdo.R;
import com.valvilin.bgchangevdo.UtilsClass.GPBCUtils;
import com.valvilin.bgchangevdo.View.GPBCCropView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

/**
 * Holds the state of both the cropper and the eraser as fields. Which panel is live depends only
 * on the visibility of handcropmainview and erasermainview, which ViewNewhandcroper and Vieweraser
 * swap.
 */
public class GPBCCropActivity extends AppCompatActivity {

    public static final String EXTRA_IMAGE_PATHS = "extra_image_paths";
    private static final int PICK_REQUEST = 53;
    private static final int REQUEST_CAPTURE_IMAGE = 100;
    private static final int GET_RESULT = 400;
    /**
     * Full-size result built by makeHighResolutionOutput and assigned to GPBCUtils.cropimage; it
     * stays null until the user taps done.
     */
    private Bitmap highResolutionOutput;
    /**
     * Number of single-finger move events after which a second finger no longer switches the
     * eraser into pan or zoom; see lineTopoint and the touch listener.
     */
    private int initialDrawingCountLimit = 20;
    /**
     * Set only when resizeBitmapByCanvas drew a scaled copy; makeHighResolutionOutput uses it to
     * tell whether bitmapMaster is smaller than originalBitmap.
     */
    private boolean isImageResized;
    private Point mainViewSize;

    private int imageViewWidth;
    private int imageViewHeight;

    private float currentx, currenty;
    /**
     * Touch state of the eraser listener: 1 while a single-finger stroke is drawn, 2 while two
     * fingers pan or zoom, 0 after a finger lifts.
     */
    private int MODE;

    private RelativeLayout rlImageViewContainer;
    private ImageView ivUndo, ivRedo;

    /**
     * bitmapMaster is the bitmap shown and erased live, and canvasMaster draws into it;
     * lastEditedBitmap is the baseline holding strokes that have already left the undo history.
     */
    private Canvas canvasMaster;
    private Bitmap bitmapMaster;
    private Bitmap resizedBitmap, lastEditedBitmap, originalBitmap;

    private GPBCTouchImageView GPBCTouchImageView;
    private GPBCBrushImageView GPBCBrushImageView;
    private Path drawingPath;
    /**
     * paths and brushSizes are parallel, so index i of one pairs with index i of the other and
     * every add or remove must touch both; the redo pair follows the same rule.
     */
    private ArrayList<Path> paths = new ArrayList<>(), redoPaths = new ArrayList<>();
    private Vector<Integer> brushSizes = new Vector<>(), redoBrushSizes = new Vector<>();
    /**
     * Brush width in bitmap pixels for the current stroke, fixed when the stroke starts by
     * dividing the on-screen size by the zoom.
     */
    private int updatedBrushSize;
    private int initialDrawingCount;
    private boolean isTouchOnBitmap;
    private boolean isMultipleTouchErasing;

    private LinearLayout llTopBar, eraserview;
    private SeekBar sbOffset, sb_softness;

    /**
     * Vertical distance in screen pixels between the finger and the point actually erased, so the
     * finger does not hide the erased area; the offset seekbar sets it from 0 to 350.
     */
    private int offset = 150;
    private int softness = 10;
    /**
     * Most strokes kept for undo; older ones are burned into lastEditedBitmap and can no longer be
     * undone.
     */
    private int undoLimit = 10;

    /**
     * Brush diameter on screen; the width seekbar maps its 0 to 150 progress onto 20 to 170.
     */
    private float brushSize = 50;
    private ImageView ivDone, galleryclick;
    private ProgressDialog ProgressDialog;
    private boolean eraserclick = false;
    private
    LinearLayout erasermainview;
    private ImageView eraserbtn,eraserback;
    private
    LinearLayout croperviewparent;
    private ImageView cameraclick;
    private ImageView handcropback,firsttime;
    private ImageView rotate;
    private int rotatevalue;
    private Bitmap newbitmap;
    private Context context;
    private ImageView manualcut;
    private SeekBar sbWidth;
    private LinearLayout widthcontainer;
    private AdView mAdView;

    private File photoFile;

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        MobileAds.initialize(this, getString(R.string.app_id));
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        context = this;
        // Building either panel waits on this call, which shows the cropper only once both storage
        // permissions are held.
        performafterpermission();
    }

    /**
     * Binds the cropper panel's views and sets its listeners; it runs every time ViewNewhandcroper
     * shows the cropper, so each call replaces the listeners set before and resets rotatevalue.
     */
    private void initfornewcroper() {
        croperviewparent = findViewById(R.id.croperviewparent);
        cameraclick = findViewById(R.id.cameraclick);
        galleryclick = findViewById(R.id.galleryclick);
        handcropback = findViewById(R.id.handcropback);
        firsttime = findViewById(R.id.firsttime);
        handcropmainview = findViewById(R.id.handcropmainview);
        skip = findViewById(R.id.skip);
        hintlayout = findViewById(R.id.hintlayout);
        autocut = findViewById(R.id.autocut);
        manualcut = findViewById(R.id.manualcut);
        autocuttext = findViewById(R.id.autocuttext);
        manualcuttext = findViewById(R.id.manualcuttext);
        rotate=findViewById(R.id.rotate);
        rotatevalue=0;

        cameraclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCameraIntent();
            }
        });
        galleryclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_REQUEST);
            }
        });

        // The crop view calls oncropdone when an outline is finished, and its keep-inside flag
        // goes straight into AftercropAsync.
        GPBCCropCompiteInterface = new GPBCCropCompiteInterface() {
            @Override
            public void oncropdone(Boolean keepInside) {
                new AftercropAsync().execute(keepInside);
            }
        };
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mis-clicking prevention, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();


                GPBCUtils.log(TAG,"inside ok click:"+ GPBCCropView.points.size());
                // The outline counts as absent when it has ten or fewer points; the whole picture
                // then goes to the eraser, using newbitmap, which holds the image before it was
                // resized to the screen. Otherwise the outline is applied and its inside is kept.
                if (GPBCCropView.points.size()<=10&&newbitmap != null) {
                    alteredBitmap = newbitmap;
                    Vieweraser();
                } else {
                    new AftercropAsync().execute(true);
                }
            }
        });
        handcropback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        hintlayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                GPBCUtils.log("CropActivty","inside hint view clik");
                // Hides the hint on the first touch and returns false, so the same touch still
                // reaches the views beneath it.
                hintlayout.setVisibility(View.GONE);
                return false;
            }
        });

        autocuttext.setTextColor(context.getResources().getColor(R.color.white));
        autocut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the auto-cut task; its onPostExecute opens the eraser only on a true
                // result and otherwise shows a toast.
                new creatbitmap().execute();
                autocuttext.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                manualcuttext.setTextColor(context.getResources().getColor(R.color.white));
            }
        });

        manualcut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private FrameLayout hintlayout;
    private Bitmap alteredBitmap;
    private Bitmap selectedbitmap;
    private LinearLayout handcropmainview;

    private GPBCCropView GPBCCropView_2;
    private TextView skip;
    private CardView autocut;
    private TextView autocuttext, manualcuttext;
    private GPBCCropCompiteInterface GPBCCropCompiteInterface;

    /**
     * Loads the picture for the cropper from the file path in the SelectedUri extra when there is
     * one, otherwise from a copy of GPBCUtils.reEditbitmap. It then resizes the picture to the
     * screen and installs a fresh GPBCCropView in croperviewparent.
     */
    private void setupcropview() {
        Display display = getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        int screenWidth = screenSize.x;
        int screenHeight = screenSize.y;

        if (getIntent().getStringExtra("SelectedUri") != null) {
            String path = getIntent().getStringExtra("SelectedUri");
            GPBCUtils.log(TAG, "path:" + path);
            File sourceFile = new File(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            selectedbitmap = BitmapFactory.decodeFile(sourceFile.getAbsolutePath(), options);
            ExifInterface ei = null;
            try {
                ei = new ExifInterface(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The EXIF orientation tag says how the stored pixels must be turned to stand upright,
            // so rotating here makes the cropper show the photo the right way up; any other value,
            // undefined included, leaves the bitmap as decoded.
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    selectedbitmap = rotateImage(selectedbitmap, 90);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    selectedbitmap = rotateImage(selectedbitmap, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    selectedbitmap = rotateImage(selectedbitmap, 270);
                    break;
            }
            // newbitmap keeps this upright, full-size picture for the skip button before
            // selectedbitmap is replaced by its screen-sized copy.
            newbitmap = selectedbitmap;
        } else {
            // The copy gives the cropper its own immutable bitmap, separate from the shared static
            // one.
            selectedbitmap = GPBCUtils.reEditbitmap.copy(Bitmap.Config.ARGB_8888, false);
            newbitmap = selectedbitmap;
        }

        if (getIntent().getBooleanExtra("Trayicon", false)) {
            tryicon = true;
        }

        if (selectedbitmap != null) {
            int ratio = selectedbitmap.getWidth() / selectedbitmap.getHeight();
            // The crop view and the overlay in aftercrop are both sized from the display, so the
            // traced points fall on pixels of this resized bitmap one for one.
            selectedbitmap = resize(selectedbitmap, screenWidth, screenHeight);
            GPBCCropView_2 = new GPBCCropView(GPBCCropActivity.this, selectedbitmap, GPBCCropCompiteInterface);
            croperviewparent.removeAllViews();
            croperviewparent.addView(GPBCCropView_2);
        }

        // firsttime1 shows the crop hint on every entry, while firsttime shows it only while the
        // firstTime preference is unset.
        firsttime1(R.drawable.firsttimecrop);
    }
    /**
     * Returns a new bitmap turned clockwise by angle degrees, with filtering. For 90 or 270 the
     * width and height swap, so a 4000x3000 photo becomes 3000x4000.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }
    private boolean tryicon = false;
    private boolean permissiongranted = false;
    private String TAG = this.getClass().getName();
    /**
     * Shows the hint image only while the firstTime preference is unset; the flag is written and
     * committed synchronously on that first display, so later calls skip it. The image's touch
     * listener hides it and consumes the touch whether or not it was shown.
     */
    private void firsttime(int img_res) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(GPBCCropActivity.this);
        boolean runbefor = sp.getBoolean("firstTime", false);
        if (!runbefor) {
            hintlayout.setVisibility(View.VISIBLE);
            firsttime.setVisibility(View.VISIBLE);
            firsttime.setImageResource(img_res);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("firstTime", true);
            editor.commit();
        }
        firsttime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                firsttime.setVisibility(View.GONE);
                return true;
            }
        });
    }

    private void firsttime1(int img_res) {
        hintlayout.setVisibility(View.VISIBLE);
        firsttime.setVisibility(View.VISIBLE);
        firsttime.setImageResource(img_res);
    }

    private long mLastClickTime = 0;

    /**
     * Runs on the AsyncTask worker thread. It fills the traced outline on a transparent overlay
     * the size of the screen, then draws selectedbitmap over it with SRC_IN to keep the pixels
     * inside the outline or SRC_OUT to keep those outside, and trims the result. It returns false
     * when trimming leaves nothing, and alteredBitmap is then unchanged.
     */
    private boolean aftercrop(Boolean keepinside) {
        boolean ret = true;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        try {
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        } catch (Exception ignored) {
        }
        int screenWidth = displaymetrics.widthPixels;
        int screenHeight = displaymetrics.heightPixels;
        Display display = getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);

        // selectedbitmap is always the ARGB_8888 output of resize by the time the crop view
        // exists, so the overlay has an alpha channel for the Porter-Duff modes below.
        Bitmap bmOverlay = Bitmap.createBitmap(screenWidth , screenHeight, selectedbitmap.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Path path = new Path();

        // The outline starts at the first traced point, and filling closes it back there.
        for (int i = 0; i < GPBCCropView.points.size(); i++) {
            if (i == 0) {
                path.moveTo(GPBCCropView.points.get(i).x, GPBCCropView.points.get(i).y);
            }
            path.lineTo(GPBCCropView.points.get(i).x, GPBCCropView.points.get(i).y);
        }

        // The default Paint fills with opaque black; only its alpha matters, because the next draw
        // keeps or drops source pixels by the destination alpha.
        canvas.drawPath(path, paint);
        path.setFillType(Path.FillType.INVERSE_WINDING);
        if (keepinside) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }
        // Example: with keepinside true, a pixel inside the outline (overlay alpha 255) keeps the
        // photo's pixel and one outside (alpha 0) stays transparent; SRC_OUT gives the reverse.
        canvas.drawBitmap(selectedbitmap, 0f, 0f, paint);
        Bitmap alterBitmap = createTrimmedBitmap(bmOverlay);

        if (alterBitmap != null) {
            alteredBitmap = alterBitmap;
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * Shows a modal progress dialog and runs aftercrop off the main thread. It then either opens
     * the eraser on the new alteredBitmap or clears the outline in the crop view and asks the user
     * to crop again.
     */
    private class AftercropAsync extends AsyncTask<Boolean, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressDialog = new ProgressDialog(GPBCCropActivity.this);
            ProgressDialog.setMessage("Please Wait...");
            ProgressDialog.setCanceledOnTouchOutside(false);
            ProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Boolean... keepinside) {
            return aftercrop(keepinside[0]);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            ProgressDialog.dismiss();
            if (aBoolean) {
                croperviewparent.removeAllViews();
                Vieweraser();
            } else {
                GPBCCropView_2.removeselection();
                Snackbar.make(firsttime, "Something went wrong please crop again.", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        }
    }

    // Cuts the bitmap down to the bounds of its non-transparent pixels; returns null if nothing is left.
    public static Bitmap createTrimmedBitmap(Bitmap bmp) {
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();
        int smallX=0, largeX=0, smallY=0, largeY=0;
        int i, j;

        // Starting every bound at the full size means a fully transparent bitmap gives Width =
        // 1-imgWidth. createBitmap then throws, and the catch returns null.
        smallX = imgWidth;
        largeX = imgWidth;
        smallY = imgHeight;
        largeY = imgHeight;

        // Scans every pixel column by column. smallX and smallY end at the first column and row
        // with content; largeX and largeY end as imgWidth minus the last such column and imgHeight
        // minus the last such row. Any pixel value other than 0 counts as content.
        for (i = 0; i < imgWidth; i++) {
            for (j = 0; j < imgHeight; j++) {
                if (bmp.getPixel(i, j) != Color.TRANSPARENT) {
                    if (i < smallX)
                        smallX = i;
                    if ((imgWidth-i) < largeX)
                        largeX = (imgWidth-i);
                    if (j < smallY)
                        smallY = j;
                    if ((imgHeight-j) < largeY)
                        largeY = (imgHeight-j);

                }
            }
        }
        Log.d("ImageCropActivity", "left:"+smallX+" right:"+largeX+" top:"+ smallY + " bottom:" + largeY);
        // Example: a bitmap 100 pixels wide with content in columns 10 to 59 gives smallX 10 and
        // largeX 100 - 59 = 41, so Width = 100 - 10 - 41 + 1 = 50, exactly columns 10 to 59;
        // Height is found the same way.
        int Width = imgWidth - smallX - largeX + 1;
        Log.d("ImageCropActivity", "width:"+Width);
        int Height = imgHeight - smallY - largeY + 1;
        Log.d("ImageCropActivity", "height:"+Height);

        try {
            Bitmap bitmap = Bitmap.createBitmap(bmp, smallX, smallY, Width, Height);
            return bitmap;
        } catch (Exception e) {
            Log.d("ImageCropActivity", "Exception:"+e.getMessage());
            return null;
        }
    }




    /**
     * Draws bitmap on a new ARGB_8888 canvas of newWidth by newHeight from the top-left corner,
     * scaled by the width ratio alone. Example: a 1000x2000 image drawn into 1080x1920 is scaled
     * by 1.08 to 1080x2160, so its bottom 240 rows fall outside and are clipped; a wider image
     * leaves the lower part transparent.
     */
    private Bitmap resize(Bitmap bitmap, int newWidth, int newHeight) {
        Bitmap output = Bitmap.createBitmap(newWidth,
                newHeight, Bitmap.Config.ARGB_8888);

        float originalWidth = bitmap.getWidth();
        float originalHeight = bitmap.getHeight();

        Canvas canvas = new Canvas(output);
        float scale = newWidth / originalWidth;
        Matrix m = new Matrix();
        m.preScale(scale, scale);

        Paint paint = new Paint();
        paint.setFilterBitmap(true);

        canvas.drawBitmap(bitmap, m, paint);


        return output;
    }

    /**
     * Prepares the eraser for alteredBitmap. It binds the eraser views and makes alteredBitmap the
     * originalBitmap that saving scales back to. It then builds bitmapMaster through setBitMap and
     * centres the brush preview on the screen. initViews must run first, because setBitMap uses
     * the view fields it sets.
     */
    private void initforeraser() {
        drawingPath = new Path();
        Display display = getWindowManager().getDefaultDisplay();
        mainViewSize = new Point();
        display.getSize(mainViewSize);

        initViews();
        originalBitmap = alteredBitmap;
        setBitMap();
        updateBrush(mainViewSize.x / 2, mainViewSize.y / 2);
        GPBCTouchImageView.sharedConstructing(getApplicationContext());
    }

    private void initViews() {
        GPBCTouchImageView = findViewById(R.id.drawingImageView);
        GPBCBrushImageView = findViewById(R.id.brushContainingView);
        llTopBar = findViewById(R.id.ll_top_bar);
        rlImageViewContainer = findViewById(R.id.rl_image_view_container);

        eraserview = findViewById(R.id.brushview);
        erasermainview = findViewById(R.id.erasermainview);


        ivUndo = findViewById(R.id.iv_undo);
        ivRedo = findViewById(R.id.iv_redo);
        ivDone = findViewById(R.id.iv_done);
        sbOffset = findViewById(R.id.sb_offset);
        sb_softness = findViewById(R.id.sb_softness);
        sbWidth = findViewById(R.id.sb_width);
        eraserbtn = findViewById(R.id.iv_erase);
        eraserback = findViewById(R.id.eraserback);
        widthcontainer = findViewById(R.id.widthcontainer);

        Display display = getWindowManager().getDefaultDisplay();
        mainViewSize = new Point();
        display.getSize(mainViewSize);
        // Both box sides take the display width, so resizeBitmapByCanvas fits the image into a
        // square box whose side is the screen width.
        imageViewWidth = display.getWidth();
        imageViewHeight = display.getWidth();

        ivUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                undo();
            }
        });

        ivRedo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redo();
            }
        });

        ivDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });

        // The eraser opens disabled: the brush preview and width bar are hidden and touches are
        // ignored until eraserbtn is tapped, which Vieweraser does at once.
        widthcontainer.setVisibility(View.GONE);
        eraserbtn.setVisibility(View.VISIBLE);
        eraserclick = false;
        GPBCBrushImageView.setVisibility(View.GONE);
        eraserbtn.setImageResource(R.drawable.ic_eraserbtn);
        eraserbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eraserbtn.setImageResource(R.drawable.ic_eraser);
                eraserbtn.setVisibility(View.GONE);
                eraserclick = true;
                GPBCBrushImageView.setVisibility(View.VISIBLE);
                widthcontainer.setVisibility(View.VISIBLE);
            }
        });
        eraserback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the eraser and rebuilds the cropper, which reloads the picture from the
                // SelectedUri extra or from GPBCUtils.reEditbitmap.
                ViewNewhandcroper();
            }
        });
        GPBCTouchImageView.setOnTouchListener(new OnTouchListner());

        sbWidth.setMax(150);
        // Progress 30 plus the listener's 20 matches the starting brushSize of 50; the listener is
        // set only afterwards, so this call does not run updateBrushWidth.
        sbWidth.setProgress((int) (brushSize - 20));
        sbWidth.setOnSeekBarChangeListener(new OnWidthSeekbarChangeListner());

        sbOffset.setMax(350);
        sbOffset.setProgress(offset);
        sbOffset.setOnSeekBarChangeListener(new OnOffsetSeekbarChangeListner());

        // Set before its listener exists, so softness keeps its field value of 10 until the user
        // moves the bar; after that it is progress + 1.
        sb_softness.setProgress(10);
        sb_softness.setOnSeekBarChangeListener(new OnsoftnessSeekbarChangeListner());
    }

    /**
     * Called whenever a new bitmapMaster is built, because strokes stored for the old bitmap do
     * not belong to the new one.
     */
    private void resetPathArrays() {
        paths.clear();
        brushSizes.clear();

        redoPaths.clear();
        redoBrushSizes.clear();
    }

    private void resetRedoPathArrays() {
        redoPaths.clear();
        redoBrushSizes.clear();
    }

    /**
     * Moves the newest stroke and its width onto the redo stacks, then rebuilds bitmapMaster from
     * lastEditedBitmap plus the strokes that remain, since erased pixels can only come back by
     * replaying. Strokes already burned into the baseline are out of reach.
     */
    private void undo() {
        int pathsCount = paths.size();
        if (pathsCount != 0) {
            pathsCount--;

            redoPaths.add(paths.remove(pathsCount));
            redoBrushSizes.add(brushSizes.remove(pathsCount));

            UpdateCanvas();

        } else {
            Toast.makeText(context, "No undo remaining.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Takes the newest undone stroke back into the history and replays the canvas. moveTopoint
     * empties the redo stacks when a new stroke starts, so redo works only straight after a run of
     * undos.
     */
    private void redo() {

        int redoCount = redoPaths.size();

        if (redoCount != 0) {
            redoCount--;

            paths.add(redoPaths.remove(redoCount));
            brushSizes.add(redoBrushSizes.remove(redoCount));

            UpdateCanvas();
        } else {
            Toast.makeText(context, "No redo remaining.", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Rebuilds the editing state from originalBitmap. It recycles the earlier working bitmaps,
     * makes resizedBitmap, and copies it into the mutable baseline lastEditedBitmap. That baseline
     * is then drawn into a fresh bitmapMaster shown by the touch view, and the stroke history is
     * cleared to match.
     */
    private void setBitMap() {
        isImageResized = false;
        if (resizedBitmap != null) {
            resizedBitmap.recycle();
            resizedBitmap = null;
        }
        if (bitmapMaster != null) {
            bitmapMaster.recycle();
            bitmapMaster = null;
        }
        canvasMaster = null;
        resizedBitmap = resizeBitmapByCanvas();
        lastEditedBitmap = resizedBitmap.copy(Bitmap.Config.ARGB_8888, true);

        bitmapMaster = Bitmap.createBitmap(lastEditedBitmap.getWidth(), lastEditedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        canvasMaster = new Canvas(bitmapMaster);
        canvasMaster.drawBitmap(lastEditedBitmap, 0, 0, null);
        GPBCTouchImageView.setImageBitmap(bitmapMaster);
        resetPathArrays();
        GPBCTouchImageView.setPan(false);
        GPBCBrushImageView.invalidate();
    }

    /**
     * Fits originalBitmap into the square box by its longer side and only ever shrinks it.
     * Example: a 2000x1000 image with a 1080-pixel box becomes 1080x540 at scale 0.54. When the
     * fitted size would exceed the original in either dimension, the original object itself is
     * returned and isImageResized stays false.
     */
    private Bitmap resizeBitmapByCanvas() {
        float editorWidth = originalBitmap.getWidth();
        float editorHeight = originalBitmap.getHeight();
        float effectiveWidth = 0;
        float effectiveHeight = 0;

        if (editorWidth > editorHeight) {

            effectiveWidth = imageViewWidth;
            effectiveHeight = imageViewWidth * editorHeight / editorWidth;
        } else {


            effectiveWidth = imageViewHeight * editorWidth / editorHeight;
            effectiveHeight = imageViewHeight;
        }


        if ((effectiveWidth <= editorWidth) && (effectiveHeight <= editorHeight)) {

            Bitmap outputBitmap = Bitmap.createBitmap((int) effectiveWidth, (int) effectiveHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas1 = new Canvas(outputBitmap);
            float calculatedScale = effectiveWidth / editorWidth;

            // The box keeps the image's aspect ratio, so editorHeight * calculatedScale equals
            // effectiveHeight and vAlign comes out as 0 apart from float rounding.
            float vAlign = (effectiveHeight - editorHeight * calculatedScale) / 2;

            Matrix matrix = new Matrix();

            matrix.postTranslate(0, vAlign);


            // preScale after postTranslate makes the scale act on the bitmap first and the
            // vertical shift afterwards, in output pixels.
            matrix.preScale(calculatedScale, calculatedScale);

            Paint paint = new Paint();
            paint.setFilterBitmap(true);

            canvas1.drawBitmap(originalBitmap, matrix, paint);

            isImageResized = true;
            return outputBitmap;

        } else {

            return originalBitmap;

        }

    }

    /**
     * Starts a stroke. The touch point is raised by offset, then mapped from screen to bitmap
     * coordinates by removing the image translation and dividing by the zoom. Example: a touch at
     * (300, 800) with offset 150, translation (0, 100) and zoom 2 maps to bitmap point (150, 275).
     * The width is fixed for the whole stroke, so a 50-pixel brush at zoom 2 erases 25 bitmap
     * pixels wide.
     */
    private void moveTopoint(float x, float y) {
        float zoom = getImageViewZoom();
        y -= offset;
        if (redoPaths.size() > 0) {
            // A new stroke starts a new branch of history, so strokes undone before it can no
            // longer be redone.
            resetRedoPathArrays();
        }
        PointF posittion = getImageViewTranslation();
        x = (x - posittion.x) / zoom;
        y = (y - posittion.y) / zoom;
        drawingPath.moveTo((int) x, (int) y);
        updatedBrushSize = (int) (brushSize / zoom);
    }

    /**
     * Extends the current stroke with the same screen-to-bitmap mapping as moveTopoint, counting
     * moves up to initialDrawingCountLimit; reaching the limit sets isMultipleTouchErasing, so a
     * late second finger keeps erasing instead of zooming. isTouchOnBitmap turns true the first
     * time a point falls strictly inside compareBitmap, such as x from 1 to width - 1.
     */
    private void lineTopoint(Bitmap compareBitmap, float x, float y) {
        if (initialDrawingCount < initialDrawingCountLimit) {
            initialDrawingCount += 1;
            if (initialDrawingCount == initialDrawingCountLimit) {
                isMultipleTouchErasing = true;
            }
        }

        float zoom = getImageViewZoom();
        y -= offset;
        PointF posittion = getImageViewTranslation();
        int tempActualImageViewX = (int) ((x - posittion.x) / zoom);
        int tempActualImageViewY = (int) ((y - posittion.y) / zoom);
        if (!isTouchOnBitmap) {
            if (tempActualImageViewX > 0 && tempActualImageViewX < compareBitmap.getWidth()) {
                if (tempActualImageViewY > 0 && tempActualImageViewY < compareBitmap.getHeight()) {
                    isTouchOnBitmap = true;
                }
            }
        }
        drawingPath.lineTo(tempActualImageViewX, tempActualImageViewY);
    }

    /**
     * Saves the finished stroke and starts a new Path, since the saved one has to stay unchanged
     * for replay. Example: with 10 strokes stored, the oldest is drawn into lastEditedBitmap and
     * removed, leaving 9, and the new one brings the count back to 10.
     */
    private void addDrawingPathToArrayList() {
        int pathscount = paths.size();
        if (pathscount >= undoLimit) {
            UpdateLastEiditedBitmapForUndoLimit();
            paths.remove(0);
            brushSizes.remove(0);
        }

        pathscount = paths.size();
        brushSizes.add(updatedBrushSize);
        paths.add(drawingPath);
        drawingPath = new Path();
    }

    /**
     * Each move redraws the whole stroke so far onto canvasMaster with CLEAR, which turns the
     * covered pixels transparent. The SOLID blur keeps the stroke's core and adds a blurred fringe
     * of radius softness; a butt cap and round join shape its outline. Redrawing over pixels
     * already cleared changes nothing more there.
     */
    private void drawOnTouchMove() {
        Paint mPaint = new Paint();
        mPaint.setStrokeWidth(updatedBrushSize);
        mPaint.setAlpha(0);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.BUTT);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mPaint.setAntiAlias(true);
        GPBCUtils.log(TAG, "insdie sofness value:" + softness);
        mPaint.setMaskFilter(new BlurMaskFilter(softness, BlurMaskFilter.Blur.SOLID));
        canvasMaster.drawPath(drawingPath, mPaint);
        GPBCTouchImageView.invalidate();
    }

    /**
     * Burns only paths[0] into the baseline. The loop bound of 1 matches that single oldest
     * stroke. It uses that stroke's own brush width and the current softness.
     */
    private void UpdateLastEiditedBitmapForUndoLimit() {
        Canvas canvasForPreview = new Canvas(lastEditedBitmap);

        for (int index = 0; index < 1; index++) {
            Paint mPaint = new Paint();
            mPaint.setStrokeWidth(brushSizes.get(index));
            mPaint.setAlpha(0);

            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeCap(Paint.Cap.BUTT);
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            mPaint.setAntiAlias(true);
            GPBCUtils.log(TAG, "insdie sofness value:" + softness);
            mPaint.setMaskFilter(new BlurMaskFilter(softness, BlurMaskFilter.Blur.SOLID));
            canvasForPreview.drawPath(paths.get(index), mPaint);
        }

    }

    /**
     * Clears bitmapMaster, restores the baseline and replays every kept path. Strokes are replayed
     * with their own widths from brushSizes and the current softness.
     */
    private void UpdateCanvas() {

        if (canvasMaster != null) {
            // Clearing first makes bitmapMaster an exact copy of the baseline; drawing over the
            // old content with the default mode would blend with it where the baseline is partly
            // transparent.
            canvasMaster.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            canvasMaster.drawBitmap(lastEditedBitmap, 0, 0, null);
            Paint mPaint = new Paint();

            for (int index = 0; index < paths.size(); index++) {
                mPaint.setStrokeWidth(brushSizes.get(index));
                mPaint.setAlpha(0);

                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeJoin(Paint.Join.ROUND);
                mPaint.setStrokeCap(Paint.Cap.BUTT);
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                mPaint.setAntiAlias(true);
                GPBCUtils.log(TAG, "insdie sofness value:" + softness);
                mPaint.setMaskFilter(new BlurMaskFilter(softness, BlurMaskFilter.Blur.SOLID));
                canvasMaster.drawPath(paths.get(index), mPaint);
            }

            GPBCTouchImageView.invalidate();

        }
    }

    /**
     * Gives the preview view half of brushSize, then invalidates it so it redraws.
     */
    private void updateBrushWidth() {

        GPBCBrushImageView.width = brushSize / 2;
        GPBCBrushImageView.invalidate();
    }

    /**
     * Adds the difference between the new offset and the one the preview holds to centery, so
     * offset going from 150 to 200 adds 50, then stores the new offset.
     */
    private void updateBrushOffset() {
        float change = offset - GPBCBrushImageView.offset;
        GPBCBrushImageView.centery += change;
        GPBCBrushImageView.offset = offset;

        GPBCBrushImageView.invalidate();
    }

    /**
     * Places the preview at a screen point with the current offset and half the brush size; it
     * runs on touch down, on every move, and once at the screen centre when the eraser opens.
     */
    private void updateBrush(float x, float y) {
        GPBCBrushImageView.offset = offset;
        GPBCBrushImageView.centerx = x;
        GPBCBrushImageView.centery = y;
        GPBCBrushImageView.width = brushSize / 2;

        GPBCBrushImageView.invalidate();
    }

    private float getImageViewZoom() {
        return GPBCTouchImageView.getCurrentZoom();
    }

    private PointF getImageViewTranslation() {
        return GPBCTouchImageView.getTransForm();
    }


    private boolean ispause = false;
    private boolean imageready = false;

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onPause() {
        super.onPause();
        ispause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // imageSaveByAsync sets imageready; if it finished while the activity was paused it left
        // finishing to this point, so the result is delivered once the activity is visible again.
        if (ispause) {
            ispause = false;
            if (imageready) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                imageready = false;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // UpdateCanvas does nothing while canvasMaster is null, which holds when the eraser was
        // never opened. highResolutionOutput is only dropped, not recycled, because it is the same
        // object assigned to GPBCUtils.cropimage.
        UpdateCanvas();
        if (lastEditedBitmap != null) {
            lastEditedBitmap.recycle();
            lastEditedBitmap = null;
        }
        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
        }
        if (resizedBitmap != null) {
            resizedBitmap.recycle();
            resizedBitmap = null;
        }
        if (bitmapMaster != null) {
            bitmapMaster.recycle();
            bitmapMaster = null;
        }
        if (highResolutionOutput != null) {
            highResolutionOutput = null;
        }
    }


    /**
     * Auto-cut task with an indeterminate spinner; onPostExecute opens the eraser on a true result
     * and otherwise shows a toast, dismissing the dialog in both branches.
     */
    public class creatbitmap extends AsyncTask<String, Void, Boolean> {

        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context);
            dialog.setMessage("Please wait a moment");
            dialog.setProgressStyle(dialog.STYLE_SPINNER);
            dialog.setIndeterminate(true);
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            return false;
        }

        @Override
        protected void onPostExecute(Boolean runSucessful) {
            super.onPostExecute(runSucessful);
            if (runSucessful) {

                Vieweraser();

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } else {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(context, "Auto Function will only work if your image contain any human. Try to Free hand crop.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Routes eraser touches and consumes every event, ignoring all of them while eraserclick is
     * false. Early in a stroke a second finger cancels the stroke and hands the event to the touch
     * image view for pan or zoom. After initialDrawingCountLimit moves, every pointer counts as
     * erasing.
     */
    private class OnTouchListner implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (eraserclick) {
                int action = event.getAction();

                if (event.getPointerCount() != 1 && !isMultipleTouchErasing) {
                    if (initialDrawingCount > 0) {
                        // Replaying from history removes what the unfinished stroke cleared, since
                        // that stroke was never added to paths.
                        UpdateCanvas();
                        drawingPath.reset();
                        initialDrawingCount = 0;
                    }
                    GPBCTouchImageView.onTouchEvent(event);
                    MODE = 2;
                } else {
                    //Single touch: paint
                    if (action == MotionEvent.ACTION_DOWN) {
                        // The down event also goes to the touch image view, so it knows the
                        // starting point if a second finger turns this into a pan.
                        isTouchOnBitmap = false;
                        GPBCTouchImageView.onTouchEvent(event);
                        MODE = 1;
                        initialDrawingCount = 0;
                        isMultipleTouchErasing = false;
                        moveTopoint(event.getX(), event.getY());
                        updateBrush(event.getX(), event.getY());
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        if (MODE == 1) {
                            currentx = event.getX();
                            currenty = event.getY();
                            updateBrush(currentx, currenty);

                            lineTopoint(bitmapMaster, currentx, currenty);
                            if (eraserclick) {
                                drawOnTouchMove();

                            }
                        }
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
                        if (MODE == 1) {
                            // A stroke whose points never fell inside the bitmap is not added to
                            // the undo history.
                            if (isTouchOnBitmap) {
                                addDrawingPathToArrayList();
                            }
                        }
                        isMultipleTouchErasing = false;
                        initialDrawingCount = 0;
                        MODE = 0;
                    }
                }
                // Resetting MODE here also covers the two-finger branch, which does not reach the
                // block above.
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
                    MODE = 0;
                }
                return true;
            } else {
                return true;
            }

        }
    }

    /**
     * Adding 20 to the progress keeps the brush diameter at 20 or more even at progress 0.
     */
    private class OnWidthSeekbarChangeListner implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            brushSize = progress + 20;
            updateBrushWidth();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    private class OnOffsetSeekbarChangeListner implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            offset = progress;
            updateBrushOffset();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    private class OnsoftnessSeekbarChangeListner implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Adding 1 keeps the BlurMaskFilter radius above zero; the new value applies from the
            // next stroke drawn or replayed.
            softness = progress + 1;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    private void saveImage() {
        new imageSaveByAsync().execute();
    }

    /**
     * Blocks touches on the window while the full-size result is built off the main thread,
     * publishes it through GPBCUtils.cropimage, and then finishes with RESULT_OK. If the activity
     * is paused at that moment, imageready leaves finishing to onResume.
     */
    private class imageSaveByAsync extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            ProgressDialog = new ProgressDialog(GPBCCropActivity.this);
            ProgressDialog.setMessage("CreatingImage");
            ProgressDialog.setCanceledOnTouchOutside(false);
            ProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            makeHighResolutionOutput();
            boolean ret = false;
            try {
                GPBCUtils.cropimage = highResolutionOutput;
                ret = true;
            } catch (Exception e) {
                ret = false;
            }

            return ret;
        }

        @Override
        protected void onPostExecute(Boolean runSucessfull) {
            ProgressDialog.dismiss();
            // imageready is set before ispause is checked, so onResume sees it if the activity is
            // paused now.
            imageready = true;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            if (!ispause) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                imageready = false;
            }
        }
    }



    // Scales the erased mask back up to the original size and cuts it out of the original bitmap;
    // falls back to a copy of the on-screen bitmap when that is not possible.
    private void makeHighResolutionOutput() {
        if (isImageResized) {
            try {
                Bitmap bitmap1 = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
                Canvas c = new Canvas(bitmap1);
                Paint p = new Paint();
                p.setColor(Color.WHITE);
                Rect src = new Rect(0, 0, bitmapMaster.getWidth(), bitmapMaster.getHeight());
                Rect dst = new Rect(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
                // Mask step: the canvas is filled white, then bitmapMaster, scaled to full size,
                // is drawn with DST_OUT, which removes the white where the master is opaque. A
                // master pixel with alpha 255 leaves mask alpha 0, and an erased one leaves the
                // white intact.
                c.drawRect(dst, p);
                p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                c.drawBitmap(bitmapMaster, src, dst, p);
                highResolutionOutput = null;
                highResolutionOutput = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
                Canvas canvas1 = new Canvas(highResolutionOutput);
                canvas1.drawBitmap(originalBitmap, 0, 0, null);

                Paint paint = new Paint();
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                // The second DST_OUT removes the original's pixels wherever the mask is still
                // white, so only areas visible in bitmapMaster keep their full-resolution pixels.
                canvas1.drawBitmap(bitmap1, 0, 0, paint);
                // originalBitmap is the same object as alteredBitmap after initforeraser, so both
                // are unusable from here on.
                originalBitmap.recycle();
                if (bitmap1 != null && !bitmap1.isRecycled()) {
                    bitmap1.recycle();
                    bitmap1 = null;
                }
                return;
            } catch (Exception e) {
                Log.d(TAG, "The file is to large not able to process");
            }
        }

        // When no resizing happened, bitmapMaster already has the original's size, so a mutable
        // copy of it is the result.
        highResolutionOutput = null;
        highResolutionOutput = bitmapMaster.copy(bitmapMaster.getConfig(), true);
    }

    /**
     * Writes bmp as WEBP at quality 100 into an ImageEraser folder on external storage, then asks
     * the media scanner to index it. The file name joins month, day, year, hour, minute and second
     * without separators; Calendar.MONTH starts at 0, so January adds 0.
     */
    private void savePhoto(Bitmap bmp) {
        File imageFileFolder = new File(Environment.getExternalStorageDirectory(),"ImageEraser");
        imageFileFolder.mkdirs();

        Calendar c = Calendar.getInstance();
        String date = String.valueOf(c.get(Calendar.MONTH))+String.valueOf(c.get(Calendar.DAY_OF_MONTH))+String.valueOf(c.get(Calendar.YEAR))
                +String.valueOf(c.get(Calendar.HOUR_OF_DAY))+String.valueOf(c.get(Calendar.MINUTE))+String.valueOf(c.get(Calendar.SECOND));
        File imageFileName = new File(imageFileFolder,date.toString()+".webp");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(imageFileName);
            bmp.compress(Bitmap.CompressFormat.WEBP, 100, out);
            out.flush();
            out.close();



        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        scanPhoto(imageFileName.toString());

    }

    private MediaScannerConnection msConn;

    private void scanPhoto(final String imageFileName) {
        msConn = new MediaScannerConnection(GPBCCropActivity.this, new ScanPhotoConnection(imageFileName));
        msConn.connect();
    }

    /**
     * A scan can be requested only after connect completes, so scanFile waits for
     * onMediaScannerConnected, and the connection is closed once the scan reports back; msConn is
     * a field so these callbacks can reach it.
     */
    class ScanPhotoConnection implements MediaScannerConnection.MediaScannerConnectionClient {
        final String imageFileName;

        ScanPhotoConnection(final String imageFileName) {
            this.imageFileName = imageFileName;
        }

        @Override
        public void onMediaScannerConnected() {
            msConn.scanFile(imageFileName, null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            msConn.disconnect();
        }
    }

    /**
     * Shows the cropper when both storage permissions are held, otherwise requests them;
     * onRequestPermissionsResult calls back here once every one is granted.
     */
    private void performafterpermission() {

        if (CheckPermission()) {

            ViewNewhandcroper();

        } else {
            RequestPermission();
        }
    }

    private String[] Permissionstring = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE


    };

    /**
     * Returns false at the first permission not granted, so true means every entry in
     * Permissionstring is held.
     */
    private boolean CheckPermission() {
        for (String permissionstring : Permissionstring) {
            int result = ContextCompat.checkSelfPermission(getApplicationContext(), permissionstring);
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private final int PERMISSION_REQUEST_CODE = 1;

    /**
     * requestPermissions exists only from API 23, so on older versions this method does nothing.
     */
    private void RequestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(Permissionstring, PERMISSION_REQUEST_CODE);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                permissiongranted = true;
                // Any denied result shows a dialog whose OK asks again and whose Cancel closes the
                // task. An empty grantResults array counts as granted here, and
                // performafterpermission then checks the permissions itself.
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        permissiongranted = false;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            showMessageOKCancel("You need to allow access all the permissions",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            RequestPermission();
                                        }
                                    });
                            return;
                        }
                        break;

                    }
                }
                if (permissiongranted) {
                    performafterpermission();
                }
                break;
        }
    }

    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(GPBCCropActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finishAffinity closes this activity together with the ones below it in
                        // the same task.
                        finishAffinity();
                        finish();
                    }
                })
                .create()
                .show();
    }

    /**
     * Asks a camera app to write the photo to temp.jpg at the root of external storage, shared
     * through the FileProvider authority made of the package name plus ".Provider"; nothing
     * happens when no app handles ACTION_IMAGE_CAPTURE.
     */
    private void openCameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            photoFile = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
            if (photoFile != null) {
                Uri photoURI = FileProvider.getUriForFile(this,
                        getPackageName() + ".Provider",
                        photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

                startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
            }
        }
    }

    /**
     * Results other than RESULT_OK are ignored. Each image branch keeps the unresized picture in
     * newbitmap and records a file path in the SelectedUri extra, so a later ViewNewhandcroper
     * reloads the same image, then replaces the crop view.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataa) {
        super.onActivityResult(requestCode, resultCode, dataa);
        Display display = getWindowManager().getDefaultDisplay();
        Point mainViewSize = new Point();
        display.getSize(mainViewSize);
        int screenWidth = mainViewSize.x;
        int screenHeight = mainViewSize.y;

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_REQUEST:
                    Uri uri = dataa.getData();
                    try {
                        selectedbitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                        newbitmap = selectedbitmap;
                        // Only a content URI is known for a picked image, so storeImage first
                        // writes it to temp.jpg and that path is what gets recorded.
                        storeImage(selectedbitmap);
                        getIntent().putExtra("SelectedUri", photoFile.getAbsolutePath());

                        selectedbitmap = resize(selectedbitmap, screenWidth, screenHeight);
                        croperviewparent.removeAllViews();
                        GPBCCropView_2 = new GPBCCropView(GPBCCropActivity.this, selectedbitmap, GPBCCropCompiteInterface);
                        croperviewparent.addView(GPBCCropView_2);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUEST_CAPTURE_IMAGE:
                    // The camera wrote to openCameraIntent's fixed file. It is named again here, as
                    // the field is null if the activity was recreated while the camera was open.
                    photoFile = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
                    File sourceFile = new File(photoFile.getAbsolutePath());
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    selectedbitmap = BitmapFactory.decodeFile(sourceFile.getAbsolutePath(), options);
                    newbitmap = selectedbitmap;
                    getIntent().putExtra("SelectedUri", photoFile.getAbsolutePath());
                    selectedbitmap = resize(selectedbitmap, screenWidth, screenHeight);

                    croperviewparent.removeAllViews();
                    GPBCCropView_2 = new GPBCCropView(GPBCCropActivity.this, selectedbitmap, GPBCCropCompiteInterface);
                    croperviewparent.addView(GPBCCropView_2);
                    break;
                // Forwards the returned URI as this activity's own result; a null URI leaves the
                // activity open.
                case GET_RESULT:
                    Uri filePathUri = dataa.getData();
                    GPBCUtils.log(TAG, "reuslt path:" + filePathUri);
                    if (filePathUri != null) {
                        Intent data = new Intent();
                        data.setData(filePathUri);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                    break;
            }
        }
    }
    /**
     * Writes the bitmap as PNG into temp.jpg, replacing any earlier capture there; PNG is
     * lossless, so the quality value has no effect. Failures are only logged, and the file is left
     * as it was.
     */
    private void storeImage(Bitmap b) {
        photoFile = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
        if (photoFile == null) {
            return;
        }
        try {
            FileOutputStream fos = new FileOutputStream(photoFile);
            b.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            Log.d("GPBCMainActivity", "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d("GPBCMainActivity", "Error accessing file: " + e.getMessage());
        }
    }

    /**
     * Rebuilds the cropper on each call by rebinding its views, reloading the picture and showing
     * its panel; erasermainview stays null until the eraser has been opened once.
     */
    private void ViewNewhandcroper() {
        initfornewcroper();
        setupcropview();
        handcropmainview.setVisibility(View.VISIBLE);
        if (erasermainview!=null){
            erasermainview.setVisibility(View.GONE);
        }
    }

    /**
     * initforeraser needs alteredBitmap, set beforehand by aftercrop or the skip button;
     * callOnClick then puts the eraser straight into erase mode.
     */
    private void Vieweraser() {
        initforeraser();
        erasermainview.setVisibility(View.VISIBLE);
        if (handcropmainview!=null){
            handcropmainview.setVisibility(View.GONE);
        }
        eraserbtn.callOnClick();
    }

    /**
     * Back works in three steps: it first hides a visible hint image, then returns from the eraser
     * to the cropper, and otherwise ends the activity with RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        if (firsttime != null && firsttime.getVisibility()==View.VISIBLE){
            firsttime.setVisibility(View.GONE);
        }else{
            if (erasermainview!=null){
                if (erasermainview.getVisibility()==View.VISIBLE&&handcropmainview.getVisibility()==View.GONE){
                    ViewNewhandcroper();
                    autocuttext.setTextColor(context.getResources().getColor(R.color.white));
                    manualcuttext.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                }else{
                    super.onBackPressed();
                    Intent data = new Intent();
                    setResult(RESULT_CANCELED, data);
                    finish();
                }
            }else{
                super.onBackPressed();
                Intent data = new Intent();
                setResult(RESULT_CANCELED, data);
                finish();
            }
        }
    }

}
