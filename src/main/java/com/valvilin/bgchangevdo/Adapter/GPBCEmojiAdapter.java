/*
 * Turns each of the 80 code points from 0x1F600 to 0x1F64F into a string in the constructor. Rows
 * only display these strings and report taps, so the list never changes after construction.
 */
package com.valvilin.bgchangevdo.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvilin.bgchangevdo.Fragment.GPBCEmojiBSFragment;
import com.valvilin.bgchangevdo.R;

import java.util.ArrayList;

/**
 * Grid of the Unicode emoticon faces (U+1F600 to U+1F64F), one text cell each; a click hands the
 * emoji string to the listener.
 */
public class GPBCEmojiAdapter extends RecyclerView.Adapter<GPBCEmojiAdapter.ViewHolder> {

    private ArrayList<String> emojiList = new ArrayList<>();
    private Context context;
    private GPBCEmojiBSFragment.EmojiListener mEmojiListener;

    public GPBCEmojiAdapter(Context context, GPBCEmojiBSFragment.EmojiListener emojiListener) {
        this.context = context;
        this.mEmojiListener = emojiListener;
        for (int unicode = 0x1F600; unicode <= 0x1F64F; unicode++) {
            // Code points above 0xFFFF need a surrogate pair, so toChars returns two chars, e.g.
            // 0x1F600 gives D83D DE00.
            emojiList.add(new String(Character.toChars(unicode)));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_emoji, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txtEmoji.setText(emojiList.get(position));
    }

    @Override
    public int getItemCount() {
        return emojiList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtEmoji;

        ViewHolder(View itemView) {
            super(itemView);
            txtEmoji = itemView.findViewById(R.id.txtEmoji);

            // One listener is set per holder when it is created. It reads the position at tap
            // time, so a recycled holder reports the emoji it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With a null listener, taps do nothing.
                    if (mEmojiListener != null)
                        mEmojiListener.onEmojiClick(emojiList.get(getLayoutPosition()));
                }
            });
        }
    }
}
