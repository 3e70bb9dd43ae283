/*
 * Shows a strip of filter previews, each built from a precomputed ThumbnailItem bitmap and its
 * filter name. A tap hands that item's Filter to a GPBCBGFilterListener, together with the forbg
 * flag given at construction. The tapped row becomes selectedIndex, and the whole list is rebound
 * so that only this row's label uses the selected color. The flag is forwarded unchanged, which
 * lets one listener serve instances created with different flags.
 */
package com.valvilin.bgchangevdo.Adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvilin.bgchangevdo.Interface.GPBCBGFilterListener;
import com.valvilin.bgchangevdo.R;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.List;

public class GPBCBgFilterAdapter extends RecyclerView.Adapter<GPBCBgFilterAdapter.MyViewHolder> {

    private List<ThumbnailItem> thumbnailItemList;
    private GPBCBGFilterListener GPBCBGFilterListener;
    private Context mContext;
    /**
     * Starts at 0, so the first thumbnail is labelled as selected before any tap.
     */
    private int selectedIndex = 0;
    /**
     * Not read here except to forward it with each tap.
     */
    private Boolean forbg;

    public interface ThumbnailsAdapterListener {
        void onFilterSelected(Filter filter);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView filterName;
        ImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            filterName = view.findViewById(R.id.filter_name);
        }
    }

    public GPBCBgFilterAdapter(Context context, List<ThumbnailItem> thumbnailItemList, GPBCBGFilterListener GPBCBGFilterListener, Boolean forbackground) {
        this.mContext = context;
        this.thumbnailItemList = thumbnailItemList;
        this.GPBCBGFilterListener = GPBCBGFilterListener;
        this.forbg = forbackground;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.thumbnail_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final ThumbnailItem thumbnailItem = thumbnailItemList.get(position);
        Log.e("Thubnaiadapter", "inside onbind" + position);
        holder.thumbnail.setImageBitmap(thumbnailItem.image);

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GPBCBGFilterListener != null) {
                    // Calls the listener before the highlight changes, with the Filter object
                    // taken from the bound item.
                    GPBCBGFilterListener.onFilterSelected(thumbnailItem.filter, forbg);
                }
                selectedIndex = position;
                // Rebinding all rows is needed because the previously selected row must switch
                // back to the normal color as well.
                notifyDataSetChanged();
            }
        });
        holder.filterName.setText(thumbnailItem.filterName);
        // Runs on every bind, so a recycled view always gets the color that matches its current
        // position.
        if (selectedIndex == position) {
            holder.filterName.setTextColor(ContextCompat.getColor(mContext, R.color.filter_label_selected));
        } else {
            holder.filterName.setTextColor(ContextCompat.getColor(mContext, R.color.filter_label_normal));
        }
    }

    @Override
    public int getItemCount() {
        return thumbnailItemList.size();
    }
}
