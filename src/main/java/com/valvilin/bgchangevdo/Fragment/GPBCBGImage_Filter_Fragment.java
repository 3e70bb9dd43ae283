/*
 * Lets the user style the foreground and background images through three tabs: foreground filter
 * thumbnails, background filter thumbnails, and brightness, contrast and saturation sliders.
 * onCreateView reads the foreground from GPBCUtils.cropimage and copies the background from
 * GPBCEditImageActivity.backgroundimage, then builds each thumbnail list on a worker thread and
 * hands it to its adapter on the UI thread. Slider moves and filter picks go to the
 * GPBCBGFilterListener set by onBGImagechangeListener. The adapters keep whatever listener is set
 * when they are built, so it should be set before onCreateView (or before
 * setAdapterWithDifferentimage).
 */
package com.valvilin.bgchangevdo.Fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilin.bgchangevdo.Activity.GPBCEditImageActivity;
import com.valvilin.bgchangevdo.Adapter.GPBCBgFilterAdapter;
import com.valvilin.bgchangevdo.Adapter.GPBCThumbnailsAdapter;
import com.valvilin.bgchangevdo.Interface.GPBCBGFilterListener;
import com.valvilin.bgchangevdo.R;
import com.valvilin.bgchangevdo.UtilsClass.GPBCSpacesItemDecoration;
import com.valvilin.bgchangevdo.UtilsClass.GPBCUtils;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;
import com.zomato.photofilters.utils.ThumbnailsManager;

import java.util.ArrayList;
import java.util.List;

public class GPBCBGImage_Filter_Fragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, GPBCThumbnailsAdapter.ThumbnailsAdapterListener {

    private String TAG = GPBCBGImage_Filter_Fragment.class.getSimpleName();

    /**
     * Taken from the inflated view in onCreateView; the worker threads use it for resources and
     * FilterPack.
     */
    private Context context;

    private RecyclerView filterrecyclerview, filterrecyclerviewforbg;
    private SeekBar seekbar_brightness, seekbar_contrast, seekbar_saturation;
    private GPBCThumbnailsAdapter mAdapter;
    private TextView forgroundfilterclick, backgroundfilterclick, opacityclick;

    private GPBCBgFilterAdapter adapterforbg;
    private LinearLayout editview;
    private View forgroundbottom, backgroundbottom, controlbottom;

    /**
     * Receives slider, drag and filter events; each forwarding method checks it for null.
     */
    private GPBCBGFilterListener GPBCBGFilterListener;
    /**
     * Each list is replaced in setUp… and then filled later by its worker through a captured
     * reference, so it stays empty until that thread posts its results.
     */
    private List<ThumbnailItem>thumbnailItemList,thumbnailItemListbg;

    private Bitmap forgroundbitmap;
    /**
     * Own copy of the activity's background image, or null when none is set yet; the background
     * tab checks it before opening.
     */
    private Bitmap bgbitmap;
    private String bgpath;



