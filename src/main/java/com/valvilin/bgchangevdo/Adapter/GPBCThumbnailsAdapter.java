/*
 * Shows photo-filter previews in a list where the chosen filter's label is coloured differently.
 * Each item is a prebuilt ThumbnailItem holding a bitmap, a label and a Filter. A tap sends the
 * item's Filter together with the forbg flag to the GPBCBGFilterListener, so one listener can tell
 * which target the filter is for. The adapter then records the tapped position and rebinds every
 * row. It keeps a reference to the caller's list and displays it as given.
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

public class GPBCThumbnailsAdapter extends RecyclerView.Adapter<GPBCThumbnailsAdapter.MyViewHolder> {
    private Context mContext;
    private List<ThumbnailItem> thumbnailItemList;
    private GPBCBGFilterListener GPBCBGFilterListener;
    /**
     * Starts at 0, so the first filter's label is shown as selected before any tap.
     */
    private int selectedIndex = 0;
    /**
     * Passed unchanged to every onFilterSelected call and not read anywhere else here.
     */
    private Boolean forbg;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView filterName;
        public ImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            filterName = view.findViewById(R.id.filter_name);
        }
    }


    public GPBCThumbnailsAdapter(Context mContext, List<ThumbnailItem> thumbnailItemList,  GPBCBGFilterListener GPBCBGFilterListener,Boolean forbg) {
        this.mContext = mContext;
        this.thumbnailItemList = thumbnailItemList;
        this.GPBCBGFilterListener = GPBCBGFilterListener;
        this.forbg=forbg;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.thumbnail_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final ThumbnailItem thumbnailItem = thumbnailItemList.get(position);

        Log.e("Thubnaiadapter","inside onbind"+position);

        // Reads the image dimensions, so each ThumbnailItem must already have its bitmap set when
        // it is bound.
        Log.e("ThumbnaiAdapter","inside image height:"+thumbnailItem.image.getHeight()+"width :"+thumbnailItem.image.getWidth());
        holder.thumbnail.setImageBitmap(thumbnailItem.image);


        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(GPBCBGFilterListener !=null)
                {
                    GPBCBGFilterListener.onFilterSelected(thumbnailItem.filter,forbg);
                }
                // The highlight moves even when no listener is set, because this runs outside the
                // null check.
                selectedIndex = position;
                notifyDataSetChanged();
            }


        });

        holder.filterName.setText(thumbnailItem.filterName);

        // Only the label colour marks the selection; the thumbnail looks the same in both states.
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
    /**
     * Takes only the Filter, without the forbg flag that GPBCBGFilterListener receives.
     */
    public interface ThumbnailsAdapterListener {
        void onFilterSelected(Filter filter);
    }
}
