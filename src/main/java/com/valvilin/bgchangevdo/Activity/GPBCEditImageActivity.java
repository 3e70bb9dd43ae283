/*
 * Runs the sticker editor: a PhotoEditor canvas over a background ImageView, with tool panels
 * swapped into one fragment container and bottom sheets for emoji and stickers. Image stickers
 * come back from a crop screen through the shared GPBCUtils.cropimage bitmap. Backgrounds come
 * from assets, the camera or a gallery screen through a separate background cropper, and
 * onActivityResult routes each request code to its next step. The forbgimage flag and
 * currentfilterview decide whether filter and slider callbacks repaint the background (from
 * backgroundimage) or the selected sticker (from GPBCUtils.cropimage), always from a fresh
 * unfiltered copy. Saving draws the edit area into a PNG, opens the preview screen, may show an
 * interstitial ad and finishes.
 */
package com.valvilin.bgchangevdo.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.valvilin.bgchangevdo.Adapter.GPBCBGImageSelectionAdapter;
import com.valvilin.bgchangevdo.Fragment.GPBCBGImageList_Fragment;
import com.valvilin.bgchangevdo.Fragment.GPBCBGImage_Filter_Fragment;
import com.valvilin.bgchangevdo.Fragment.GPBCBGSelection_SmallFragment;
import com.valvilin.bgchangevdo.Fragment.GPBCEmojiBSFragment;
import com.valvilin.bgchangevdo.Fragment.GPBCPropertiesBSFragment;
import com.valvilin.bgchangevdo.Fragment.GPBCStickerBSFragment;
import com.valvilin.bgchangevdo.Fragment.GPBCTextEditingFragment;
import com.valvilin.bgchangevdo.Fragment.GPBCTextEditorDialogFragment;
import com.valvilin.bgchangevdo.Interface.GPBCBGFilterListener;
import com.valvilin.bgchangevdo.Interface.GPBCBGImageClickListener;
import com.valvilin.bgchangevdo.Interface.GPBCFilterListener;
import com.valvilin.bgchangevdo.Permissions.GPBCPermissionFragment;
import com.valvilin.bgchangevdo.R;
import com.valvilin.bgchangevdo.UtilsClass.GPBCUtils;
import com.valvilin.bgchangevdo.filters.GPBCFilterViewAdapter;
import com.valvilin.bgchangevdo.tools.GPBCEditingToolsAdapter;
import com.valvilin.bgchangevdo.tools.GPBCToolType;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.PhotoFilter;
import ja.burhanrashid52.photoeditor.ViewType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements every listener interface the tool fragments, adapters and PhotoEditor call back into,
 * so each of them can be handed this activity directly and all edit events meet in one place,
 * sharing the same selection and filter state.
 */
