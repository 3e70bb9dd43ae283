/*
 * Binds one album per row: Glide loads the first path of the album's picture list into the
 * thumbnail, and the folder name goes into the text. A tap reports the row's adapter position to
 * the folder listener. The listener can use that position to index the caller's own list, because
 * this adapter keeps that same list.
 */
package com.valvilin.bgchangevdo.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valvilin.bgchangevdo.Interface.GPBCFolderClickListener;
import com.valvilin.bgchangevdo.Modelclass.GPBCModel_images;
import com.valvilin.bgchangevdo.R;

import java.util.ArrayList;

/**
 * One cell per album: its first picture and its name. The list is held by reference, not copied.
 */
public class GPBCFolderList_Adapter extends RecyclerView.Adapter<GPBCFolderList_Adapter.ViewHolder> {
    private Context context;
    /**
     * Changes the caller makes to this list appear only after a notify call on the adapter.
     */
    private ArrayList<GPBCModel_images> al_images;
    private GPBCFolderClickListener folderClickListener;

    public GPBCFolderList_Adapter(Context context, ArrayList<GPBCModel_images> al_images, GPBCFolderClickListener folderClickListener) {
        this.context = context;
        this.al_images = al_images;
        this.folderClickListener = folderClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(context).inflate(R.layout.folder_item, parent, false);
        return new ViewHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        GPBCModel_images model = al_images.get(position);
        // Each album must hold at least one path, since index 0 is read for the thumbnail.
        Glide.with(context).load(model.getAl_imagepath().get(0)).into(holder.folderimage);
        holder.foldername.setText(model.getStr_folder());
        // The listener is set again on each bind and reads getAdapterPosition at tap time, so it
        // stays right after items move; that position is -1 while the row is being removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                folderClickListener.onFolderClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return al_images.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView folderimage;
        private TextView foldername;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            folderimage = itemView.findViewById(R.id.folderimage);
            foldername = itemView.findViewById(R.id.foldername);
        }
    }
}
