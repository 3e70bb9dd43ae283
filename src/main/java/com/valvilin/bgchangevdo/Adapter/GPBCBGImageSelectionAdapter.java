package com.valvilin.bgchangevdo.Adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valvilin.bgchangevdo.Interface.GPBCPosterClickListener;
import com.valvilin.bgchangevdo.R;
import com.valvilin.bgchangevdo.UtilsClass.GPBCUtils;

import java.io.IOException;
import java.util.ArrayList;

public class GPBCBGImageSelectionAdapter extends RecyclerView.Adapter<GPBCBGImageSelectionAdapter.ViewHolder> {

    private String TAG = GPBCBGImageSelectionAdapter.class.getSimpleName();
    private Context context;
    /**
     * Static, so every instance of this adapter shares one selection; -1 means no row shows the
     * overlay.
     */
    public static int selectedposition = -1;
    private ArrayList<String> bgimagenamelist = new ArrayList<>();
    /**
     * The same files as asset-relative paths, e.g. BgImage/a.jpg, in the same order as
     * bgimagenamelist.
     */
    private ArrayList<String> assetspath = new ArrayList<>();
    private GPBCPosterClickListener GPBCPosterClickListener;

    public GPBCBGImageSelectionAdapter(Context context, GPBCPosterClickListener GPBCPosterClickListener) {

        this.context = context;
        this.GPBCPosterClickListener = GPBCPosterClickListener;
        this.selectedposition = GPBCUtils.selectedposition;
        loadbgimages(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View inflatedView = layoutInflater.inflate(R.layout.bgitemview, parent, false);
        ViewHolder viewHolder = new ViewHolder(inflatedView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        GPBCUtils.log("", "inside RESULT_CANCEL");
        // Runs on every bind, so a recycled view always gets the overlay state for the row it now
        // shows.
        if (selectedposition == position) {
            holder.overlay.setVisibility(View.VISIBLE);
        } else {
            holder.overlay.setVisibility(View.GONE);
        }
        Glide.with(context).load(Uri.parse(bgimagenamelist.get(position))).into(holder.bgitem);
        holder.bgitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GPBCPosterClickListener != null) {
                    // The listener receives the path usable with AssetManager, not the URI that
                    // Glide loaded.
                    GPBCPosterClickListener.onPosterClick(assetspath.get(position));
                }
                // Storing the row does not redraw anything by itself; the overlay follows on the
                // next bind.
                selectedposition = position;
            }
        });
    }

    @Override
    public int getItemCount() {
        return bgimagenamelist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView bgitem;
        private ImageView overlay;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            bgitem = itemView.findViewById(R.id.bgitem);
            overlay = itemView.findViewById(R.id.overlay);
        }
    }

    public void loadbgimages(Context context) {

        AssetManager assetManager = context.getResources().getAssets();
        bgimagenamelist = new ArrayList<>();
        String list[] = null;

        try {
            // list() returns bare file names inside BgImage without the folder prefix, which is
            // why the loop below adds it back.
            list = assetManager.list("BgImage");
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < list.length; i++) {
            bgimagenamelist.add("file:///android_asset/BgImage/" + list[i]);
            assetspath.add("BgImage/" + list[i]);
        }
    }

    public void notifydata() {
        // Rebinds every row so the overlay follows a changed selectedposition.
        notifyDataSetChanged();
    }
}
