/*
 * Shows a full-screen dialog where the user types sticker text and picks its color and typeface,
 * then hands the result to a TextEditor listener. show() packs the starting text and color into
 * the arguments, and onStart stretches the window and makes its background transparent.
 * onViewCreated wires a preset color list with a color-wheel entry, a three-column typeface grid,
 * tab buttons that switch between the two, a cancel button and a done button. Color and typeface
 * picks are applied to the EditText at once and remembered in mColorCode and mtextstyleCode. On
 * done, non-empty trimmed text is reported through one of two onDone overloads, chosen by whether
 * a typeface was picked, then the keyboard is hidden and the dialog dismissed.
 */
package com.valvilin.bgchangevdo.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.valvilin.bgchangevdo.Adapter.GPBCColorPickerAdapter;
import com.valvilin.bgchangevdo.Adapter.GPBCTextstylepickerAdapter;
import com.valvilin.bgchangevdo.R;

public class GPBCTextEditorDialogFragment extends DialogFragment {
  public static final String TAG = "GPBCTextEditorDialogFragment";
  public static final String EXTRA_INPUT_TEXT = "extra_input_text";
  public static final String EXTRA_COLOR_CODE = "extra_color_code";

  private EditText mAddTextEditText;
  private InputMethodManager mInputMethodManager;
  /**
   * Color reported on done; each preset or wheel pick overwrites it.
   */
  private int mColorCode;
  /**
   * Stays null until a typeface is tapped; while null, done calls the two-argument onDone.
   */
  private Typeface mtextstyleCode;
  /**
   * Read only when done is tapped; without it, done shows the toast instead of reporting.
   */
  private TextEditor mTextEditor;
  private ImageView mAddTextDoneTextView;
  private ImageView colorpicker, fontpicker;
  private ImageView  cancle;
  private Context context;
  public GPBCTextEditorDialogFragment() {
    // Required empty public constructor
  }

  /**
   * Text and color go into the arguments Bundle rather than fields so they survive if the
   * framework recreates the fragment; the returned instance lets the caller register the
   * TextEditor.
   */
  public static GPBCTextEditorDialogFragment show(@NonNull AppCompatActivity appCompatActivity,
                                               @NonNull String inputText, @ColorInt int colorCode) {
    Bundle args = new Bundle();
    args.putString(EXTRA_INPUT_TEXT, inputText);
    args.putInt(EXTRA_COLOR_CODE, colorCode);
    GPBCTextEditorDialogFragment fragment = new GPBCTextEditorDialogFragment();
    fragment.setArguments(args);
    fragment.show(appCompatActivity.getSupportFragmentManager(), TAG);
    return fragment;
  }


  public static GPBCTextEditorDialogFragment show(@NonNull AppCompatActivity appCompatActivity) {
    // Convenience form: empty starting text and the white color from resources.
    return show(appCompatActivity, "", ContextCompat.getColor(appCompatActivity, R.color.white));
  }


