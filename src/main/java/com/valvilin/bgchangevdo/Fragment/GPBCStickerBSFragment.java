/*
 * A bottom-sheet dialog that lists the drawables sticker_1 to sticker_20 in a three-column grid.
 * setupDialog builds the whole content, attaches a callback that dismisses the sheet when it is
 * swiped hidden, and wires the cancel button. Tapping a sticker decodes its drawable into a
 * Bitmap, hands it to the StickerListener if one is set, and then dismisses the dialog in either
 * case.
 */
package com.valvilin.bgchangevdo.Fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valvilin.bgchangevdo.R;
import com.valvilin.bgchangevdo.UtilsClass.GPBCUtils;

import java.util.ArrayList;

public class GPBCStickerBSFragment extends BottomSheetDialogFragment {

    private StickerListener mStickerListener;
    /**
     * Runtime class name, used as the tag for each log call.
     */
    private String TAG=this.getClass().getName();
    /**
     * Replaced with a new list in setupDialog, so a repeated setup does not append a second set of
     * 20 ids.
     */
    private ArrayList<Integer> stickerarray=new ArrayList<Integer>();
    ImageView cancel;


    public void setStickerListener(StickerListener stickerListener) {
        mStickerListener = stickerListener;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.fragment_bottom_sticker_emoji_dialog, null);
        dialog.setContentView(contentView);
        GPBCUtils.log(TAG, "inside setupDialog");
        // Casts the content's parent to a CoordinatorLayout child, which is where the bottom-sheet
        // container puts the content.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

        // setPeekHeight(600) gives the collapsed sheet 600 pixels of height; it is skipped if the
        // parent has no BottomSheetBehavior.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
            ((BottomSheetBehavior) behavior).setPeekHeight(600);
        }
        ((View) contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));

        RecyclerView rvEmoji = contentView.findViewById(R.id.rvEmoji);

        cancel=contentView.findViewById(R.id.cancle);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // With 20 stickers, three columns give seven rows, the last holding two.
        rvEmoji.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        stickerarray = new ArrayList<>();
        makestickerarray(stickerarray);

        rvEmoji.setAdapter(new StickerAdapter(getContext(), stickerarray));

    }

    // Fills the list with the drawable ids sticker_1 .. sticker_20
    private void makestickerarray(ArrayList<Integer> stickerlist)
    {

        // getIdentifier returns 0 for a name with no matching drawable, and that 0 is still added,
        // so the list always holds 20 entries.
        for (int i=1;i<=20;i++) {


            int do_actual_resid = getResources().getIdentifier("sticker_" + i, "drawable", getContext().getPackageName());

            GPBCUtils.log(TAG, "LiveCameraFilterActivityResource" + do_actual_resid + "\n actuaresid:");
            stickerlist.add(do_actual_resid);
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GPBCUtils.log(TAG, "inside onViewCreated");
    }

    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // A sheet swiped fully down reaches STATE_HIDDEN; dismissing here also removes the
            // dialog fragment rather than leaving it attached.
            if (BottomSheetBehavior.STATE_HIDDEN == newState) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    /**
     * Skips the first two characters and reads the rest as hex, e.g. "0x41" gives 65 and returns
     * "A". Only NumberFormatException is caught, in which case "" is returned.
     */
    private String convertEmoji(String emoji) {
        String returnedEmoji = "";
        try {
            int convertEmojiToInt = Integer.parseInt(emoji.substring(2), 16);
            returnedEmoji = getEmojiByUnicode(convertEmojiToInt);
        } catch (NumberFormatException e) {
        }
        return returnedEmoji;
    }

    /**
     * Character.toChars returns a surrogate pair for code points above 0xFFFF and throws
     * IllegalArgumentException for invalid ones.
     */
    private String getEmojiByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }

    public interface StickerListener {
        /**
         * Receives a newly decoded Bitmap of the tapped drawable.
         */
        void onStickerClick(Bitmap bitmap);
    }

    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {

        private ArrayList<Integer> stickerList = new ArrayList<>();
        private Context context;

        /**
         * Keeps a reference to the caller's list; getItemCount reads its size on every call.
         */
        public StickerAdapter(Context context, ArrayList<Integer> stickerList) {
            this.context = context;
            this.stickerList = stickerList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sticker, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Glide loads the drawable id into the row image asynchronously, so rows can show
            // briefly empty on a fast scroll.
            Glide.with(context).load(stickerarray.get(position)).into(holder.imgSticker);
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
                // getLayoutPosition maps the tap to the id shown at that row. decodeResource
                // returns null if the drawable cannot be decoded, and the listener then receives
                // null.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       if (mStickerListener != null)
                            mStickerListener.onStickerClick(BitmapFactory.decodeResource(
                                    getResources(), stickerList.get(getLayoutPosition())));

                        dismiss();
                    }
                });
            }
        }
    }

}
