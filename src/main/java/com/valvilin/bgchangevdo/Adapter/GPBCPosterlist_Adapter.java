/*
 * Builds the outer vertical list of background categories, one row per entry of the BgImage asset
 * folder. Each row shows the entry name and a "more" icon that reports the category to the
 * GPBCPosterClickListener. It also holds a horizontal RecyclerView filled by a
 * GPBCPosterImageList_Adapter for that category. The same listener is passed down to every inner
 * adapter, so taps on single posters and on "more" reach one receiver. Category names are read
 * once in the constructor and stay fixed for the adapter's life.
 */
package com.valvilin.bgchangevdo.Adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvilin.bgchangevdo.Interface.GPBCPosterClickListener;
import com.valvilin.bgchangevdo.R;

import java.io.IOException;

public class GPBCPosterlist_Adapter extends RecyclerView.Adapter<GPBCPosterlist_Adapter.ViewHolder> {
    private String TAG="PosterList_Adapter";
    private Context context;
    private GPBCPosterClickListener GPBCPosterClickListener;
    private String categorynames[];
    /**
     * Holds only the inner adapter made by the most recent bind; each row keeps its own adapter
     * through its RecyclerView.
     */
    private GPBCPosterImageList_Adapter GPBCPosterImageList_adapter;
    private Typeface typeface;
    private LayoutInflater inflater;
    public GPBCPosterlist_Adapter(Context context,GPBCPosterClickListener posterClickListener)
    {
        this.context=context;
        this.GPBCPosterClickListener=posterClickListener;
        categorynames=getategorynames(context);
        Log.e("TAG","categorynames: "+categorynames.length);

    }
    @NonNull
    @Override
    public GPBCPosterlist_Adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.poster_itel_layout,parent,false);
        return new GPBCPosterlist_Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GPBCPosterlist_Adapter.ViewHolder holder, final int position) {
        Log.e(TAG,"inside bindview on PosterAdapter"+categorynames[position]);

        holder.categoryname.setText(categorynames[position]);
        holder.moreoptionclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the category name rather than an image path, so the receiver can tell a
                // "more" tap from a poster tap.
                if (GPBCPosterClickListener != null)
                    GPBCPosterClickListener.onMoreSelect(categorynames[position]);
            }
        });
        // A new inner adapter is made on every bind, so scrolling a row back into view lists that
        // category's asset folder again.
        GPBCPosterImageList_adapter = new GPBCPosterImageList_Adapter(context, categorynames[position],GPBCPosterClickListener);
        // Horizontal layout so each category's posters scroll sideways inside the vertical
        // category list.
        holder.posterimagerecyclerview.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        holder.posterimagerecyclerview.setAdapter(GPBCPosterImageList_adapter);

    }

    @Override
    public int getItemCount() {
        return categorynames.length;
    }
    /**
     * Returns the entry names directly under BgImage in asset listing order; these names are the
     * keys the inner adapter appends to "BgImage/" to find its images.
     */
    public String[] getategorynames(Context context)
    {

        String[] itemname;
        AssetManager am = context.getResources().getAssets();
        try {
            itemname = am.list("BgImage");
        } catch (IOException e) {
            e.printStackTrace();
            itemname=null;
        }
        return itemname;
    }
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView categoryname;
        private ImageView moreoptionclick;
        private RecyclerView posterimagerecyclerview;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            categoryname=itemView.findViewById(R.id.categoryname);
            moreoptionclick=itemView.findViewById(R.id.moreoptionclick);
            posterimagerecyclerview=itemView.findViewById(R.id.posterimagerecyclerview);
        }
    }


}
