/*
 * Builds a text-editing panel with a color tab and a font tab, and forwards each choice to a
 * TextChangelistener registered through onTexteditlistener. onCreateView wires three sources of
 * color: a GPBCColorSeekBar, a horizontal list of preset colors, and a color-wheel dialog opened
 * from a special list entry. It also wires a horizontal list of typefaces and an add-text button.
 * Every selection first updates the fragment's stored color or typeface and then calls the
 * listener only if one is set, so choices made before registration are kept locally but never
 * reported. The colorpicker and fontpicker buttons act as tabs that swap the seek bar and the
 * typeface list, and the color tab is selected once at the end of view creation.
 */
package com.valvilin.bgchangevdo.Fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.valvilin.bgchangevdo.Adapter.GPBCColorPickerAdapter;
import com.valvilin.bgchangevdo.Adapter.GPBCTextstylepickerAdapter;
import com.valvilin.bgchangevdo.R;
import com.valvilin.bgchangevdo.View.GPBCColorSeekBar;

public class GPBCTextEditingFragment extends Fragment {
    public static final String TAG = GPBCTextEditingFragment.class.getSimpleName();
    public static final String EXTRA_INPUT_TEXT = "extra_input_text";
    public static final String EXTRA_COLOR_CODE = "extra_color_code";

    
    /**
     * Last color chosen from any of the three color sources; each handler writes it, so a later
     * choice overwrites an earlier one.
     */
    private int mColorCode;
    /**
     * Last typeface from the style list; stays null until the user picks one.
     */
    private Typeface mtextstyleCode;
    /**
     * Receiver of color, typeface and add-text events; may be null, so every callback checks it
     * before use.
     */
    private TextChangelistener textChangelistener;

    private ImageView colorpicker, fontpicker,AddnewText;
    private ImageView cancle;
    private com.valvilin.bgchangevdo.View.GPBCColorSeekBar GPBCColorSeekBar;


    private Context context;

