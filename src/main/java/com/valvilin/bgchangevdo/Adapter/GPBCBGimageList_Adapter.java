/*
 * Lists background images given as path strings and shows each one with a spinner placeholder
 * while Glide loads it. Each row also gets a caption built from the last segment of its path, and
 * the full path of a tapped image goes to a GPBCBGimage_Fragment_Listener. The constructor stores
 * the caller's list itself, so its size drives getItemCount, and any change to that list needs a
 * notify call from its owner. getRealPathFromURI is a separate helper that resolves a content URI
 * to its MediaStore DATA column through the context's ContentResolver.
 */
package com.valvilin.bgchangevdo.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.widget.CircularProgressDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valvilin.bgchangevdo.Interface.GPBCBGimage_Fragment_Listener;
import com.valvilin.bgchangevdo.R;

import java.util.ArrayList;

public class GPBCBGimageList_Adapter extends RecyclerView.Adapter<GPBCBGimageList_Adapter.ViewHolder> {

    private String TAG = "Onlinebgimage_Adapter";
    private Context context;
    private ArrayList<String> bgimagepath = new ArrayList<>();
    private GPBCBGimage_Fragment_Listener bgimage_fragment_listener;

    public GPBCBGimageList_Adapter(Context mcontext, ArrayList<String> bgimagepath, GPBCBGimage_Fragment_Listener bgimagefragmentListener, Cursor videoCursor, int bgimage) {

        this.context = mcontext;
        this.bgimagepath = bgimagepath;
        this.bgimage_fragment_listener = bgimagefragmentListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View inflatedView = layoutInflater.inflate(R.layout.bgimage_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(inflatedView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        Log.d(TAG, "onBindViewHolder: " + position +"path" +bgimagepath.get(position));
        // A new spinner is built on each bind so every row animates its own placeholder; the
        // stroke width of 8 and the radius of 40 are in pixels.
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
        circularProgressDrawable.setStrokeWidth(8.0f);
        circularProgressDrawable.setCenterRadius(40f);
        circularProgressDrawable.start();
        // thumbnail(0.1f) asks Glide to show a copy at a tenth of the full size first, and the
        // full image replaces it once it has loaded.
        Glide.with(context).load(bgimagepath.get(position)).thumbnail(0.1f).placeholder(circularProgressDrawable).into(holder.bgimage_item);

        String path = bgimagepath.get(position);
        // For /sdcard/bg/sky.png, lastIndexOf returns 10 and substring(11) gives sky.png; with no
        // slash it returns -1 and the whole path is kept.
        int start = path.lastIndexOf("/");
        String imagename = path.substring(start + 1);
        holder.imagename.setText("" + imagename);
        holder.bgimage_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bgimage_fragment_listener != null) {
                    // Reports the full path rather than the shortened caption.
                    bgimage_fragment_listener.onImageSelect(bgimagepath.get(position));
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return bgimagepath.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView bgimage_item;
        private TextView imagename;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            bgimage_item = itemView.findViewById(R.id.bgimage_item);
            imagename = itemView.findViewById(R.id.imagename);
        }
    }

    /**
     * Returns the DATA column of the first row and closes the cursor; a null cursor or empty
     * result throws.
     */
    public String getRealPathFromURI(Uri contentUri) {
        // Only the DATA column is requested, so the cursor holds a single column.
        String[] proj = {MediaStore.Video.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        // Only the first matching row is read, even if the URI matches several rows.
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }
}
