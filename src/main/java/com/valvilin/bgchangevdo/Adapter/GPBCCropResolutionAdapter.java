/*
 * Shows the crop aspect-ratio choices as a row of items, each with an icon and a label, and keeps
 * track of one selected item. Item i uses imagearrayselect[i] or imagearrayunselect[i] as its icon
 * and resolutionstringarray[i] as its label. Both drawable arrays and the string-array resource
 * must therefore stay in the same order, and the string array needs at least as many entries as
 * the icon arrays. A tap stores the position, tells the ResolutionListener registered through
 * onResolutionclicklistener, and rebinds every item so the old selection returns to its unselected
 * look.
 */
package com.valvilin.bgchangevdo.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvilin.bgchangevdo.R;

public class GPBCCropResolutionAdapter extends RecyclerView.Adapter<GPBCCropResolutionAdapter.ViewHolder> {
    private String TAg = "CropActivityAdapter";
    private Context context;
    private String[] resolutionstringarray;
    private ResolutionListener resolutionListener;
    /**
     * Unselected icons; the length of this array, 8, is the item count.
     */
    private int imagearrayunselect[] = {
            R.drawable.ic_fit_image_unselected,
            R.drawable.ic_free_unselected,
            R.drawable.ic_square_unselected,
            R.drawable.ic_3_4_unselected,
            R.drawable.ic_4_3_unselected,
            R.drawable.ic_9_16_unselected,
            R.drawable.ic_16_9_unselected,
            R.drawable.ic_7_5_unselected};

    /**
     * Selected icons, in the same order and with the same length as imagearrayunselect.
     */
    private int imagearrayselect[] = {
            R.drawable.ic_fit_image_selected,
            R.drawable.ic_free_selected,
            R.drawable.ic_square_selected,
            R.drawable.ic_3_4_selected,
            R.drawable.ic_4_3_selected,
            R.drawable.ic_9_16_selected,
            R.drawable.ic_16_9_selected,
            R.drawable.ic_7_5_selected};
    /**
     * Starts at 0, so the first option is shown as selected before any tap.
     */
    private int selectedimage = 0;

    public GPBCCropResolutionAdapter(Context context) {
        this.context = context;
        // Loaded once here; any change to this resource needs a matching change to the icon
        // arrays.
        resolutionstringarray = context.getResources().getStringArray(R.array.resolutionstringarray);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View inflatedView = layoutInflater.inflate(R.layout.resolutionitem_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(inflatedView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // The selected item gets its selected icon, the accent label color and a visible bottom
        // marker; every other item gets its unselected icon, the black text color and a marker
        // removed with GONE.
        if (selectedimage == position) {
            holder.resolutionimage.setImageResource(imagearrayselect[position]);
            holder.resolutiontext.setText(resolutionstringarray[position]);
            holder.resolutiontext.setTextColor(context.getResources().getColor(R.color.colorAccent));
            holder.resolutionbottom.setVisibility(View.VISIBLE);
        } else {
            holder.resolutionimage.setImageResource(imagearrayunselect[position]);
            holder.resolutiontext.setText(resolutionstringarray[position]);
            holder.resolutiontext.setTextColor(context.getResources().getColor(R.color.textblackcolor));
            holder.resolutionbottom.setVisibility(View.GONE);
        }
        holder.resolutionclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the listener call and before the rebind, so both see the new
                // selection.
                selectedimage = position;
                if (resolutionListener != null) {
                    resolutionListener.onresolutionclick(position);
                }
                // Rebinding everything is what clears the marker from the previously selected
                // item.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return imagearrayunselect.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView resolutionimage;
        private TextView resolutiontext;
        private View resolutionbottom;
        private LinearLayout resolutionclick;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            resolutionimage = itemView.findViewById(R.id.resolutionimage);
            resolutiontext = itemView.findViewById(R.id.resolutiontext);
            resolutionbottom = itemView.findViewById(R.id.resolutionbottom);
            resolutionclick = itemView.findViewById(R.id.resolutionclick);

        }
    }

    /**
     * Registering a listener is optional; with none set, a tap still moves the highlight.
     */
    public void onResolutionclicklistener(ResolutionListener resolutionLnr) {
        this.resolutionListener = resolutionLnr;
    }

    public interface ResolutionListener {
        void onresolutionclick(int position);

    }

}
