package com.valvilin.bgchangevdo.Adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valvilin.bgchangevdo.Interface.GPBCPosterClickListener;
import com.valvilin.bgchangevdo.R;

import java.io.IOException;
import java.util.ArrayList;

public class GPBCPosterImageList_Adapter extends RecyclerView.Adapter<GPBCPosterImageList_Adapter.ViewHolder>
        {
    private String TAG="GPBCPosterImageList_Adapter";
    private Context context;
    private String categoryname;
    /**
     * Asset-relative paths, index-aligned with posterUrls and filled as a side effect of
     * getallcategoryimage.
     */
    private ArrayList<String> assetspath =new ArrayList<>();
    private GPBCPosterClickListener GPBCPosterClickListener;
    private ArrayList<String> posterUrls;
    public GPBCPosterImageList_Adapter(Context context, String categoryname,GPBCPosterClickListener posterClickListener)
    {
        this.context=context;
        this.categoryname=categoryname;
        this.GPBCPosterClickListener=posterClickListener;
        // Reset before the asset scan so it holds only this category's paths.
        assetspath=new ArrayList<>();
        posterUrls=getallcategoryimage(context,categoryname);

    }
    @NonNull
    @Override
    public GPBCPosterImageList_Adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.onlineimagelist_view,parent,false);
        return new GPBCPosterImageList_Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GPBCPosterImageList_Adapter.ViewHolder holder,final int position) {

        Log.e(TAG,"Inside OnbindView: Path:"+posterUrls.get(position));
        Glide.with(context).load(Uri.parse(posterUrls.get(position))).into(holder.posterimage);

        holder.posterimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (GPBCPosterClickListener != null)
                    GPBCPosterClickListener.onPosterClick(assetspath.get(position));
            }
        });


    }

    @Override
    public int getItemCount() {
        return posterUrls.size();
    }
    /**
     * Lists the files under BgImage/<key> and returns their asset URLs, while appending the
     * matching relative paths to assetspath in the same order; calling it again without clearing
     * assetspath would append a second copy of every path.
     */
    public ArrayList<String> getallcategoryimage(Context context, String key)
    {

        ArrayList<String> itemlist =new ArrayList<String>();
        String[] itemname;
        AssetManager am = context.getResources().getAssets();
        try {
            itemname = am.list("BgImage/"+key);
        } catch (IOException e) {
            e.printStackTrace();
            itemname=null;
        }
        for(int i=0;i<itemname.length;i++)
        {
            itemlist.add("file:///android_asset/BgImage/"+key+"/"+itemname[i]);
            assetspath.add("BgImage/"+key+"/"+itemname[i]);

        }

        return itemlist;
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView posterimage;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            posterimage=itemView.findViewById(R.id.posterimage);

        }
    }

}