    private ImageView cancle;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_bgimage__filter_,container,false);
        context = view.getContext();
        init(view);
        // The foreground must be read before setUpFilterview, because prepareThumbnail captures
        // the bitmap it is given.
        forgroundbitmap = GPBCUtils.cropimage;
        setUpFilterview();
        if(GPBCEditImageActivity.backgroundimage!=null)
            bgbitmap=GPBCEditImageActivity.backgroundimage.copy(Bitmap.Config.ARGB_8888, false);
        setUpFilterviewforbg();
        return view;
    }

    /**
     * Puts the sliders at their neutral positions and attaches the listeners. It runs on every
     * visit to the control tab, so coming back to the tab always resets the sliders to the same
     * starting values.
     */
    private void setUpForEditView() {
        // Range 0..200 centred on 100; onProgressChanged subtracts 100, so the brightness sent
        // runs from -100 to +100 and starts at 0.
        seekbar_brightness.setMax(200);
        seekbar_brightness.setProgress(100);



        // Range 0..20 starting at 0; onProgressChanged maps it to 0.1 × (progress + 10), so
        // contrast runs from 1.0 to 3.0 and starts at 1.0.
        seekbar_contrast.setMax(20);
        seekbar_contrast.setProgress(0);



        // Range 0..30 starting at 10; onProgressChanged maps it to 0.1 × progress, so saturation
        // runs from 0.0 to 3.0 and starts at 1.0.
        seekbar_saturation.setMax(30);
        seekbar_saturation.setProgress(10);

        seekbar_brightness.setOnSeekBarChangeListener(this);
        seekbar_contrast.setOnSeekBarChangeListener(this);
        seekbar_saturation.setOnSeekBarChangeListener(this);
    }

    /**
     * Loading the foreground filters into filterrecyclerview here
     */
    private void setUpFilterview() {
        // A new list and a new adapter are made on each call, so setAdapterWithDifferentimage can
        // rebuild the strip for a new foreground.
        thumbnailItemList= new ArrayList<>();

        prepareThumbnail(forgroundbitmap);
        mAdapter = new GPBCThumbnailsAdapter(context, thumbnailItemList, GPBCBGFilterListener,false);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        filterrecyclerview.setLayoutManager(llm);
        filterrecyclerview.setItemAnimator(new DefaultItemAnimator());
        // Converts 8 dp to pixels for the current screen density, e.g. 16 px at a density of 2.0.
        int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        // setUpFilterview can run again on the same RecyclerView through
        // setAdapterWithDifferentimage, and this check stops the spacing from being added a second
        // time.
        if (filterrecyclerview.getItemDecorationCount() == 0)
            filterrecyclerview.addItemDecoration(new GPBCSpacesItemDecoration( space));
        filterrecyclerview.setAdapter(mAdapter);
    }

    /**
     * Loading the background filters into filterrecyclerviewforbg here
     */
    private void setUpFilterviewforbg() {
        thumbnailItemListbg= new ArrayList<>();
        prepareThumbnailforbg(bgbitmap);
        // The adapter starts over the empty list; prepareThumbnailforbg fills it later and
        // notifies this adapter.
        adapterforbg = new GPBCBgFilterAdapter(context, thumbnailItemListbg, GPBCBGFilterListener,true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        filterrecyclerviewforbg.setLayoutManager(llm);
        filterrecyclerviewforbg.setItemAnimator(new DefaultItemAnimator());
        int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        filterrecyclerviewforbg.addItemDecoration(new GPBCSpacesItemDecoration(space));
        filterrecyclerviewforbg.setAdapter(adapterforbg);
    }
    private void init(View view)
    {
        seekbar_brightness = view.findViewById(R.id.seekbar_brightness);
        seekbar_contrast = view.findViewById(R.id.seekbar_contrast);
        seekbar_saturation = view.findViewById(R.id.seekbar_saturation);
        filterrecyclerview = view.findViewById(R.id.filterrecyclerview);
        filterrecyclerviewforbg = view.findViewById(R.id.filterrecyclerviewforbg);
        editview = view.findViewById(R.id.editview);

        backgroundfilterclick = view.findViewById(R.id.backgroundfilterclick);
        forgroundfilterclick = view.findViewById(R.id.forgroundfilterclick);
        opacityclick = view.findViewById(R.id.opacityclick);

        forgroundbottom = view.findViewById(R.id.forgroundbottom);
        backgroundbottom = view.findViewById(R.id.backgroundbottom);
        controlbottom = view.findViewById(R.id.controllbottom);

        backgroundfilterclick.setOnClickListener(this);
        forgroundfilterclick.setOnClickListener(this);
        opacityclick.setOnClickListener(this);
    }
    /**
     * Builds the "normal" thumbnail plus one per FilterPack filter, on a new thread. A null bitmap
     * leaves the list empty. The adapter's list is only changed on the UI thread.
     */
    public void prepareThumbnail(final Bitmap bitmap) {
        // Captured at call time so the worker fills the list this call's adapter was given, even
        // if the field is reassigned before the thread finishes.
        final List<ThumbnailItem> shown = thumbnailItemList;
        Runnable r = new Runnable() {
            @Override
            public void run() {

                Bitmap thumbImage;

                if (bitmap == null)
                    return;

                // Clears ThumbnailsManager's stored thumbs before registering this run's normal
                // thumbnail.
                ThumbnailsManager.clearThumbs();
                final List<ThumbnailItem> items = new ArrayList<>();


                // add Normal filter
                ThumbnailItem thumbnailItem = new ThumbnailItem();
                float acpec_thumb;
                float thumb_width, thumb_height;
                // Scales the longer side to thumbnail_size and keeps the aspect ratio. With a
                // thumbnail_size of 150 px, a 1200×800 bitmap gives aspect 1.5 and a 150×100
                // thumb, and an 800×1200 bitmap gives aspect 0.667 and a 100×150 thumb.
                if (bitmap.getWidth() >= bitmap.getHeight()) {
                    acpec_thumb = (float) bitmap.getWidth() / ((float) bitmap.getHeight());
                    thumb_width = context.getResources().getDimension(R.dimen.thumbnail_size);
                    thumb_height = thumb_width / acpec_thumb;
                } else {
                    acpec_thumb = (float) bitmap.getWidth() / ((float) bitmap.getHeight());
                    thumb_height = context.getResources().getDimension(R.dimen.thumbnail_size);
                    thumb_width = acpec_thumb * thumb_height;
                }
                // Casting to int truncates, so 99.9 becomes 99.
                thumbImage = Bitmap.createScaledBitmap(bitmap, (int) thumb_width, (int) thumb_height, false);
                thumbnailItem.image = thumbImage;
                thumbnailItem.filterName = context.getString(R.string.filter_normal);
                ThumbnailsManager.addThumb(thumbnailItem);
                items.add(thumbnailItem);



                // Each filter in the pack adds one thumbnail after the normal one, in the pack's
                // order, so the list always holds one more item than there are filters.
                List<Filter> filters = FilterPack.getFilterPack(context);

                for (Filter filter : filters) {
                    ThumbnailItem tI = new ThumbnailItem();
                    float aspect,height,width;
                    if (bitmap.getWidth() >= bitmap.getHeight()) {
                        aspect = (float) bitmap.getWidth() / ((float) bitmap.getHeight());
                        width = context.getResources().getDimension(R.dimen.thumbnail_size);
                        height = width / aspect;
                    } else {
                        aspect = (float) bitmap.getWidth() / ((float) bitmap.getHeight());
                        height = context.getResources().getDimension(R.dimen.thumbnail_size);
                        width = aspect * height;
                    }
                    Log.e("BGImage_Fragment", "inside width and height:"+width+"height:"+height+"asp:"+aspect);
                    tI.image = Bitmap.createScaledBitmap(bitmap,(int) width, (int) height, false);
                    // The filter runs on the small scaled copy, not on the full bitmap, which
                    // keeps thumbnail building cheap.
                    tI.image = filter.processFilter(tI.image);
                    tI.filter = filter;
                    tI.filterName = filter.getName();
                    items.add(tI);
                }

                Log.e("BGFilterFragment", "inside front size:"+items.size());



                // The fragment may have been detached while the thread worked; in that case the UI
                // update is skipped. The worker uses the kept context, never the fragment's.
                final Activity activity = getActivity();
                if (activity == null)
                    return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shown.clear();
                        shown.addAll(items);
                        mAdapter.notifyDataSetChanged();

                    }
                });


            }
        };
        new Thread(r).start();
    }


    /**
     * Works like prepareThumbnail, but for the background list and adapter; a null bitmap leaves
     * the list empty.
     */
    public void prepareThumbnailforbg(final Bitmap bitmap) {
        // Captured at call time for the same reason as in prepareThumbnail.
        final List<ThumbnailItem> shown = thumbnailItemListbg;
        Runnable r = new Runnable() {
            @Override
            public void run() {

                if (bitmap == null) {
                    return;
                }

                ThumbnailsManager.clearThumbs();
                final List<ThumbnailItem> items = new ArrayList<>();



                ThumbnailItem thumbnailItem = new ThumbnailItem();
                // The normal entry is a full-size copy of the background rather than a scaled
                // thumbnail.
                thumbnailItem.image=bitmap.copy(Bitmap.Config.ARGB_8888, false);
                thumbnailItem.filterName = context.getString(R.string.filter_normal);
                ThumbnailsManager.addThumb(thumbnailItem);
                items.add(thumbnailItem);




                List<Filter> filters = FilterPack.getFilterPack(context);
                Log.e("BGFilterFragment", "inside bg size:"+filters.size());

                for (Filter filter : filters) {
                    ThumbnailItem tI = new ThumbnailItem();
                    // Filtered background thumbs are square, thumbnail_size on both sides, so the
                    // image's aspect ratio is not kept.
                    int width_height = (int)context.getResources().getDimension(R.dimen.thumbnail_size);
                    tI.image = Bitmap.createScaledBitmap(bitmap,width_height,width_height,false);

                    tI.image = filter.processFilter(tI.image);
                    tI.filter = filter;
                    tI.filterName = filter.getName();
                    items.add(tI);
                }
                Log.e("BGFilterFragment", "inside bg size:"+items.size());


                // If the fragment has been detached, the results are dropped rather than posted.
                final Activity activity = getActivity();
                if (activity == null)
                    return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shown.clear();
                        shown.addAll(items);
                        adapterforbg.notifyDataSetChanged();

                    }
                });


            }
        };
        new Thread(r).start();
    }

    @Override
    public void onClick(View v) {
        // Each branch shows one panel and its bottom indicator, hides the other two, and gives the
        // chosen tab the accent colour.
        switch (v.getId()) {
            case R.id.backgroundfilterclick:
                // The background tab opens only when a background bitmap was copied in
                // onCreateView; otherwise it only shows the toast.
                if(bgbitmap!=null)
                {
                    filterrecyclerviewforbg.setVisibility(View.VISIBLE);
                    filterrecyclerview.setVisibility(View.GONE);
                    editview.setVisibility(View.GONE);
                    forgroundfilterclick.setTextColor(context.getResources().getColor(R.color.buttonunpresscolor));
                    backgroundfilterclick.setTextColor(context.getResources().getColor(R.color.colorAccent));
                    opacityclick.setTextColor(context.getResources().getColor(R.color.buttonunpresscolor));
                    forgroundbottom.setVisibility(View.GONE);
                    backgroundbottom.setVisibility(View.VISIBLE);
                    controlbottom.setVisibility(View.GONE);
                }
                else
                {
                    Toast.makeText(context,"Background image is not set yet!", Toast.LENGTH_LONG).show();
                }



                break;
            case R.id.forgroundfilterclick:
                filterrecyclerviewforbg.setVisibility(View.GONE);
                filterrecyclerview.setVisibility(View.VISIBLE);
                editview.setVisibility(View.GONE);
                forgroundfilterclick.setTextColor(context.getResources().getColor(R.color.colorAccent));
                backgroundfilterclick.setTextColor(context.getResources().getColor(R.color.buttonunpresscolor));
                opacityclick.setTextColor(context.getResources().getColor(R.color.buttonunpresscolor));
                forgroundbottom.setVisibility(View.VISIBLE);
                backgroundbottom.setVisibility(View.GONE);
                controlbottom.setVisibility(View.GONE);
                break;
            case R.id.opacityclick:
                // Resets the sliders on every visit, as described at setUpForEditView.
                setUpForEditView();
                filterrecyclerview.setVisibility(View.GONE);
                editview.setVisibility(View.VISIBLE);
                filterrecyclerviewforbg.setVisibility(View.GONE);
                forgroundfilterclick.setTextColor(context.getResources().getColor(R.color.buttonunpresscolor));
                backgroundfilterclick.setTextColor(context.getResources().getColor(R.color.buttonunpresscolor));
                opacityclick.setTextColor(context.getResources().getColor(R.color.colorAccent));
                forgroundbottom.setVisibility(View.GONE);
                backgroundbottom.setVisibility(View.GONE);
                controlbottom.setVisibility(View.VISIBLE);
                break;

        }

    }

    /**
     * Puts the sliders back to the same neutral values as setUpForEditView; once listeners are
     * attached, any changed slider reports its neutral value through onProgressChanged.
     */
    public void resetControls() {
        seekbar_brightness.setProgress(100);
        seekbar_contrast.setProgress(0);
        seekbar_saturation.setProgress(10);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        if (GPBCBGFilterListener != null) {
            if (seekBar.getId() == R.id.seekbar_brightness)
                GPBCBGFilterListener.onBrightnessChanged(progress - 100);
            if (seekBar.getId() == R.id.seekbar_contrast)
                GPBCBGFilterListener.onContrastChanged(.10f * (progress + 10));
            if (seekBar.getId() == R.id.seekbar_saturation)
                GPBCBGFilterListener.onSaturationChanged(.10f * progress);
        }
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (GPBCBGFilterListener != null) {
            GPBCBGFilterListener.onEditStarted();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (GPBCBGFilterListener != null) {
            GPBCBGFilterListener.onEditCompleted();
        }
    }


    @Override
    public void onFilterSelected(Filter filter) {
        Log.d("Fragment", "inside onFilterSelected:");
        if (GPBCBGFilterListener != null) {
            GPBCBGFilterListener.onFilterSelected(filter,true);
        }
    }

    /**
     * Sets the receiver for slider and filter events; the adapters built later receive this same
     * value.
     */
    public void onBGImagechangeListener(GPBCBGFilterListener listener) {
        this.GPBCBGFilterListener = listener;
    }


    /**
     * Decodes a file with the given sample size, so 4 gives one quarter of the width and height.
     * It returns null on any exception, and also whenever BitmapFactory cannot decode the file.
     */
    public static Bitmap getBitmapFromLocalPath(String path, int sampleSize) {
        try {


            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);

            return bitmap;

        } catch (Exception e) {
            return null;
        }

    }
    /**
     * Rereads GPBCUtils.cropimage and rebuilds the foreground list and adapter, so the foreground
     * strip reflects a newly set crop.
     */
    public void setAdapterWithDifferentimage()
    {
        forgroundbitmap=GPBCUtils.cropimage;

        setUpFilterview();
    }
    public void setbgimage(Bitmap bitmap)
    {
    }



}
