/*
 * A tool panel with four tab buttons (brush size, eraser, colour, opacity). Each tab shows one of
 * three panels and restyles the buttons, while two seek bars, a colour bar and a colour-swatch
 * list report their values to the host through the Properties listener. The shared eraservisible
 * flag is set by the brush and eraser tabs and read on every size change, so one size slider
 * serves both tools. Every host callback is skipped while no listener is registered. The listener
 * can be set before or after the view exists, because each callback reads mProperties at event
 * time.
 */
package com.valvilin.bgchangevdo.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valvilin.bgchangevdo.Adapter.GPBCColorPickerAdapter;
import com.valvilin.bgchangevdo.R;
import com.valvilin.bgchangevdo.View.GPBCColorSeekBar;

public class GPBCPropertiesBSFragment extends Fragment implements SeekBar.OnSeekBarChangeListener,View.OnClickListener {

    /**
     * The three panels; each tab click leaves exactly one visible. The brush and eraser tabs both
     * show sizeview.
     */
    private LinearLayout sizeview,opacityview,colorview;
    /**
     * Stays null until setPropertiesChangeListener is called; events that happen before then are
     * dropped, not queued.
     */
    private Properties mProperties;
    private RecyclerView rvColor;
    private SeekBar sbOpacity;
    private ImageView brushsize,eraserclick,opacityclick,colorclick;
    /**
     * Only the brush tab (false) and eraser tab (true) change this; the colour and opacity tabs
     * leave it alone. A size change made after opening the opacity tab therefore keeps the mode of
     * whichever of brush or eraser was picked last, and it counts as brush before any tab click.
     */
    private Boolean eraservisible = false;
    private GPBCColorSeekBar color_seek_bar;
    private TextView txtOpacity;
    /**
     * Captured in onCreateView and used by onClick to resolve colours, so clicks depend on the
     * view having been created first.
     */
    private Context context;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_properties_dialog, container, false);
        context=view.getContext();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rvColor = view.findViewById(R.id.rvColors);
        sbOpacity = view.findViewById(R.id.sbOpacity);
        txtOpacity = view.findViewById(R.id.txtOpacity);
        SeekBar sbBrush = view.findViewById(R.id.sbSize);
        brushsize=view.findViewById(R.id.brushsize);
        eraserclick=view.findViewById(R.id.eraserclick);
        opacityclick=view.findViewById(R.id.opacityclick);
        sizeview=view.findViewById(R.id.sizeview);
        opacityview=view.findViewById(R.id.opacityview);
        colorview=view.findViewById(R.id.colorview);
        colorclick=view.findViewById(R.id.colorclick);
        color_seek_bar=view.findViewById(R.id.color_seek_bar);





        brushsize.setOnClickListener(this);
        eraserclick.setOnClickListener(this);
        colorclick.setOnClickListener(this);
        opacityclick.setOnClickListener(this);

        sbOpacity.setOnSeekBarChangeListener(this);
        // Set after the listener is attached, so if this changes the value and a host is already
        // registered, the host receives onOpacityChanged(100) during view setup.
        sbOpacity.setProgress(100);

        // Both seek bars share this fragment as listener; onProgressChanged tells them apart by
        // view id.
        sbBrush.setOnSeekBarChangeListener(this);

        // The same 35px padding is reapplied in every onClick branch after setBackgroundResource,
        // because a new background drawable can replace a view's padding with its own.
        brushsize.setPadding(35,35,35,35);
        opacityclick.setPadding(35,35,35,35);
        colorclick.setPadding(35,35,35,35);
        eraserclick.setPadding(35,35,35,35);


        // A single scrolling row of colour swatches.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);

        rvColor.setLayoutManager(layoutManager);
        rvColor.setHasFixedSize(true);

        // The bar's colour goes through the same onColorChanged as the picker colours.
        color_seek_bar.setOnColorChangeListener(new GPBCColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition) {
                if(mProperties!=null)
                mProperties.onColorChanged(colorBarPosition);
            }
        });



        // Swatch clicks pass their code straight to the host, the same path the colour bar uses.
        GPBCColorPickerAdapter colorPickerAdapter = new GPBCColorPickerAdapter(view.getContext());

        colorPickerAdapter.setOnColorPickerClickListener(new GPBCColorPickerAdapter.OnColorPickerClickListener() {
            @Override
            public void onColorPickerClickListener(int colorCode) {
                if (mProperties != null) {

                    mProperties.onColorChanged(colorCode);

                }
            }
        });
        rvColor.setAdapter(colorPickerAdapter);
    }



    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // fromUser is not checked, so changes made in code are forwarded exactly like drags.
        switch (seekBar.getId()) {
            case R.id.sbSize:

                if (mProperties != null) {
                   // Sends the current tool mode with the size, e.g. after an eraser tap, dragging
                   // to 40 calls onBrushSizeChanged(40, true).
                   mProperties.onBrushSizeChanged(progress,eraservisible);
                }

                break;



            // Progress goes through unscaled, so the host receives the raw slider value.
            case R.id.sbOpacity:

                if (mProperties != null) {
                    mProperties.onOpacityChanged(progress);

                }

                break;

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Each branch gives its own button the customedropshadow background and a white tint and
     * resets the other three to frame with buttonunpresscolor. Only the brush and eraser branches
     * change eraservisible and notify the host; the colour and opacity branches only change the
     * display.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.brushsize:        //brush size
                sizeview.setVisibility(View.VISIBLE);
                opacityview.setVisibility(View.GONE);
                colorview.setVisibility(View.GONE);
                brushsize.setBackgroundResource(R.drawable.customedropshadow);
                opacityclick.setBackgroundResource(R.drawable.frame);
                colorclick.setBackgroundResource(R.drawable.frame);
               eraserclick.setBackgroundResource(R.drawable.frame);
               brushsize.setColorFilter(context.getResources().getColor(R.color.white));
               opacityclick.setColorFilter(context.getResources().getColor(R.color.buttonunpresscolor));
               colorclick.setColorFilter(context.getResources().getColor(R.color.buttonunpresscolor));
              eraserclick.setColorFilter(context.getResources().getColor(R.color.buttonunpresscolor));
              brushsize.setPadding(35,35,35,35);
              opacityclick.setPadding(35,35,35,35);
              colorclick.setPadding(35,35,35,35);
              eraserclick.setPadding(35,35,35,35);
              // Cleared before notifying the host, so size changes from here on are reported as
              // brush sizes.
              eraservisible = false;
              if (mProperties != null)
                mProperties.onbrushclick();


                break;
            case R.id.eraserclick:
                sizeview.setVisibility(View.VISIBLE);
                opacityview.setVisibility(View.GONE);
                colorview.setVisibility(View.GONE);
                brushsize.setBackgroundResource(R.drawable.frame);
                opacityclick.setBackgroundResource(R.drawable.frame);
                colorclick.setBackgroundResource(R.drawable.frame);
                eraserclick.setBackgroundResource(R.drawable.customedropshadow);
                brushsize.setColorFilter(context.getResources().getColor(R.color.buttonunpresscolor));
                opacityclick.setColorFilter(context.getResources().getColor(R.color.buttonunpresscolor));
                colorclick.setColorFilter(context.getResources().getColor(R.color.buttonunpresscolor));
                eraserclick.setColorFilter(context.getResources().getColor(R.color.white));
                brushsize.setPadding(35,35,35,35);
                opacityclick.setPadding(35,35,35,35);
                colorclick.setPadding(35,35,35,35);
                eraserclick.setPadding(35,35,35,35);
                // Set before onEraserclick, so the host sees eraser mode on the next size change.
                eraservisible = true;
                if (mProperties != null)
                    mProperties.onEraserclick();
               break;

            case R.id.colorclick:
                sizeview.setVisibility(View.GONE);
                opacityview.setVisibility(View.GONE);
                colorview.setVisibility(View.VISIBLE);
                brushsize.setBackgroundResource(R.drawable.frame);
                opacityclick.setBackgroundResource(R.drawable.frame);
                colorclick.setBackgroundResource(R.drawable.customedropshadow);
                eraserclick.setBackgroundResource(R.drawable.frame);
                brushsize.setColorFilter(context.getResources().getColor(R.color.buttonunpresscolor));
                opacityclick.setColorFilter(context.getResources().getColor(R.color.buttonunpresscolor));
                colorclick.setColorFilter(context.getResources().getColor(R.color.white));
                eraserclick.setColorFilter(context.getResources().getColor(R.color.buttonunpresscolor));
                brushsize.setPadding(35,35,35,35);
                opacityclick.setPadding(35,35,35,35);
                colorclick.setPadding(35,35,35,35);
                eraserclick.setPadding(35,35,35,35);
                break;


            case R.id.opacityclick:
                sizeview.setVisibility(View.GONE);
                opacityview.setVisibility(View.VISIBLE);
                colorview.setVisibility(View.GONE);
                brushsize.setBackgroundResource(R.drawable.frame);
                opacityclick.setBackgroundResource(R.drawable.customedropshadow);
                colorclick.setBackgroundResource(R.drawable.frame);
                eraserclick.setBackgroundResource(R.drawable.frame);
                brushsize.setColorFilter(context.getResources().getColor(R.color.buttonunpresscolor));
                opacityclick.setColorFilter(context.getResources().getColor(R.color.white));
                colorclick.setColorFilter(context.getResources().getColor(R.color.buttonunpresscolor));
                eraserclick.setColorFilter(context.getResources().getColor(R.color.buttonunpresscolor));
                brushsize.setPadding(35,35,35,35);
                opacityclick.setPadding(35,35,35,35);
                colorclick.setPadding(35,35,35,35);
                eraserclick.setPadding(35,35,35,35);
                break;



        }
    }

    /**
     * Callbacks for the host. The value passed to onColorChanged is a colour, or
     * R.drawable.ic_chosecolor for the picker's choose-colour item.
     */
    public interface Properties {

        void onColorChanged(int colorCode);
        void onOpacityChanged(int opacity);
        /**
         * eraservisible is true when the eraser tab was the last of brush or eraser to be
         * selected.
         */
        void onBrushSizeChanged(int brushSize,boolean eraservisible);
        void onEraserclick();
        void onbrushclick();
    }

    /**
     * Replaces any earlier listener; passing null silences every callback.
     */
    public void setPropertiesChangeListener(Properties properties) {
        mProperties = properties;
    }
}