    /**
     * Empty public constructor, which the framework needs to recreate the fragment; all setup
     * happens in onCreateView.
     */
    public GPBCTextEditingFragment() {


    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_text_editing, container, false);
        // Context is taken from the inflated view so the tab click handlers can resolve color
        // resources later.
        context = view.getContext();
        RecyclerView addTextColorPickerRecyclerView = view.findViewById(R.id.add_text_color_picker_recycler_view);
        final  RecyclerView addTextstylePickerRecyclerView = view.findViewById(R.id.add_text_style_picker_recycler_view);
        // Each RecyclerView needs its own LayoutManager instance, which is why a second one is
        // created below for the style list instead of reusing this one.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        addTextColorPickerRecyclerView.setLayoutManager(layoutManager);
        addTextColorPickerRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        addTextstylePickerRecyclerView.setLayoutManager(layoutManager);
        addTextstylePickerRecyclerView.setHasFixedSize(true);
        GPBCColorSeekBar = view.findViewById(R.id.color_seek_bar);
        // The seek bar reports a color that is stored and forwarded exactly like a preset pick, so
        // the listener cannot tell which source it came from.
        GPBCColorSeekBar.setOnColorChangeListener(new com.valvilin.bgchangevdo.View.GPBCColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int textColor) {
                mColorCode = textColor;
                if(textChangelistener!=null){
                    textChangelistener.onTextcolorselect(textColor);
                }
            }
        });

        GPBCColorPickerAdapter colorPickerAdapter = new GPBCColorPickerAdapter(getActivity());
        colorPickerAdapter.setOnColorPickerClickListener(new GPBCColorPickerAdapter.OnColorPickerClickListener() {
            @Override
            public void onColorPickerClickListener(int colorCode) {
                // A value equal to R.drawable.ic_chosecolor is treated as a request for the color
                // wheel rather than as a color; any other value is used directly as the text
                // color.
                if (colorCode == R.drawable.ic_chosecolor) {

                    // The wheel opens on white with a flower wheel and density 12; only the
                    // positive button commits a color, and cancel leaves mColorCode and the
                    // listener untouched.
                    ColorPickerDialogBuilder
                            .with(getContext())
                            .setTitle("Choose color")
                            .initialColor(Color.parseColor("#ffffff"))
                            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                            .density(12)
                            .setOnColorSelectedListener(new OnColorSelectedListener() {
                                // Live selection while dragging on the wheel is ignored; the color
                                // is applied only when ok is pressed.
                                @Override
                                public void onColorSelected(int selectedColor) {

                                }
                            })
                            .setPositiveButton("ok", new ColorPickerClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                    mColorCode = selectedColor;
                                    if(textChangelistener!=null){
                                        textChangelistener.onTextcolorselect(selectedColor);
                                    }
                                }
                            })
                            .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .build()
                            .show();
                } else {
                    mColorCode = colorCode;
                    if(textChangelistener!=null){
                        textChangelistener.onTextcolorselect(colorCode);
                    }
                }
            }
        });
        addTextColorPickerRecyclerView.setAdapter(colorPickerAdapter);

        GPBCTextstylepickerAdapter textstylePickerAdapter = new GPBCTextstylepickerAdapter(getActivity());
        textstylePickerAdapter.setOntextstylePickerClickListener(new GPBCTextstylepickerAdapter.OntextstylePickerClickListener() {
            @Override
            public void onTextstylePickerClickListener(Typeface textstyleCode) {
                // Stored before notifying, so the field holds the latest choice even when no
                // listener is set.
                mtextstyleCode = textstyleCode;
                if(textChangelistener!=null){
                    textChangelistener.onTextstyleselected(mtextstyleCode);
                }
            }
        });
        addTextstylePickerRecyclerView.setAdapter(textstylePickerAdapter);





        colorpicker= view.findViewById(R.id.colorpicker);
        fontpicker= view.findViewById(R.id.textstylepicker);
        // Padding is set before the first tab click so both buttons start with the same inset.
        colorpicker.setPadding(35, 35, 35, 35);
        fontpicker.setPadding(35, 35, 35, 35);



       colorpicker. setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selecting the color tab highlights its button with the shadow background and
                // white tint, and returns the font button to the frame background and unpressed
                // tint.
                colorpicker.setBackgroundResource(R.drawable.customedropshadow);
                fontpicker.setBackgroundResource(R.drawable.frame);
                colorpicker.setColorFilter(context.getResources().getColor(R.color.white));
                fontpicker.setColorFilter(context.getResources().getColor(R.color.buttonunpresscolor));
                // Changing a background can replace a view's padding with the drawable's own, so
                // the 35px inset is reapplied after every background swap.
                colorpicker.setPadding(35, 35, 35, 35);
                fontpicker.setPadding(35, 35, 35, 35);

               // Swaps only when the style list is showing, so repeated taps on the active tab
               // change nothing; neither tab changes the visibility of the preset color list.
               if (addTextstylePickerRecyclerView.getVisibility() == View.VISIBLE) {
                    addTextstylePickerRecyclerView.setVisibility(View.GONE);
                    GPBCColorSeekBar.setVisibility(View.VISIBLE);
                }
            }
        });


        fontpicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fontpicker.setBackgroundResource(R.drawable.customedropshadow);
                colorpicker.setBackgroundResource(R.drawable.frame);
                fontpicker.setColorFilter(context.getResources().getColor(R.color.white));
                colorpicker.setColorFilter(context.getResources().getColor(R.color.buttonunpresscolor));
                fontpicker.setPadding(35, 35, 35, 35);
                colorpicker.setPadding(35, 35, 35, 35);
                
                // Mirror of the color tab: hides the seek bar and shows the typeface list, again
                // only when the seek bar is currently visible.
                if (GPBCColorSeekBar.getVisibility() == View.VISIBLE) {
                    GPBCColorSeekBar.setVisibility(View.GONE);
                    addTextstylePickerRecyclerView.setVisibility(View.VISIBLE);
                }


            }
        });

        AddnewText= view.findViewById(R.id.AddnewText);
        AddnewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment adds no text itself; it only signals the listener, which decides
                // what a new text item means.
                if(textChangelistener!=null){
                    textChangelistener.onNewTextClick();
                }


            }
        });

        // Simulating a tap on the color tab sets the initial highlight, tint and padding, and
        // shows the seek bar if the layout had the style list visible.
        colorpicker.callOnClick();

        return view;

    }

    /**
     * Static helper that closes the soft keyboard for the window holding the given view; a view
     * that is not attached has no window token to pass.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Replaces any earlier listener; passing null stops all callbacks, while selections are still
     * recorded in the fields.
     */
    public void onTexteditlistener(TextChangelistener textChangelistener) {
        this.textChangelistener = textChangelistener;
    }

    public interface  TextChangelistener {

        // This will call on add new text click
        void onNewTextClick();
        // This will call on text color select
        void onTextcolorselect(int colorcode);
        // This will call on text style select
        void onTextstyleselected(Typeface typeface);
    }
}
