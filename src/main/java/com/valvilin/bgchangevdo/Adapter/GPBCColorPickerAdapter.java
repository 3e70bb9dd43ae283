/*
 * Backs a row of color swatches for a color picker. Position 0 is a fixed choose-color tile, and
 * each later position p shows colorPickerColors.get(p - 1), so there is one row more than there
 * are colors. Callers either pass their own color list or use the short constructor, which takes
 * the twelve colors from getDefaultColors. A tap reports an int through
 * OnColorPickerClickListener: the drawable id R.drawable.ic_chosecolor for the first tile and a
 * color int for every other tile, so the receiver has to tell the two apart. The listener is set
 * after construction, and while none is set, taps do nothing.
 */
package com.valvilin.bgchangevdo.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvilin.bgchangevdo.R;

import java.util.ArrayList;
import java.util.List;

public class GPBCColorPickerAdapter extends RecyclerView.Adapter<GPBCColorPickerAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<Integer> colorPickerColors;
    private OnColorPickerClickListener onColorPickerClickListener;

    public GPBCColorPickerAdapter(@NonNull Context context, @NonNull List<Integer> colorPickerColors) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.colorPickerColors = colorPickerColors;
    }

    public GPBCColorPickerAdapter(@NonNull Context context) {
        // Builds the default palette from this context's color resources and uses it as the color
        // list.
        this(context, getDefaultColors(context));
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.color_picker_item_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position 0 gets the icon background; other rows use the shifted index, e.g. position 3
        // shows get(2), the third color.
        if (position == 0) {
            holder.colorPickerView.setBackgroundResource(R.drawable.ic_chosecolor);
        } else {
            holder.colorPickerView.setBackgroundColor(colorPickerColors.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // One more than the number of colors, for the leading choose-color tile: the 12 default
        // colors give 13 rows.
        return colorPickerColors.size() + 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View colorPickerView;

        public ViewHolder(View itemView) {
            super(itemView);
            colorPickerView = itemView.findViewById(R.id.color_picker_view);
            // The listener is attached once per holder and reads getAdapterPosition at tap time,
            // so it uses the row the holder shows now rather than the row it was created for.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onColorPickerClickListener != null) {
                        if (getAdapterPosition() == 0) {
                            // Sends a drawable resource id rather than a color to mark the
                            // choose-color tile.
                            onColorPickerClickListener.onColorPickerClickListener(R.drawable.ic_chosecolor);
                        } else {
                            onColorPickerClickListener.onColorPickerClickListener(colorPickerColors.get(getAdapterPosition() - 1));
                        }
                    }
                }
            });
        }
    }

    /**
     * Stacks a 20-pixel colored circle over a 5-pixel white circle with 10-pixel padding in a
     * LayerDrawable, whose first layer is drawn at the bottom, and makes the view visible.
     */
    private void buildColorPickerView(View view, int color) {
        view.setVisibility(View.VISIBLE);

        ShapeDrawable coloredCircle = new ShapeDrawable(new OvalShape());
        coloredCircle.setIntrinsicHeight(20);
        coloredCircle.setIntrinsicWidth(20);
        coloredCircle.setBounds(new Rect(0, 0, 20, 20));
        coloredCircle.getPaint().setColor(color);

        ShapeDrawable grayCircle = new ShapeDrawable(new OvalShape());
        grayCircle.setIntrinsicHeight(5);
        grayCircle.setIntrinsicWidth(5);
        grayCircle.setBounds(new Rect(0, 0, 5, 5));
        grayCircle.getPaint().setColor(Color.WHITE);
        grayCircle.setPadding(10, 10, 10, 10);

        view.setBackgroundDrawable(new LayerDrawable(new Drawable[]{grayCircle, coloredCircle}));
    }

    /**
     * May be called at any time; each tap reads the field when it happens, so the newest listener
     * is the one used.
     */
    public void setOnColorPickerClickListener(OnColorPickerClickListener onColorPickerClickListener) {
        this.onColorPickerClickListener = onColorPickerClickListener;
    }

    /**
     * Reads twelve palette colors from resources in a fixed order, and that order decides which
     * swatch appears at each position from 1 on.
     */
    public static List<Integer> getDefaultColors(Context context) {
        List<Integer> colorPickerColors = new ArrayList<>();
        colorPickerColors.add(ContextCompat.getColor(context, R.color.blue_color_picker));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.brown_color_picker));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.green_color_picker));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.orange_color_picker));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.red_color_picker));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.black));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.red_orange_color_picker));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.sky_blue_color_picker));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.violet_color_picker));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.white));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.yellow_color_picker));
        colorPickerColors.add(ContextCompat.getColor(context, R.color.yellow_green_color_picker));
        return colorPickerColors;
    }

    public interface OnColorPickerClickListener {
        void onColorPickerClickListener(int colorCode);
    }
}
