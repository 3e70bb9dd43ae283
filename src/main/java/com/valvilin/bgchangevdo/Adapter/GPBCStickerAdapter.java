/*
 * Shows a list of sticker drawables given as resource ids and reports the tapped one to an
 * EmojiListener as a Bitmap. Glide loads each id for display, while a click decodes the full
 * resource separately through BitmapFactory.
 */
package com.valvilin.bgchangevdo.Adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valvilin.bgchangevdo.Fragment.GPBCEmojiBSFragment;
import com.valvilin.bgchangevdo.R;

import java.util.ArrayList;

public class GPBCStickerAdapter extends RecyclerView.Adapter<GPBCStickerAdapter.ViewHolder> {

    /**
     * Drawable resource ids; the constructor replaces this with the caller's list, which is used
     * as given.
     */
    private ArrayList<Integer> stickerList = new ArrayList<>();
    private Context context;
    private GPBCEmojiBSFragment.EmojiListener mEmojiListener;


    public GPBCStickerAdapter(Context context, ArrayList<Integer> stickerList, GPBCEmojiBSFragment.EmojiListener emojiListener) {
        this.context = context;
        this.stickerList = stickerList;
        this.mEmojiListener = emojiListener;

    }

    @Override
    public GPBCStickerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sticker, parent, false);
        return new GPBCStickerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GPBCStickerAdapter.ViewHolder holder, int position) {
        // Glide loads the Integer as a drawable resource id.
        Glide.with(context).load(stickerList.get(position)).into(holder.imgSticker);
    }

    @Override
    public int getItemCount() {
        return stickerList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgSticker;

        ViewHolder(View itemView) {
            super(itemView);
            imgSticker = itemView.findViewById(R.id.imgSticker);

            // The listener is attached once per holder and reads getLayoutPosition at click time,
            // so a recycled holder reports the sticker it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mEmojiListener != null)
                        mEmojiListener.onStickerClick(BitmapFactory.decodeResource(context.getResources(), stickerList.get(getLayoutPosition())));
                }
            });
        }
    }
}