  @Override
  public void onStart() {
    super.onStart();
    // getDialog() is null when the fragment is not being shown as a dialog, hence the check before
    // touching the window.
    Dialog dialog = getDialog();
    if (dialog != null) {
      int width = ViewGroup.LayoutParams.MATCH_PARENT;
      int height = ViewGroup.LayoutParams.MATCH_PARENT;
      // MATCH_PARENT in both directions makes the dialog fill the screen, and the transparent
      // drawable removes the default dialog background so the layout's own background shows.
      dialog.getWindow().setLayout(width, height);
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.add_text_dialog, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    context = view.getContext();
    mAddTextEditText = view.findViewById(R.id.add_text_edit_text);
    // Kept as a field so the forced keyboard opening and the done handler use the same manager.
    mInputMethodManager = (InputMethodManager) getActivity()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
    mAddTextDoneTextView = view.findViewById(R.id.add_text_done_tv);


    final RecyclerView addTextColorPickerRecyclerView = view.findViewById(R.id.add_text_color_picker_recycler_view);
    final  RecyclerView addTextstylePickerRecyclerView = view.findViewById(R.id.add_text_style_picker_recycler_view);

    // Colors scroll in one horizontal row while typefaces use a three-column grid, each with its
    // own layout manager.
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
    addTextColorPickerRecyclerView.setLayoutManager(layoutManager);
    addTextColorPickerRecyclerView.setHasFixedSize(true);
    addTextstylePickerRecyclerView.setLayoutManager(new GridLayoutManager(view.getContext(),3));
    addTextstylePickerRecyclerView.setHasFixedSize(true);

    GPBCColorPickerAdapter colorPickerAdapter = new GPBCColorPickerAdapter(getActivity());
    colorPickerAdapter.setOnColorPickerClickListener(new GPBCColorPickerAdapter.OnColorPickerClickListener() {
      @Override
      public void onColorPickerClickListener(int colorCode) {
        // A value equal to R.drawable.ic_chosecolor opens the color wheel; any other value is
        // applied as a color straight away.
        if (colorCode == R.drawable.ic_chosecolor) {

          // Only ok commits a color; cancel leaves both the current text color and mColorCode
          // unchanged.
          ColorPickerDialogBuilder
                  .with(getContext())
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
                      mColorCode = selectedColor;
                      // The color is previewed on the EditText as it is stored, so what the user
                      // sees is what onDone reports.
                      mAddTextEditText.setTextColor(selectedColor);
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
          mAddTextEditText.setTextColor(colorCode);
        }
      }
    });
    addTextColorPickerRecyclerView.setAdapter(colorPickerAdapter);

    GPBCTextstylepickerAdapter textstylePickerAdapter = new GPBCTextstylepickerAdapter(getActivity());
    textstylePickerAdapter.setOntextstylePickerClickListener(new GPBCTextstylepickerAdapter.OntextstylePickerClickListener() {
      @Override
      public void onTextstylePickerClickListener(Typeface textstyleCode) {
        // The chosen typeface is both previewed and kept; once set it can be replaced but never
        // cleared back to null.
        mtextstyleCode = textstyleCode;
        mAddTextEditText.setTypeface(mtextstyleCode);
      }
    });
    addTextstylePickerRecyclerView.setAdapter(textstylePickerAdapter);



    colorpicker= view.findViewById(R.id.colorpicker);
    fontpicker= view.findViewById(R.id.textstylepicker);

   colorpicker. setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

            // Tab state is shown by swapping pressed and unpressed icons; the color list replaces
            // the typeface grid only if the grid is currently visible.
            colorpicker.setImageResource(R.drawable.ic_color_press);
            fontpicker.setImageResource(R.drawable.ic_font_style_unpress);
        if (addTextstylePickerRecyclerView.getVisibility() == View.VISIBLE) {
          addTextstylePickerRecyclerView.setVisibility(View.GONE);
          addTextColorPickerRecyclerView.setVisibility(View.VISIBLE);
        }
      }
    });


    fontpicker.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {


          colorpicker.setImageResource(R.drawable.ic_color_unpress);
          fontpicker.setImageResource(R.drawable.ic_font_style_press);


        // Mirror of the color tab: the grid replaces the color list only when the list is showing.
        if (addTextColorPickerRecyclerView.getVisibility() == View.VISIBLE) {
          addTextColorPickerRecyclerView.setVisibility(View.GONE);
          addTextstylePickerRecyclerView.setVisibility(View.VISIBLE);
        }

      }
    });



    cancle= view.findViewById(R.id.cancle);
    cancle.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The keyboard is closed before dismissing so it does not stay open over the host screen;
        // nothing is reported to the listener on cancel.
        hideKeyboardFrom(context,view);
        dismiss();
      }
    });


    // getArguments() must be non-null here, which holds when the dialog is created through show().
    mAddTextEditText.setText(getArguments().getString(EXTRA_INPUT_TEXT));
    mAddTextEditText.setFocusable(true);
    // The starting color is the one passed to show(). onDone reports this color unless the user
    // picks another.
    mColorCode = getArguments().getInt(EXTRA_COLOR_CODE);

    // Example: show(activity) passes white, so the text starts white and onDone reports white
    // unless a pick changes it.
    mAddTextEditText.setTextColor(mColorCode);
    // Forces the soft keyboard open as the dialog appears so typing can start at once.
    mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    mAddTextDoneTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Text is trimmed first, so input made only of spaces counts as empty; for example "  hi "
        // is reported as "hi".
        String inputText = mAddTextEditText.getText().toString().trim();
        // Empty text and a missing listener both lead to the toast, and the dialog stays open in
        // either case.
        if (!TextUtils.isEmpty(inputText) && mTextEditor != null) {
          // The overload tells the host whether a typeface was picked; without one it receives
          // only text and color.
          if(mtextstyleCode==null){
            mTextEditor.onDone(inputText, mColorCode);
          }else {
            mTextEditor.onDone(inputText, mColorCode,mtextstyleCode);
          }

          // The keyboard is closed before dismiss so it does not remain open after the dialog's
          // window is gone.
          mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
          hideKeyboardFrom(context,view);
dismiss();

        } else {
          Toast.makeText(context,"Enter text for sticker.",Toast.LENGTH_LONG).show();

        }
      }
    });
// Selects the color tab at start, so its pressed icon shows and the color list is the visible one
// if the grid was showing.
colorpicker.callOnClick();
  }
  @Override
  public void onPause() {
    // Hides the keyboard whenever the dialog pauses, including on dismissal, using the EditText's
    // window token.
    super.onPause();
    Log.d("TextFragment:", "insode pause of TextEditorfragment");
    hideKeyboardFrom(context,mAddTextEditText);
  }

  /**
   * Activity-wide variant that takes the window token from whichever view currently has focus.
   */
  public static void  hideKeyboard(Activity activity) {
    InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    //Find the currently focused view, so we can grab the correct window token from it.
    View view = activity.getCurrentFocus();
    //If no view currently has focus, create a new one, just so we can grab a window token from it
    if (view == null) {
      view = new View(activity);
    }
    Log.d("TextFragment:", "insode pause of TextEditorfragment hidekeyboard");
    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }
  /**
   * Used by cancel, done and onPause; closes the keyboard for the window that holds the given
   * view.
   */
  public static void hideKeyboardFrom(Context context, View view) {
    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }
  /**
   * Replaces any earlier listener; because it is read only when done is tapped, setting it after
   * show() returns is enough.
   */
  public void setOnTextEditorListener(TextEditor textEditor) {
    mTextEditor = textEditor;
  }

  /**
   * Host callback; each successful done tap calls exactly one onDone overload.
   */
  public interface TextEditor {
    void onDone(String inputText, int colorCode);
    void onDone(String inputText, int colorCode, Typeface textstyleCode);
  }
}