public class GPBCEditImageActivity extends GPBCBaseActivity implements OnPhotoEditorListener,
        View.OnClickListener,
        GPBCPropertiesBSFragment.Properties,
        GPBCEmojiBSFragment.EmojiListener,
        GPBCStickerBSFragment.StickerListener, GPBCEditingToolsAdapter.OnItemSelected, GPBCFilterListener,GPBCBGFilterListener,GPBCBGImageClickListener {

    private static final String TAG = "GPBCEditImageActivity";
    public static final String EXTRA_IMAGE_PATHS = "extra_image_paths";
    /**
     * Request codes for startActivityForResult, each matched in onActivityResult.
     * REQUEST_CAPTURE_IMAGE and REQUEST_FROM_GALLERY lead to the sticker cropper
     * (REQUEST_FOR_CROPIMAGE). CAMERA_REQUEST and PICK_REQUEST lead to the background cropper,
     * whose answer arrives as RESULT_FROM_CROP. The values must stay distinct from one another for
     * that routing to work.
     */
    private final int REQUEST_CAPTURE_IMAGE=1;
    private final int REQUEST_FROM_GALLERY=3000;
    private final int REQUEST_FOR_CROPIMAGE=2;
    private final int RESULT_FROM_CROP=3;
    private final int QUOTES_RESULT=10;
    private static final int CAMERA_REQUEST=52;
    private static final int PICK_REQUEST=53;

    /**
     * Both adapters keep this activity as their selection listener; onToolSelected and
     * onFilterSelected(PhotoFilter) receive their clicks.
     */
    private GPBCEditingToolsAdapter mGPBCEditingToolsAdapter = new GPBCEditingToolsAdapter(this);
    private GPBCFilterViewAdapter mGPBCFilterViewAdapter = new GPBCFilterViewAdapter(this);
    private ConstraintSet mConstraintSet = new ConstraintSet();

    /**
     * Created once in onCreate or initViews and reused for the activity's whole life;
     * moveToFragment swaps the same instances in and out of fragmentview, and isAdded() on them
     * tells whether a panel is showing.
     */
    private GPBCEmojiBSFragment mGPBCEmojiBSFragment;
    private GPBCStickerBSFragment mGPBCStickerBSFragment;
    private GPBCPropertiesBSFragment mGPBCPropertiesBSFragment;
    private GPBCBGImage_Filter_Fragment GPBCBGImage_filter_fragment;
    private GPBCBGImageList_Fragment bgImageListFragment;
    private GPBCBGSelection_SmallFragment GPBCBGSelection_smallFragment;
    private GPBCTextEditingFragment GPBCTextEditingFragment;
    /**
     * Built in onCreate over mPhotoEditorView; every text, emoji, sticker, brush and undo action
     * in this class goes through it.
     */
    private PhotoEditor mPhotoEditor;
    private PhotoEditorView mPhotoEditorView;
    private ConstraintLayout view;
    private TextView mTxtCurrentTool;
    private Typeface mWonderFont;
    ImageView imgSave;
    private RecyclerView mRvTools, mRvFilters;
    private LinearLayout mRootView;
    private ImageView bgimage, bgimageclick, rotate, editstickerback, gallery, filter, text, brush, eraser, emoji, sticker, addnewsticker,quotes;
    private TextView photoEditorimagetext,texttext,brushtext,stickertext,filtertext;
    private FrameLayout fragmentview,photoEditorViewview;
    InterstitialAd mInterstitialAd;
    /**
     * Sticker view that the filter, slider, text colour, text style and re-edit callbacks act on.
     * The click and add callbacks set it, and image or emoji clicks set it to null, which makes
     * the filter tab refuse with a snackbar.
     */
    private View gallerybottom,brushbottom,textbottom,stickerbottom,filterbottom,currentfilterview;
    /**
     * Current slider values. Neutral values are brightness 0, contrast 1.0 and saturation 1.0;
     * resetControls restores them. All three are applied together on every change, so the last
     * value of each slider is kept. rotationcount only grows; the background is turned to 90 times
     * its value.
     */
    private int brightnessFinal = 0,rotationcount=0;
    private float saturationFinal = 1.0f;
    private float contrastFinal = 1.0f;
    /**
     * filterinputbitmap receives a new mutable copy of GPBCUtils.cropimage before every sticker
     * filter, so the filter never works on the shared source itself.
     */
    private Bitmap filterbitmap, filterinputbitmap;
    /**
     * Unfiltered source for every background filter. Each new background replaces it, so filters
     * restart from the plain image. Being static, it outlives this activity instance.
     */
    public static Bitmap backgroundimage;
    /**
     * When forbgimage is true, filter and slider callbacks repaint bgimage; when false, they
     * repaint the image inside currentfilterview.
     */
    private boolean mIsFilterVisible,forbgimage=false;
    private File photoFile;
    private Context context;
    /**
     * Shared by onClick and onBgClickListener, so a tap on either within 1000 ms of the other is
     * dropped.
     */
    private long mLastClickTime = 0;
    /**
     * Marks that the crop screen was opened to re-edit an existing sticker, so its result replaces
     * that sticker's image rather than adding a new sticker.
     */
    private Boolean isforedit=false;

    // Loads the native library used by the image filters.
    static {
        System.loadLibrary("NativeImageProcessor");
    }


    /**
     * Order matters: the layout is inflated before initViews looks views up, context is set before
     * the text panel listener needs it, and the PhotoEditor is built over mPhotoEditorView before
     * the first sticker or text is added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);
        // A single interstitial is loaded now and reloaded each time one closes, so saveImage can
        // show one if it is ready by then.
        MobileAds.initialize(this, getString(R.string.app_id));
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.full_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        // Assigned before initViews because the text panel's listener and the tab highlighting
        // resolve colours through context.
        context = this;
        initViews();

        mWonderFont = Typeface.createFromAsset(getAssets(), "Font/beyond_wonderland.ttf");
        mGPBCPropertiesBSFragment = new GPBCPropertiesBSFragment();
        mGPBCEmojiBSFragment = new GPBCEmojiBSFragment();
        mGPBCStickerBSFragment = new GPBCStickerBSFragment();
        GPBCBGImage_filter_fragment = new GPBCBGImage_Filter_Fragment();
        bgImageListFragment = new GPBCBGImageList_Fragment();
        GPBCBGSelection_smallFragment = new GPBCBGSelection_SmallFragment();
        // Each fragment reports back to this activity; without these calls their picks and slider
        // moves would reach no handler.
        mGPBCStickerBSFragment.setStickerListener(this);
        mGPBCEmojiBSFragment.setEmojiListener(this);
        mGPBCPropertiesBSFragment.setPropertiesChangeListener(this);
        GPBCBGImage_filter_fragment.onBGImagechangeListener(this);
        bgImageListFragment.setStickerListener(this);
        GPBCBGSelection_smallFragment.setStickerListener(this);

        // Both lists scroll horizontally, one for tools and one for PhotoEditor filters.
        LinearLayoutManager llmTools = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRvTools.setLayoutManager(llmTools);
        mRvTools.setAdapter(mGPBCEditingToolsAdapter);


        LinearLayoutManager llmFilters = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRvFilters.setLayoutManager(llmFilters);
        mRvFilters.setAdapter(mGPBCFilterViewAdapter);


        // Pinch scaling of text is switched on, and the listener is registered so that view add,
        // remove, select and edit events arrive at the callbacks below.
        mPhotoEditor = new PhotoEditor.Builder(this, mPhotoEditorView)
                .setPinchTextScalable(true)
                .build();
        mPhotoEditor.setOnPhotoEditorListener(this);

        // Without the ForTextonly extra, the screen opens with the cropped image as its first
        // sticker, and GPBCUtils.cropimage must already hold that image: it is read for the log
        // and then copied. With the extra, no sticker is added and the text tool opens straight
        // away.
        if(getIntent().getStringExtra("ForTextonly")==null) {
            Log.d(TAG, "image size: W:" + GPBCUtils.cropimage.getWidth() + "H:" + GPBCUtils.cropimage.getHeight());
            // The formatted time of opening is used as the name of the first sticker.
            String imageName = new SimpleDateFormat("ddMMyyyyhhmmss").format(new Date());
            // A mutable copy is handed to the editor, so the sticker has its own bitmap apart from
            // the one another screen produced.
            Bitmap cropimage=GPBCUtils.cropimage.copy(Bitmap.Config.ARGB_8888,true);
            mPhotoEditor.addObjectImage(cropimage,imageName);
            // GPBCUtils.cropimage is the source of the sticker's filters. Brightness, contrast,
            // saturation and named filters all copy from it. Opening the filter tab replaces it
            // with what the selected sticker shows then.
            GPBCUtils.cropimage=cropimage;
        }else{
            // Goes through onClick, so it also sets mLastClickTime; the gallery.callOnClick call
            // further down then falls inside the 1000 ms window and returns early, so the text
            // panel stays open.
            text.callOnClick();
        }


        // The first entry of the BgImage asset folder becomes the default background.
        AssetManager assetManager = context.getResources().getAssets();
        String[] files = null;

        try {
            files = assetManager.list("BgImage");
        } catch (IOException e) {
            e.printStackTrace();
        }



        InputStream istr = null;
        Bitmap bitmap = null;

        try {
            // Paths are relative to the asset root, so the folder name is joined to the listed
            // file name.
            istr = getAssets().open("BgImage/" + files[0]);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The stream is closed straight after decoding because the bitmap no longer needs it.
        bitmap = BitmapFactory.decodeStream(istr);
        try {
            if (istr != null) istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        bgimage.setImageBitmap(bitmap);
        // The default background is the unfiltered source of the background filters.
        backgroundimage=bitmap;
        // Index 0 marks the first asset background as the selected one in the background list.
        GPBCUtils.selectedposition=0;
        // Opens the background panel as the starting tab. On the text-only route the debounce in
        // onClick skips this call, as traced above.
        gallery.callOnClick();
        Log.d(TAG,"height and width: W:"+mPhotoEditorView.getSource().getWidth()+"H:"+mPhotoEditorView.getSource().getHeight());
    }


    /**
     * Looks up views and registers this activity as the click listener for every tool button. It
     * also builds the text editing panel with a listener that styles only the selected text
     * sticker.
     */
    private void initViews() {
        mPhotoEditorView = findViewById(R.id.photoEditorView);
        mTxtCurrentTool = findViewById(R.id.txtCurrentTool);
        mRvTools = findViewById(R.id.rvConstraintTools);
        mRvFilters = findViewById(R.id.rvFilterView);
        mRootView = findViewById(R.id.rootView);
        bgimage = findViewById(R.id.bgimage);
        bgimageclick=findViewById(R.id.bgimageclick);
        photoEditorViewview=findViewById(R.id.photoEditorViewview);
        rotate = findViewById(R.id.rotate);
        fragmentview=findViewById(R.id.fragmentview);
        brushtext = findViewById(R.id.brushtext);
        photoEditorimagetext = findViewById(R.id.imagetext);
        texttext = findViewById(R.id.texttext);
        stickertext= findViewById(R.id.stickertext);
        filtertext= findViewById(R.id.filtertext);
        addnewsticker= findViewById(R.id.addnewsticker);
        gallerybottom= findViewById(R.id.gallerybottom);
        brushbottom = findViewById(R.id.brushbottom);
        textbottom = findViewById(R.id.textbottom);
        stickerbottom = findViewById(R.id.stickerbottom);
        filterbottom = findViewById(R.id.filterbottom);



        // These buttons only need the click listener, so they stay local instead of being fields.
        ImageView imgUndo;
        ImageView imgRedo, imgCamera, imgGallery, imgClose;


        imgUndo = findViewById(R.id.imgUndo);
        imgUndo.setOnClickListener(this);

        imgRedo = findViewById(R.id.imgRedo);
        imgRedo.setOnClickListener(this);

        imgCamera = findViewById(R.id.imgCamera);
        imgCamera.setOnClickListener(this);

        imgGallery = findViewById(R.id.imgGallery);
        imgGallery.setOnClickListener(this);

        imgSave = findViewById(R.id.imgSave);
        imgSave.setOnClickListener(this);

        imgClose = findViewById(R.id.imgClose);
        imgClose.setOnClickListener(this);

        brush = findViewById(R.id.brush);
        brush.setOnClickListener(this);

        text = findViewById(R.id.text);
        text.setOnClickListener(this);

        eraser = findViewById(R.id.eraser);
        eraser.setOnClickListener(this);

        emoji = findViewById(R.id.emoji);
        emoji.setOnClickListener(this);

        sticker = findViewById(R.id.sticker);
        sticker.setOnClickListener(this);

        quotes=findViewById(R.id.quotesclick);
        quotes.setOnClickListener(this);

        filter = findViewById(R.id.filter);
        filter.setOnClickListener(this);

        gallery = findViewById(R.id.gallery);
        gallery.setOnClickListener(this);

        bgimageclick.setOnClickListener(this);

        rotate.setOnClickListener(this);

        editstickerback = findViewById(R.id.editstickerback);
        editstickerback.setOnClickListener(this);

        addnewsticker.setOnClickListener(this);

        // The text panel's colour and style picks apply only when currentfilterview is a text
        // sticker, that is, its tag equals ViewType.TEXT; otherwise a toast asks for one. In both
        // branches the sticker's inner TextView with id tvPhotoEditorText is changed in place.
        GPBCTextEditingFragment =new GPBCTextEditingFragment();
        GPBCTextEditingFragment.onTexteditlistener(new GPBCTextEditingFragment.TextChangelistener() {
            @Override
            public void onTextcolorselect(int color) {
                if (currentfilterview != null && currentfilterview.getTag().equals(ViewType.TEXT)) {
                    GPBCUtils.log(TAG, "inside filter click view id:" + currentfilterview.getTag());
                    TextView textview = currentfilterview.findViewById(R.id.tvPhotoEditorText);
                    textview.setTextColor(color);
                    // The same afterapplyfilter call follows every change made to a sticker's
                    // contents in this class, with the sticker passed as both arguments.
                    mPhotoEditor.afterapplyfilter(currentfilterview, currentfilterview);
                } else {
                    Toast.makeText(context, "please Select text sticker or add new text sticker!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onTextstyleselected(Typeface typeface) {
                if (currentfilterview != null && currentfilterview.getTag().equals(ViewType.TEXT)) {
                    GPBCUtils.log(TAG, "inside filter click view id:" + currentfilterview.getTag());
                    TextView textview = currentfilterview.findViewById(R.id.tvPhotoEditorText);
                    textview.setTypeface(typeface);
                    mPhotoEditor.afterapplyfilter(currentfilterview, currentfilterview);
                } else {
                    Toast.makeText(context, "please Select text sticker or add new text sticker!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNewTextClick() {
                // Reuses the text tab's click path, so it is subject to the same 1000 ms debounce
                // and opens a new text dialog.
                text.callOnClick();

            }
        });


    }

    /**
     * Opens the text dialog prefilled with the sticker's current text and colour. Either onDone
     * overload edits rootView in place (with or without a typeface) instead of adding a new text.
     */
    @Override
    public void onEditTextChangeListener(final View rootView, String text, int colorCode) {
        GPBCTextEditorDialogFragment textEditorDialogFragment = GPBCTextEditorDialogFragment.show(this, text, colorCode);
        textEditorDialogFragment.setOnTextEditorListener(new GPBCTextEditorDialogFragment.TextEditor() {
            @Override
            public void onDone(String inputText, int colorCode) {
                mPhotoEditor.editText(rootView, inputText, colorCode);
                mTxtCurrentTool.setText(R.string.label_text);
            }

            @Override
            public void onDone(String inputText, int colorCode, Typeface typeface) {
                mPhotoEditor.editText(rootView, typeface, inputText, colorCode);
                mTxtCurrentTool.setText(R.string.label_text);
            }
        });
    }

    @Override
    public void onAddViewListener(View view, ViewType viewType, int numberOfAddedViews) {
        // The callbacks below only log, with the exception of the brush start case and the click
        // and add callbacks that follow them.
        Log.d(TAG, "onAddViewListener() called with: viewType = [" + viewType + "], numberOfAddedViews = [" + numberOfAddedViews + "]");
    }

    @Override
    public void onRemoveViewListener(int numberOfAddedViews) {
        Log.d(TAG, "onRemoveViewListener() called with: numberOfAddedViews = [" + numberOfAddedViews + "]");
    }

    @Override
    public void onRemoveViewListener(ViewType viewType, int numberOfAddedViews) {
        Log.d(TAG, "onRemoveViewListener() called with: viewType = [" + viewType + "], numberOfAddedViews = [" + numberOfAddedViews + "]");
    }

    @Override
    public void onStartViewChangeListener(ViewType viewType) {
        // At the start of a brush drawing change, removeboard is called on the editor before the
        // event is logged.
        if (viewType==ViewType.BRUSH_DRAWING) {
            mPhotoEditor.removeboard();
        }
        Log.d(TAG, "onStartViewChangeListener() called with: viewType = [" + viewType + "]");

    }

    @Override
    public void onStopViewChangeListener(ViewType viewType) {
        Log.d(TAG, "onStopViewChangeListener() called with: viewType = [" + viewType + "]");
    }

    /**
     * Selecting an image sticker switches filters to sticker mode. If the filter panel is open it
     * is removed and the filter tab clicked again, so GPBCUtils.cropimage is snapshotted afresh
     * from this sticker; that click is still subject to the 1000 ms debounce.
     */
    @Override
    public void onImageObjectclick(View view) {
        currentfilterview = view;
        forbgimage=false;
        if(GPBCBGImage_filter_fragment.isAdded()){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(GPBCBGImage_filter_fragment).commit();
            filter.callOnClick();
        }
        GPBCUtils.log(TAG, "inside onImageObject click");
    }

    @Override
    public void onImageClick(View view){
        // Selecting a plain image clears the selection, so sticker filters and the filter tab have
        // nothing to act on.
        currentfilterview = null;
        GPBCUtils.log(TAG, "inside onImage click");
    }

    @Override
    public void onTextViewClick(View view){
        // A text sticker becomes the target of the text panel's colour and style picks.
        currentfilterview = view;
        GPBCUtils.log(TAG, "inside onText click");
    }

    @Override
    public void onEmojiClick(View view){
        currentfilterview = null;
        GPBCUtils.log(TAG, "inside onEmoji click");
    }

    /**
     * A newly added sticker becomes the selection. If the filter panel was open it is removed and
     * every tab is drawn unselected, because the fragment container no longer shows that panel.
     */
    @Override
    public void onImageObjectAdded(View view){
        currentfilterview = view;
        if(GPBCBGImage_filter_fragment.isAdded()){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(GPBCBGImage_filter_fragment).commit();
            brush.setImageResource(R.drawable.ic_brush_unpress);
            text.setImageResource(R.drawable.ic_text_unpress);
            emoji.setImageResource(R.drawable.ic_add_sticker_unpress);
            gallery.setImageResource(R.drawable.ic_bg_unpress);
            filter.setImageResource(R.drawable.ic_filter_unpress);
            photoEditorimagetext.setTextColor(context.getResources().getColor(R.color.white));
            brushtext.setTextColor(context.getResources().getColor(R.color.white));
            texttext.setTextColor(context.getResources().getColor(R.color.white));
            stickertext.setTextColor(context.getResources().getColor(R.color.white));
            filtertext.setTextColor(context.getResources().getColor(R.color.white));
            gallerybottom.setVisibility(View.GONE);
            brushbottom.setVisibility(View.GONE);
            textbottom.setVisibility(View.GONE);
            stickerbottom.setVisibility(View.GONE);
            filterbottom.setVisibility(View.GONE);
        }
        GPBCUtils.log(TAG, "inside onImageObjectAdded");
    }

    @Override
    public void onTextObjectAdded(View view){
        currentfilterview = view;
        GPBCUtils.log(TAG, "inside onTextObjectAdded");
    }

    /**
     * Switches slider and filter callbacks to the background. If the filter panel is showing, the
     * filter tab is clicked again to rebuild it for the new mode.
     */
    @Override
    public void onBackgroundClick(){
        forbgimage=true;
        if(GPBCBGImage_filter_fragment.isAdded()){
            filter.callOnClick();
        }
    }

    /**
     * Starts re-editing a sticker: a copy of its shown image goes to GPBCUtils.reEditbitmap and to
     * reeditimage.jpg at the external storage root. Then isforedit is set and GPBCCropActivity is
     * started with no extras; on RESULT_OK the REQUEST_FOR_CROPIMAGE branch puts the crop result
     * back into the same sticker.
     */
    @Override
    public void onEditViewListener(ViewType viewType,View view) {
        GPBCUtils.log(TAG,"inside of editview click");
        if(GPBCUtils.cropimage.isRecycled()){
            GPBCUtils.log(TAG,"inside of editview click Bitmap recycled");
        }
        currentfilterview=view;
        if(currentfilterview!=null) {
                // A hint to the runtime to collect garbage before the large bitmap copies below.
                System.gc();

                ImageView imageView = view.findViewById(R.id.imgPhotoEditorImage);
                // The drawing cache is copied before it is disabled, because disabling it discards
                // the cached bitmap.
                imageView.setDrawingCacheEnabled(true);
                Bitmap backupdrawing = imageView.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
                imageView.setDrawingCacheEnabled(false);
                GPBCUtils.reEditbitmap = backupdrawing.copy(Bitmap.Config.ARGB_8888,false);
                // Any earlier file is deleted first, so the new JPEG is written to a fresh file.
                if ((new File(Environment.getExternalStorageDirectory() + "/reeditimage.jpg").exists())) {
                    (new File(Environment.getExternalStorageDirectory() + "/reeditimage.jpg")).delete();
                }
                saveimage(Environment.getExternalStorageDirectory() + "/reeditimage.jpg",GPBCUtils.reEditbitmap);
        }
        // Set even when the view is null; the crop branch then checks currentfilterview again
        // before replacing anything.
        isforedit=true;
        startActivityForResult(new Intent(this,GPBCCropActivity.class),REQUEST_FOR_CROPIMAGE);
    }

    @Override
    public void onClick(View view) {
        // Debounce: a click less than 1000 ms after the previous accepted one is ignored. For
        // example, taps at 5000 ms and 5600 ms run only the first; a tap at 6100 ms runs again.
        // The window is also shared with onBgClickListener.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()) {
            case R.id.imgUndo:
                mPhotoEditor.undo();
                break;

            case R.id.imgRedo:
                mPhotoEditor.redo();
                break;

            case R.id.imgSave:
                // Disabled while saveImage() runs, then always enabled again once it returns.
                imgSave.setClickable(false);
                saveImage();
                imgSave.setClickable(true);
                break;

            case R.id.addnewsticker:
                // The picked file takes the sticker route in onActivityResult: it is cropped and
                // then added as an object image.
                startActivityForResult(new Intent(this, GPBCCustomeGallery_Activity.class), REQUEST_FROM_GALLERY);
                break;

            // Close uses the same path as the system back key, so unsaved work brings up the save
            // dialog.
            case R.id.imgClose:
                onBackPressed();
                break;

            case R.id.sticker:
                // Opens the sticker sheet; picks arrive in onStickerClick.
                mGPBCStickerBSFragment.show(getSupportFragmentManager(), mGPBCStickerBSFragment.getTag());
                break;

            case R.id.emoji:
                // Checked first so that a second tap does not show the already-open emoji sheet
                // again.
                if(!mGPBCEmojiBSFragment.isAdded())
                mGPBCEmojiBSFragment.show(getSupportFragmentManager(), mGPBCEmojiBSFragment.getTag());
                break;

            case R.id.eraser:
                // Switches the editor to the eraser and updates the tool label.
                mPhotoEditor.brushEraser();
                mTxtCurrentTool.setText(R.string.label_eraser);
                break;

            case R.id.text:
                // Tab highlighting repeated by each tab: only this tab's icon is in its pressed
                // state, every label stays white and only this tab's bottom indicator is visible.
                brush.setImageResource(R.drawable.ic_brush_unpress);
                text.setImageResource(R.drawable.ic_text_press);
                emoji.setImageResource(R.drawable.ic_add_sticker_unpress);
                gallery.setImageResource(R.drawable.ic_bg_unpress);
                filter.setImageResource(R.drawable.ic_filter_unpress);
                photoEditorimagetext.setTextColor(context.getResources().getColor(R.color.white));
                 brushtext.setTextColor(context.getResources().getColor(R.color.white));
                 texttext.setTextColor(context.getResources().getColor(R.color.white));
                 stickertext.setTextColor(context.getResources().getColor(R.color.white));
                 filtertext.setTextColor(context.getResources().getColor(R.color.white));
                gallerybottom.setVisibility(View.GONE);
                brushbottom.setVisibility(View.GONE);
                textbottom.setVisibility(View.VISIBLE);
                stickerbottom.setVisibility(View.GONE);
                filterbottom.setVisibility(View.GONE);

                // Opens an empty text dialog; either onDone overload adds a new text sticker, with
                // or without the chosen typeface.
                GPBCTextEditorDialogFragment textEditorDialogFragment = GPBCTextEditorDialogFragment.show(this);
                textEditorDialogFragment.setOnTextEditorListener(new GPBCTextEditorDialogFragment.TextEditor() {
                    @Override
                    public void onDone(String inputText, int colorCode) {
                        mPhotoEditor.addText(inputText, colorCode);
                        mTxtCurrentTool.setText(R.string.label_text);
                    }

                    @Override
                    public void onDone(String inputText, int colorCode, Typeface typeface) {
                        mPhotoEditor.addText(typeface, inputText, colorCode);
                        mTxtCurrentTool.setText(R.string.label_text);
                    }
                });
                // Tool panels replace one another in fragmentview. Back is handled by onBackPressed
                // and does not return to an earlier panel.
                moveToFragment(GPBCTextEditingFragment);
                break;

            case R.id.gallery:
                // Highlights the background tab and shows the small background selection panel,
                // whose picks return through onBgClickListener, cameraclick and galleryclick.
                brush.setImageResource(R.drawable.ic_brush_unpress);
                text.setImageResource(R.drawable.ic_text_unpress);
                emoji.setImageResource(R.drawable.ic_add_sticker_unpress);
                gallery.setImageResource(R.drawable.ic_bg_press);
                filter.setImageResource(R.drawable.ic_filter_unpress);
                photoEditorimagetext.setTextColor(context.getResources().getColor(R.color.white));
                 brushtext.setTextColor(context.getResources().getColor(R.color.white));
                 texttext.setTextColor(context.getResources().getColor(R.color.white));
                 stickertext.setTextColor(context.getResources().getColor(R.color.white));
                 filtertext.setTextColor(context.getResources().getColor(R.color.white));
                gallerybottom.setVisibility(View.VISIBLE);
                brushbottom.setVisibility(View.GONE);
                textbottom.setVisibility(View.GONE);
                stickerbottom.setVisibility(View.GONE);
                filterbottom.setVisibility(View.GONE);

                moveToFragment(GPBCBGSelection_smallFragment);
                break;

            case R.id.bgimageclick:
                // Tapping this swaps the background for a fixed drawable and clears the background
                // colour. The drawable becomes the unfiltered source of the background filters.
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.sticker_11);
                bgimage.setImageBitmap(bitmap);
                bgimage.setBackground(null);
                backgroundimage=bitmap;
                break;

            case R.id.rotate:
                // Each tap adds 90 degrees to the background's rotation: one tap gives 90, three
                // give 270, and four give 360, which looks the same as no rotation.
                rotationcount=rotationcount+1;
                bgimage.setRotation(90*rotationcount);
                break;

            case R.id.brush:
                // Turns on brush drawing and shows the properties panel, whose colour, opacity and
                // size changes come back through the Properties callbacks.
                brush.setImageResource(R.drawable.ic_brush_press);
                text.setImageResource(R.drawable.ic_text_unpress);
                emoji.setImageResource(R.drawable.ic_add_sticker_unpress);
                gallery.setImageResource(R.drawable.ic_bg_unpress);
                filter.setImageResource(R.drawable.ic_filter_unpress);
                photoEditorimagetext.setTextColor(context.getResources().getColor(R.color.white));
                 brushtext.setTextColor(context.getResources().getColor(R.color.white));
                 texttext.setTextColor(context.getResources().getColor(R.color.white));
                 stickertext.setTextColor(context.getResources().getColor(R.color.white));
                 filtertext.setTextColor(context.getResources().getColor(R.color.white));
                gallerybottom.setVisibility(View.GONE);
                brushbottom.setVisibility(View.VISIBLE);
                textbottom.setVisibility(View.GONE);
                stickerbottom.setVisibility(View.GONE);
                filterbottom.setVisibility(View.GONE);
                mPhotoEditor.setBrushDrawingMode(true);
                mTxtCurrentTool.setText(R.string.label_brush);
                moveToFragment(mGPBCPropertiesBSFragment);
                break;

            case R.id.filter:
                // Opens the filter panel only when an image sticker is selected; otherwise a
                // snackbar asks for one.
                brush.setImageResource(R.drawable.ic_brush_unpress);
                text.setImageResource(R.drawable.ic_text_unpress);
                emoji.setImageResource(R.drawable.ic_add_sticker_unpress);
                gallery.setImageResource(R.drawable.ic_bg_unpress);
                filter.setImageResource(R.drawable.ic_filter_press);
                photoEditorimagetext.setTextColor(context.getResources().getColor(R.color.white));
                 brushtext.setTextColor(context.getResources().getColor(R.color.white));
                 texttext.setTextColor(context.getResources().getColor(R.color.white));
                 stickertext.setTextColor(context.getResources().getColor(R.color.white));
                 filtertext.setTextColor(context.getResources().getColor(R.color.white));
                gallerybottom.setVisibility(View.GONE);
                brushbottom.setVisibility(View.GONE);
                textbottom.setVisibility(View.GONE);
                stickerbottom.setVisibility(View.GONE);
                filterbottom.setVisibility(View.VISIBLE);
                // The tag is compared by identity, which works because ViewType values are enum
                // constants.
                if(currentfilterview!=null&&currentfilterview.getTag()==ViewType.OBJECTIMAGE) {
                    // The sticker's image as shown now becomes GPBCUtils.cropimage, so later
                    // filters and slider moves start from this snapshot, including any effect
                    // already baked into it.
                    ImageView imageView = currentfilterview.findViewById(R.id.imgPhotoEditorImage);
                    imageView.setDrawingCacheEnabled(true);
                    Bitmap backupdrawing = imageView.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
                    GPBCUtils.cropimage = backupdrawing.copy(Bitmap.Config.ARGB_8888, false);
                    // The intermediate copy is recycled once the second copy exists, because it is
                    // no longer used.
                    backupdrawing.recycle();
                    moveToFragment(GPBCBGImage_filter_fragment);

                    // Only when no unfiltered background is kept yet, stores an immutable copy of
                    // the current one, so a filtered background never becomes the source.
                    bgimage.setDrawingCacheEnabled(true);
                    // Only a BitmapDrawable can be cast and copied here; the null check on
                    // backgroundimage is covered by the comment above.
                    Drawable drawable=bgimage.getDrawable();
                    bgimage.setDrawingCacheEnabled(false);
                    if(drawable!=null&&backgroundimage==null) {
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                        backgroundimage = bitmapDrawable.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
                    }
                }
                else{
                    Snackbar.make(filter,"First select any image sticker or set background",Snackbar.LENGTH_SHORT).show();
                }
                break;
            case R.id.editstickerback:
                onBackPressed();
                break;
            // Opens the quotes screen; a picked quote comes back as the QUOTES_RESULT branch and
            // becomes a text sticker.
            case R.id.quotesclick: startActivityForResult(new Intent(this,GPBCQuotes_Activity.class),QUOTES_RESULT);
            break;
            case R.id.imgCamera:
                // The camera writes into temp.jpg at the external storage root through a
                // FileProvider URI whose authority is the package name plus ".Provider". The
                // result is CAMERA_REQUEST, which treats the photo as a new background. Nothing
                // happens when no camera app can handle the intent.
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    photoFile = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
                    if (photoFile != null) {
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, context.getPackageName()+".Provider", photoFile));
                        startActivityForResult(takePictureIntent, CAMERA_REQUEST);
                    }
                }
                break;

            case R.id.imgGallery:
                // Asks for read and write storage access first; on success openFile offers the
                // camera or the gallery as a source for a new sticker, and on failure only an
                // error is logged.
                GPBCUtils.GPBCPermissionFragment.CheckForPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, "Please grant read and write external storage permission.", "Grant All the Permission Inside Your App setting.", new GPBCPermissionFragment.OnPermissionresult() {
                    @Override
                    public void onSuccess() {
                        openFile();
                    }

                    @Override
                    public void onFail() {
                        Log.e("MainActivityXXX", "inside of Fail button2");
                    }
                }).show(getFragmentManager(), "dialogfragment");
                break;
        }
    }

    /**
     * Replaces whatever panel fragmentview holds, tags the fragment by its simple class name and
     * adds the transaction to the back stack.
     */
    private void moveToFragment(Fragment fragment) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentview, fragment,fragment.getClass().getSimpleName())
                    .addToBackStack(null)
                    .commit();
    }

  /**
   * Offers two choices in a borderless dialog: the background list bottom sheet, or the custom
   * gallery for a new sticker (REQUEST_FROM_GALLERY). Each choice highlights its icon and label,
   * then closes the dialog.
   */
  private void openDialogbox(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialogboxview);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        final ImageView bgimage=dialog.findViewById(R.id.bgimage);
        final TextView bgtext=dialog.findViewById(R.id.bgtext);
        final ImageView stickerimage=dialog.findViewById(R.id.stickerimage);
        final TextView stickertext=dialog.findViewById(R.id.stickertext);
        dialog.findViewById(R.id.bgimageclick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bgimage.setImageResource(R.drawable.ic_bgimgpress);
                bgtext.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                bgImageListFragment.show(getSupportFragmentManager(),bgImageListFragment.getTag());
               dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.imagestickerclick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerimage.setImageResource(R.drawable.ic_imgpress);
                stickertext.setTextColor(context.getResources().getColor(R.color.colorPrimary));
               Intent intent=new Intent(GPBCEditImageActivity.this,GPBCCustomeGallery_Activity.class);
               startActivityForResult(intent,REQUEST_FROM_GALLERY);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Offers two sources for a new sticker: the camera, writing temp.jpg and returning
     * REQUEST_CAPTURE_IMAGE, or the custom gallery, returning REQUEST_FROM_GALLERY. Both then go
     * through GPBCCropActivity before the sticker is added.
     */
    private void openFile(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.selectimagedialogbox);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        dialog.findViewById(R.id.cameraimageclick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    photoFile = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
                    if (photoFile != null) {
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(GPBCEditImageActivity.this, context.getPackageName()+".Provider", photoFile));
                        startActivityForResult(takePictureIntent, REQUEST_CAPTURE_IMAGE);
                    }
                }
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.galleryimageclick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(GPBCEditImageActivity.this,GPBCCustomeGallery_Activity.class);
                startActivityForResult(intent,REQUEST_FROM_GALLERY);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void saveImage() {
        // In text-only mode nothing may be saved until something has been added; otherwise a name
        // such as <millis>.png is placed inside the app folder on external storage.
        if (getIntent().getStringExtra("ForTextonly")!=null&&mPhotoEditor.isCacheEmpty()) {
            showEmptyDialog();
        }
        else {
            String fileName = System.currentTimeMillis() + ".png";
            String path = Environment.getExternalStorageDirectory() + File.separator + context.getResources().getString(R.string.app_folder_name) + File.separator + fileName;
            saveImage(100,path);
        }
    }


    /**
     * Does nothing unless requestPermission reports the write permission as held;
     * isPermissionGranted calls saveImage() again when it later receives true.
     */
    @SuppressLint("MissingPermission")
    private void saveImage(int saveqality,final String imagePath) {

        if (requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showLoading("Saving...");
            File file = new File(imagePath);
            try {
                // createNewFile throws IOException when the app folder does not exist; the catch
                // below then hides the loading view and shows the message.
                file.createNewFile();
                // Called on the editor before the container is drawn into the file.
                mPhotoEditor.clearHelperBox();
                saveimage(file.getAbsolutePath());
                // The preview opens with the saved path, then an interstitial shows if one is
                // loaded, and finish() closes this editor, so back from the preview does not
                // return here.
                Intent intent=new Intent(GPBCEditImageActivity.this, GPBCPreview_Activity.class);
                intent.putExtra("Path",imagePath);
                startActivity(intent);
                hideLoading();

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                finish();

            } catch (IOException e) {
                e.printStackTrace();
                hideLoading();
                showSnackbar(e.getMessage());
            }
        }
    }

    /**
     * Draws the whole edit container into a bitmap and writes it as PNG, where the quality value
     * of 100 has no effect because PNG is lossless. A compress call that returns false is turned
     * into an IOException; every failure is rethrown as IOException with the original cause.
     */
    private void saveimage(String path) throws IOException {

        // Drawing caching is switched off because the capture draws the view straight onto a new
        // canvas.
        photoEditorViewview.setDrawingCacheEnabled(false);
        Bitmap bitmap = loadBitmapFromView(photoEditorViewview, photoEditorViewview.getWidth(), photoEditorViewview.getHeight());
        File f = new File(path);
        try {
            FileOutputStream outputStream = new FileOutputStream(f, false);
            boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            if (!written) throw new IOException("Failed to save File");
            Log.d(TAG, "Filed Saved Successfully");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Failed to save File" + e.getMessage());
            // The caller shows the error and stays on this screen instead of opening the preview.
            throw new IOException(e.getMessage(), e);
        }
    }

    /**
     * Creates an ARGB_8888 bitmap of the given size, lays the view out at its layout params size
     * and draws it onto a canvas over that bitmap. The result is a plain copy of what the view
     * shows at that moment.
     */
    public static Bitmap loadBitmapFromView(View v, int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(0, 0, v.getLayoutParams().width, v.getLayoutParams().height);
        v.draw(c);
        return b;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled crop also consumes a pending re-edit, so the next crop adds a new sticker.
        if (requestCode == REQUEST_FOR_CROPIMAGE && resultCode != RESULT_OK) isforedit = false;
        // Only successful results go on; each branch below is chosen by the request code.
        if (resultCode == RESULT_OK) {
            if(requestCode==CAMERA_REQUEST){
                // The photo becomes a background: temp.jpg is passed as both the source and the
                // result path of the background cropper, which answers with RESULT_FROM_CROP.
                forbgimage=true;
                Uri sourceUri = Uri.fromFile(photoFile);
                Bundle bundle=new Bundle();
                Intent intent=new Intent(getApplicationContext(), GPBCBGImageCroperActivity.class);
                bundle.putParcelable("sourcepath",sourceUri);
                photoFile = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
                bundle.putString("resultpath",photoFile.getAbsolutePath());
                intent.putExtras(bundle);
                startActivityForResult(intent,RESULT_FROM_CROP);
            }
            else if(requestCode==PICK_REQUEST){
                // Same as the camera case, but the source is the file path the custom gallery put
                // into the Path extra.
                forbgimage=true;
                Uri sourceUri = Uri.fromFile(new File(data.getStringExtra("Path")));
                Bundle bundle=new Bundle();
                Intent intent=new Intent(getApplicationContext(), GPBCBGImageCroperActivity.class);
                bundle.putParcelable("sourcepath",sourceUri);
                photoFile = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
                bundle.putString("resultpath",photoFile.getAbsolutePath());
                intent.putExtras(bundle);
                startActivityForResult(intent,RESULT_FROM_CROP);
            }
            else if (requestCode == REQUEST_FROM_GALLERY) {
                GPBCUtils.log(TAG,"actual path inside bg image click");
                // A file picked for a sticker is sent to GPBCCropActivity, whose answer is
                // REQUEST_FOR_CROPIMAGE.
                forbgimage=false;
                if (data.getStringExtra("Path") != null) {
                    String filePath = data.getStringExtra("Path");
                    GPBCUtils.log(TAG,"actual path:"+filePath);
                    if (filePath != null) {
                        Intent intent=new Intent(this,GPBCCropActivity.class);
                        intent.putExtra("SelectedUri",filePath);
                        startActivityForResult(intent,REQUEST_FOR_CROPIMAGE);
                        GPBCUtils.log(TAG,"actual path:"+filePath);
                    }
                }
            }
            else  if(requestCode==REQUEST_CAPTURE_IMAGE){
                // The camera photo in temp.jpg goes to the sticker cropper, like a gallery pick.
                forbgimage=false;
                if (photoFile != null) {
                    Intent intent=new Intent(this,GPBCCropActivity.class);
                    intent.putExtra("SelectedUri",photoFile.getAbsolutePath());
                    startActivityForResult(intent,REQUEST_FOR_CROPIMAGE);
                    GPBCUtils.log(TAG,"actual path:"+photoFile.getAbsolutePath());
                }
            }
           else if(requestCode==REQUEST_FOR_CROPIMAGE){
                // Reads the crop result from GPBCUtils.cropimage. During a re-edit, the selected
                // sticker's image is replaced; otherwise the crop is added as a new sticker with
                // an empty name. In both branches cropimage is set to the copy that is shown, so
                // later filters start from it.
                if(isforedit) {
                    isforedit = false;
                    if (currentfilterview != null) {
                        Bitmap backupdrawing = GPBCUtils.cropimage.copy(Bitmap.Config.ARGB_8888, false);
                        GPBCUtils.log(TAG, "inside filter click view id:" + currentfilterview.getTag());
                        ImageView imageView = currentfilterview.findViewById(R.id.imgPhotoEditorImage);
                        imageView.setImageBitmap(backupdrawing);
                        mPhotoEditor.afterapplyfilter(currentfilterview, currentfilterview);
                        GPBCUtils.cropimage = backupdrawing;
                    }
                }
               else {
                    Bitmap backupdrawing = GPBCUtils.cropimage.copy(Bitmap.Config.ARGB_8888, false);
                    mPhotoEditor.addObjectImage(backupdrawing, "");
                    GPBCUtils.cropimage=backupdrawing;
                }
            }
            else if(requestCode==RESULT_FROM_CROP){
                // The background cropper returns the path of its output file in the output extra.
                Uri resultUri = Uri.fromFile(new File(data.getStringExtra("output")));
                    Bitmap bmp = BitmapFactory.decodeFile(resultUri.getPath());
                    // Show the cropped image as the background
                bgimage.setImageBitmap(bmp);
                // The background colour is cleared so only the new image shows, and an immutable
                // copy becomes the unfiltered filter source.
                bgimage.setBackground(null);
                backgroundimage=bmp.copy(Bitmap.Config.ARGB_8888,false);
                // Copies the selected index from the adapter's static field and refreshes the
                // small panel so its highlight matches.
                GPBCUtils.selectedposition=GPBCBGImageSelectionAdapter.selectedposition;
                GPBCBGSelection_smallFragment.notifydataset();

                // An open filter panel is removed and reopened so it works against the new
                // background source.
                if(GPBCBGImage_filter_fragment.isAdded()){
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.remove(GPBCBGImage_filter_fragment).commit();
                    filter.callOnClick();
                }
            }
            else if(requestCode==QUOTES_RESULT){
                // A picked quote switches to the text tab, shows the text panel and adds the quote
                // as a text sticker in the accent colour.
                if(data.getStringExtra("quotes")!=null){
                    brush.setImageResource(R.drawable.ic_brush_unpress);
                    text.setImageResource(R.drawable.ic_text_press);
                    emoji.setImageResource(R.drawable.ic_add_sticker_unpress);
                    gallery.setImageResource(R.drawable.ic_bg_unpress);
                    filter.setImageResource(R.drawable.ic_filter_unpress);
                    photoEditorimagetext.setTextColor(context.getResources().getColor(R.color.white));
                    brushtext.setTextColor(context.getResources().getColor(R.color.white));
                    texttext.setTextColor(context.getResources().getColor(R.color.white));
                    stickertext.setTextColor(context.getResources().getColor(R.color.white));
                    filtertext.setTextColor(context.getResources().getColor(R.color.white));
                    gallerybottom.setVisibility(View.GONE);
                    brushbottom.setVisibility(View.GONE);
                    textbottom.setVisibility(View.VISIBLE);
                    stickerbottom.setVisibility(View.GONE);
                    filterbottom.setVisibility(View.GONE);
                    moveToFragment(GPBCTextEditingFragment);
                    String inputText=data.getStringExtra("quotes");
                    mPhotoEditor.addText(inputText, getResources().getColor(R.color.colorAccent));
                    mTxtCurrentTool.setText(R.string.label_text);
                }
            }
        }
    }


    @Override
    public void onColorChanged(int colorCode) {
        // A colorCode equal to the drawable id R.drawable.ic_chosecolor is taken as a request for
        // a custom colour, not as a colour. It opens a picker starting at white; only its OK
        // button sets the brush colour, and cancel changes nothing.
        if(colorCode==R.drawable.ic_chosecolor){
            ColorPickerDialogBuilder
                    .with(context)
                    .setTitle("Choose color")
                    .initialColor(Color.parseColor("#ffffff"))
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .setOnColorSelectedListener(new OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int selectedColor) {
                        }
                    })
                    .setPositiveButton("ok", new ColorPickerClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                            mPhotoEditor.setBrushColor(selectedColor);
                            mTxtCurrentTool.setText(R.string.label_brush);
                        }
                    })
                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .build()
                    .show();
        }
        else{
            mPhotoEditor.setBrushColor(colorCode);
            mTxtCurrentTool.setText(R.string.label_brush);
        }
    }

    @Override
    public void onOpacityChanged(int opacity) {
        // The opacity is passed straight to the editor, and the label returns to brush.
        mPhotoEditor.setOpacity(opacity);
        mTxtCurrentTool.setText(R.string.label_brush);
    }

    @Override
    public void onBrushSizeChanged(int brushSize,boolean iseraser) {
        // With iseraser set, the size goes to the eraser and the editor switches to erasing,
        // leaving the label unchanged; otherwise it becomes the brush size.
        if(iseraser) {
            mPhotoEditor.setBrushEraserSize(brushSize);
            mPhotoEditor.brushEraser();
        }
        else {
            mPhotoEditor.setBrushSize(brushSize);
            mTxtCurrentTool.setText(R.string.label_brush);
        }
    }

    @Override
    public void onbrushclick() {
        // Called from the properties panel to switch back from eraser to brush drawing.
        mPhotoEditor.setBrushDrawingMode(true);
        mTxtCurrentTool.setText(R.string.label_brush);
    }

    @Override
    public void onEraserclick() {
        mPhotoEditor.brushEraser();
        mTxtCurrentTool.setText(R.string.label_eraser);
    }


    @Override
    public void onEmojiClick(String emojiUnicode) {
        // The emoji sheet is closed before the emoji is added to the canvas.
        mGPBCEmojiBSFragment.dismiss();
        mPhotoEditor.addEmoji(emojiUnicode);
        mTxtCurrentTool.setText(R.string.label_emoji);
    }

    @Override
    public void onStickerClick(Bitmap bitmap) {
        // The sticker sheet closes itself; only the emoji sheet's sticker tab needs closing here.
        if (mGPBCEmojiBSFragment.isAdded())
            mGPBCEmojiBSFragment.dismiss();
        mPhotoEditor.addImage(bitmap);
        mTxtCurrentTool.setText(R.string.label_sticker);
    }

    @Override
    public void isPermissionGranted(boolean isGranted, String permission) {
        // Retries the save once the permission is granted; a refusal does nothing.
        if (isGranted) {
            saveImage();
        }
    }

    /**
     * Shown on back when the editor has content: Save runs the normal save, which finishes on
     * success; Discard finishes without saving; Cancel only closes the dialog.
     */
    private void showSaveDialog(){
        final AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setMessage("Do you want to exit without saving image ?");
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveImage();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNeutralButton("Discard", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * Tells the user that a text-only screen needs a sticker before it can be saved.
     */
    private void showEmptyDialog(){
        final AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setMessage("Create sticker before save ?");
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onFilterSelected(PhotoFilter photoFilter) {
        // Applies a PhotoEditor filter to the whole editor, unlike the per-sticker and background
        // filters further down.
        mPhotoEditor.setFilterEffect(photoFilter);
    }

    @Override
    public void onToolSelected(GPBCToolType toolType) {
        // Handles picks from the tool list adapter. FILTER only changes the label, while the other
        // tools behave like their buttons without the tab highlighting.
        switch (toolType) {
            case BRUSH:
                mPhotoEditor.setBrushDrawingMode(true);
                mTxtCurrentTool.setText(R.string.label_brush);
                break;
            case TEXT:
                GPBCTextEditorDialogFragment textEditorDialogFragment = GPBCTextEditorDialogFragment.show(this);
                textEditorDialogFragment.setOnTextEditorListener(new GPBCTextEditorDialogFragment.TextEditor() {
                    @Override
                    public void onDone(String inputText, int colorCode) {
                        mPhotoEditor.addText(inputText, colorCode);
                        mTxtCurrentTool.setText(R.string.label_text);
                    }

                    @Override
                    public void onDone(String inputText, int colorCode, Typeface typeface) {
                        mPhotoEditor.addText(typeface, inputText, colorCode);
                        mTxtCurrentTool.setText(R.string.label_text);
                    }
                });
                break;
            case ERASER:
                mPhotoEditor.brushEraser();
                mTxtCurrentTool.setText(R.string.label_eraser);
                break;
            case FILTER:
                mTxtCurrentTool.setText(R.string.label_filter);
                break;

            case EMOJI:
                mGPBCEmojiBSFragment.show(getSupportFragmentManager(), mGPBCEmojiBSFragment.getTag());
                break;
            case STICKER:
                mGPBCStickerBSFragment.show(getSupportFragmentManager(), mGPBCStickerBSFragment.getTag());
                break;
        }
    }


    @Override
    public void onBackPressed() {
        if (mIsFilterVisible) {
            mTxtCurrentTool.setText(R.string.app_name);
        } else if (!mPhotoEditor.isCacheEmpty()) {
            showSaveDialog();
        }
        else {
            Intent intent = new Intent();
            setResult(RESULT_CANCELED, intent);
            finish();
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        Log.d("TAG","inside of pause of Editextsticker activtiy");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Hides the soft keyboard for any activity. When nothing has focus, a temporary View supplies
     * a window token.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }



    /**
     * A named filter first resets the sliders to neutral, so it replaces any earlier brightness,
     * contrast or saturation change rather than adding to it. The filter runs on a fresh mutable
     * copy of the unfiltered source (backgroundimage or GPBCUtils.cropimage), so picking filters
     * one after another never stacks their effects.
     */
    @Override
    public void onFilterSelected(Filter filter,boolean isFromBackground) {
        Log.d("Fragment","inside onFilterSelected:");
        if(isFromBackground){
            forbgimage=true;
            resetControls();
            Bitmap backupdrawing = backgroundimage.copy(Bitmap.Config.ARGB_8888, true);
            bgimage.setImageBitmap(filter.processFilter(backupdrawing));
        }
        else {
            forbgimage=false;
            resetControls();
            filterinputbitmap = GPBCUtils.cropimage.copy(Bitmap.Config.ARGB_8888, true);
            // Without a selected sticker, the copy is made but not shown.
            if(currentfilterview!=null) {
                GPBCUtils.log(TAG, "inside filter click view id:" + currentfilterview.getTag());
                ImageView imageView = currentfilterview.findViewById(R.id.imgPhotoEditorImage);
                imageView.setImageBitmap(filter.processFilter(filterinputbitmap));
                mPhotoEditor.afterapplyfilter(currentfilterview, currentfilterview);
            }
        }
    }

    @Override
    public void onBrightnessChanged(int brightness) {
        // Rebuilds the full chain of brightness, then contrast, then saturation from the stored
        // values and runs it on a fresh copy of the source. For example, brightness 40 after
        // contrast 1.2 gives Brightness(40), Contrast(1.2), Saturation(1.0). A named filter is not
        // in this chain, so a slider move drops it unless it was baked into the sticker source
        // when the filter tab was opened.
        brightnessFinal = brightness;
        GPBCUtils.log(TAG, "inside of brightness change!");
        if(forbgimage) {
            GPBCUtils.log(TAG, "inside of brightness change if!");
            Bitmap backupdrawing = backgroundimage.copy(Bitmap.Config.ARGB_8888, true);
            Filter f = new Filter();
            f.addSubFilter(new BrightnessSubFilter(brightnessFinal));
            f.addSubFilter(new ContrastSubFilter(contrastFinal));
            f.addSubFilter(new SaturationSubfilter(saturationFinal));
            bgimage.setImageBitmap(f.processFilter(backupdrawing));
        }
        else {
            GPBCUtils.log(TAG, "inside of brightness change else !");
            filterinputbitmap = GPBCUtils.cropimage.copy(Bitmap.Config.ARGB_8888, true);
            if (currentfilterview != null) {
                GPBCUtils.log(TAG, "inside of brightness change else if !");
                GPBCUtils.log(TAG, "inside filter click view id:" + currentfilterview.getTag());
                ImageView imageView = currentfilterview.findViewById(R.id.imgPhotoEditorImage);
                Filter f = new Filter();
                f.addSubFilter(new BrightnessSubFilter(brightnessFinal));
                f.addSubFilter(new ContrastSubFilter(contrastFinal));
                f.addSubFilter(new SaturationSubfilter(saturationFinal));
                imageView.setImageBitmap(f.processFilter(filterinputbitmap));
                mPhotoEditor.afterapplyfilter(currentfilterview, currentfilterview);
            }
        }
    }

    @Override
    public void onContrastChanged(float contrast) {
        // Works like onBrightnessChanged, but stores the new contrast first; the other two values
        // keep their last settings.
        contrastFinal=contrast;
        GPBCUtils.log(TAG,"inside of contrast change!");
        if(forbgimage) {
            GPBCUtils.log(TAG, "inside of contrast change if!");
            Bitmap backupdrawing = backgroundimage.copy(Bitmap.Config.ARGB_8888, true);
            Filter f = new Filter();
            f.addSubFilter(new BrightnessSubFilter(brightnessFinal));
            f.addSubFilter(new ContrastSubFilter(contrastFinal));
            f.addSubFilter(new SaturationSubfilter(saturationFinal));
            bgimage.setImageBitmap(f.processFilter(backupdrawing));
        }
        else {
            GPBCUtils.log(TAG, "inside of contrast change else !");
            filterinputbitmap = GPBCUtils.cropimage.copy(Bitmap.Config.ARGB_8888, true);
            if (currentfilterview != null) {
                GPBCUtils.log(TAG, "inside of contrast change else if !");
                GPBCUtils.log(TAG, "inside filter click view id:" + currentfilterview.getTag());
                ImageView imageView = currentfilterview.findViewById(R.id.imgPhotoEditorImage);
                Filter f = new Filter();
                f.addSubFilter(new BrightnessSubFilter(brightnessFinal));
                f.addSubFilter(new ContrastSubFilter(contrastFinal));
                f.addSubFilter(new SaturationSubfilter(saturationFinal));
                imageView.setImageBitmap(f.processFilter(filterinputbitmap));
                mPhotoEditor.afterapplyfilter(currentfilterview, currentfilterview);
            }
        }
    }

    @Override
    public void onEditStarted() {

    }

    @Override
    public void onSaturationChanged(float saturation) {
        // Works like onBrightnessChanged, but stores the new saturation first before the full
        // chain is rebuilt.
        saturationFinal=saturation;
        GPBCUtils.log(TAG,"inside of saturation change!");
        if(forbgimage) {
            GPBCUtils.log(TAG, "inside of saturation change if!");
            Bitmap backupdrawing = backgroundimage.copy(Bitmap.Config.ARGB_8888, true);
            Filter f = new Filter();
            f.addSubFilter(new BrightnessSubFilter(brightnessFinal));
            f.addSubFilter(new ContrastSubFilter(contrastFinal));
            f.addSubFilter(new SaturationSubfilter(saturationFinal));
            bgimage.setImageBitmap(f.processFilter(backupdrawing));
        }
        else {
            GPBCUtils.log(TAG, "inside of saturation change else !");
            filterinputbitmap = GPBCUtils.cropimage.copy(Bitmap.Config.ARGB_8888, true);
            if (currentfilterview != null) {
                GPBCUtils.log(TAG, "inside of saturation change else if !");
                GPBCUtils.log(TAG, "inside filter click view id:" + currentfilterview.getTag());
                ImageView imageView = currentfilterview.findViewById(R.id.imgPhotoEditorImage);
                Filter f = new Filter();
                f.addSubFilter(new BrightnessSubFilter(brightnessFinal));
                f.addSubFilter(new ContrastSubFilter(contrastFinal));
                f.addSubFilter(new SaturationSubfilter(saturationFinal));
                imageView.setImageBitmap(f.processFilter(filterinputbitmap));
                mPhotoEditor.afterapplyfilter(currentfilterview, currentfilterview);
            }
        }

    }

    @Override
    public void onEditCompleted() {
        // Applies the current three slider values once more to whichever target forbgimage
        // selects, using the same chain and fresh copy as the slider callbacks.
        if(forbgimage) {
            GPBCUtils.log(TAG, "inside of saturation change if!");
            Bitmap backupdrawing = backgroundimage.copy(Bitmap.Config.ARGB_8888, true);
            Filter f = new Filter();
            f.addSubFilter(new BrightnessSubFilter(brightnessFinal));
            f.addSubFilter(new ContrastSubFilter(contrastFinal));
            f.addSubFilter(new SaturationSubfilter(saturationFinal));
            bgimage.setImageBitmap(f.processFilter(backupdrawing));
        }
        else {
            GPBCUtils.log(TAG, "inside of saturation change else !");
            filterinputbitmap = GPBCUtils.cropimage.copy(Bitmap.Config.ARGB_8888, true);
            if (currentfilterview != null) {
                GPBCUtils.log(TAG, "inside of saturation change else if !");
                GPBCUtils.log(TAG, "inside filter click view id:" + currentfilterview.getTag());
                ImageView imageView = currentfilterview.findViewById(R.id.imgPhotoEditorImage);
                Filter f = new Filter();
                f.addSubFilter(new BrightnessSubFilter(brightnessFinal));
                f.addSubFilter(new ContrastSubFilter(contrastFinal));
                f.addSubFilter(new SaturationSubfilter(saturationFinal));
                imageView.setImageBitmap(f.processFilter(filterinputbitmap));
                mPhotoEditor.afterapplyfilter(currentfilterview, currentfilterview);
            }
        }
    }

    @Override
    public void onClosefragmentcall() {

    }

    /**
     * Puts the panel's controls back to their neutral positions and sets the stored values to
     * match: brightness 0, contrast 1.0 and saturation 1.0, which together change nothing.
     */
    private void resetControls() {
        if (GPBCBGImage_filter_fragment != null) {
            GPBCBGImage_filter_fragment.resetControls();
        }
        brightnessFinal = 0;
        saturationFinal = 1.0f;
        contrastFinal = 1.0f;
    }

    /**
     * Turns an asset background into a file the background cropper can read. The asset is decoded
     * and written to temp.jpg off the main thread while a progress dialog shows, then the cropper
     * starts with the assets extra set to yes.
     */
    public class creatbitmap extends AsyncTask<String,Void,Boolean>{
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context);
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(String... filename) {
            Bitmap bitmap = null;
            try {
                // The path is relative to the asset root, as passed to onBgClickListener.
                bitmap = BitmapFactory.decodeStream(getAssets().open(filename[0]));
            } catch (Exception e) {
                Log.e("TAG", " insdie exception :" + e.getMessage());
            }
            Log.e("TAG", " before save:");
            // The decoded bitmap is written as JPEG to temp.jpg, which also serves as the
            // cropper's source and result path.
            Boolean bSuccess = saveimage(Environment.getExternalStorageDirectory() + "/temp.jpg", bitmap);
            return bSuccess;
        }

        @Override
        protected void onPostExecute(Boolean bSuccess) {
            super.onPostExecute(bSuccess);
            // On false the cropper is not started; the progress dialog is closed either way.
            if (bSuccess) {
                String outputFile = (Environment.getExternalStorageDirectory() + "/temp.jpg");
                Uri resultUri = Uri.fromFile(new File(outputFile));
                Bundle bundle = new Bundle();
                Intent intent = new Intent(getApplicationContext(), GPBCBGImageCroperActivity.class);
                bundle.putParcelable("sourcepath", resultUri);
                photoFile = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
                bundle.putString("resultpath", photoFile.getAbsolutePath());
                bundle.putString("assets", "yes");
                intent.putExtras(bundle);
                startActivityForResult(intent, RESULT_FROM_CROP);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } else {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onBgClickListener(String path) {
        // Shares the 1000 ms debounce with onClick, then switches to background mode before the
        // asset is copied out for cropping.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        forbgimage = true;
        GPBCUtils.log(TAG, "inside onBgClickListener" + path);
        new creatbitmap().execute(path);
    }

    /**
     * Writes an immutable copy of source as a JPEG at quality 100, overwriting any existing file.
     * It returns true when no exception is thrown and false after logging one.
     */
    private Boolean saveimage(String path, Bitmap source) {
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, false);
        File f = new File(path);
        try {
            FileOutputStream outputStream = new FileOutputStream(f, false);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            Log.d(TAG, "Filed Saved Successfully");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Failed to save File" + e.getMessage());
            return false;
        }
    }

    @Override
    public void cameraclick() {
        // Called from the background panel: the photo is written to temp.jpg and returns as
        // CAMERA_REQUEST, so it becomes a background rather than a sticker.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            photoFile = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
            if (photoFile != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, context.getPackageName()+".Provider", photoFile));
                startActivityForResult(takePictureIntent, CAMERA_REQUEST);
            }
        }
    }

    @Override
    public void galleryclick() {
        // Called from the background panel: the picked file returns as PICK_REQUEST and goes to
        // the background cropper.
        startActivityForResult(new Intent(this,GPBCCustomeGallery_Activity.class),PICK_REQUEST);
    }
}
