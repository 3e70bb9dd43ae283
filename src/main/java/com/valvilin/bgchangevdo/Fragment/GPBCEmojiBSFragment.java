/*
 * Presents a bottom-sheet dialog with two switchable grids, stickers and emoji, and hands picks to
 * an EmojiListener. setupDialog inflates the sheet and hooks the bottom-sheet behaviour so that
 * dragging the sheet hidden dismisses the dialog. It also fills the sticker grid right away from
 * drawables looked up by name. The emoji adapter is built lazily: the first tap on the emoji tab
 * runs LoadEmoji, and later taps only swap which grid is visible and restyle the tabs.
 */
package com.valvilin.bgchangevdo.Fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.valvilin.bgchangevdo.Adapter.GPBCEmojiAdapter;
import com.valvilin.bgchangevdo.Adapter.GPBCStickerAdapter;
import com.valvilin.bgchangevdo.R;
import com.valvilin.bgchangevdo.UtilsClass.GPBCUtils;

import java.util.ArrayList;

public class GPBCEmojiBSFragment extends BottomSheetDialogFragment {
    private RecyclerView rvEmoji, rvsticker;
    private EmojiListener mEmojiListener;
    private View contentView;
    private ImageView stickerclick, emojiclick, cancle;
    private Context context;
    private GPBCEmojiAdapter GPBCEmojiAdapter;
    private ArrayList<Integer> stickerarray = new ArrayList<>();
    private ProgressBar progress;
    /**
     * Dismisses the dialog fragment once the sheet reaches STATE_HIDDEN, so swiping the sheet away
     * also closes the dialog. Slide offsets are ignored.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    /**
     * The annotation silences lint about overriding setupDialog, which the support library marks
     * as restricted.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        GPBCUtils.log("GPBCEmojiBSFragment", "inside setupDialog");
        contentView = View.inflate(getContext(), R.layout.fragment_bottom_sticker_emoji_dialog, null);
        context = contentView.getContext();
        dialog.setContentView(contentView);
        // The parent is the sheet container that the dialog wraps around the content, and it
        // exists only after setContentView. Its CoordinatorLayout params carry the sheet's
        // behaviour.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        // The callback and the 800-pixel peek height are applied only when the behaviour is a
        // BottomSheetBehavior. The instanceof test is also false for null.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
            ((BottomSheetBehavior) behavior).setPeekHeight(800);
        }
        ((View) contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));

        rvEmoji = contentView.findViewById(R.id.rvEmoji);
        rvsticker = contentView.findViewById(R.id.rvsticker);
        stickerclick = contentView.findViewById(R.id.stickerclick);
        emojiclick = contentView.findViewById(R.id.emojiclick);
        progress = contentView.findViewById(R.id.progress);
        cancle = contentView.findViewById(R.id.cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Null marks the emoji grid as not yet built. The emoji tab tests this to decide whether
        // to start LoadEmoji.
        GPBCEmojiAdapter = null;
        // Stickers use four columns. Emoji get five columns in LoadEmoji.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        rvsticker.setLayoutManager(gridLayoutManager);
        // A fresh list each time setupDialog runs keeps the sticker ids from being appended a
        // second time to an existing list.
        stickerarray = new ArrayList<>();
        makestickerarray(stickerarray);
        GPBCStickerAdapter GPBCStickerAdapter = new GPBCStickerAdapter(getContext(), stickerarray, mEmojiListener);
        rvsticker.setAdapter(GPBCStickerAdapter);
        // Both tabs start with equal 35-pixel padding. The click handlers set it again after each
        // setBackgroundResource, because a new background drawable can reset the view's padding
        // from its own.
        stickerclick.setPadding(35, 35, 35, 35);
        emojiclick.setPadding(35, 35, 35, 35);
        stickerclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Highlights the sticker tab, dims the emoji tab and shows the sticker grid. No
                // loading is needed here because that grid was filled during setup.
                stickerclick.setBackgroundResource(R.drawable.customedropshadow);
                emojiclick.setBackgroundResource(R.drawable.frame);
                stickerclick.setColorFilter(context.getResources().getColor(R.color.white));
                emojiclick.setColorFilter(context.getResources().getColor(R.color.buttonunpresscolor));
                stickerclick.setPadding(35, 35, 35, 35);
                emojiclick.setPadding(35, 35, 35, 35);

                rvEmoji.setVisibility(View.GONE);
                rvsticker.setVisibility(View.VISIBLE);
            }

        });

        emojiclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The first tap loads the adapter asynchronously, and LoadEmoji's onPostExecute
                // then applies the same styling as the else branch. Later taps reuse the existing
                // adapter.
                if (GPBCEmojiAdapter == null) {
                    GPBCUtils.log("GPBCEmojiBSFragment", "inside call ");
                    new LoadEmoji().execute();
                } else {
                    GPBCUtils.log("GPBCEmojiBSFragment", "inside emojiclick");
                    emojiclick.setBackgroundResource(R.drawable.customedropshadow);
                    stickerclick.setBackgroundResource(R.drawable.frame);
                    emojiclick.setColorFilter(context.getResources().getColor(R.color.white));
                    stickerclick.setColorFilter(context.getResources().getColor(R.color.buttonunpresscolor));
                    emojiclick.setPadding(35, 35, 35, 35);
                    stickerclick.setPadding(35, 35, 35, 35);
                    rvEmoji.setVisibility(View.VISIBLE);
                    rvsticker.setVisibility(View.GONE);
                    GPBCUtils.log("GPBCEmojiBSFragment", "inside emojiclick");
                }


            }

        });
    }

    private void makestickerarray(ArrayList<Integer> stickerarray) {
        // Looks up drawables sticker_1 through sticker_20 by name, so a new sticker needs the next
        // name in sequence and a higher loop bound. getIdentifier returns 0 for a name it cannot
        // find, and that 0 is added to the list like any other id.
        for (int i = 1; i <= 20; i++) {
            //Get the resource id using resource name
            int actuaresid = getResources().getIdentifier("sticker_" + i, "drawable", getContext().getPackageName());
            GPBCUtils.log("TAG", "LiveCameraFilterActivityResource" + actuaresid + "\n" +
                    " actuaresid:");
            stickerarray.add(actuaresid);

        }
    }

    /**
     * Each adapter takes the listener when it is constructed. For it to reach both grids, this
     * must be called before setupDialog for stickers and before the first emoji tap for emoji.
     */
    public void setEmojiListener(EmojiListener emojiListener) {
        mEmojiListener = emojiListener;
    }

    /**
     * Implemented by the host and invoked through the adapters. Emoji arrive as text and stickers
     * as a Bitmap.
     */
    public interface EmojiListener {
        void onEmojiClick(String emoji);

        void onStickerClick(Bitmap bitmap);
    }


    /**
     * Builds the emoji adapter on a background thread, then attaches it and switches to the emoji
     * tab on the UI thread.
     */
    private class LoadEmoji extends AsyncTask<View, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The five-column layout manager is set on the UI thread before the adapter exists, so
            // the grid can lay out as soon as onPostExecute attaches it.
            GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getActivity(), 5);
            rvEmoji.setLayoutManager(gridLayoutManager2);
            GPBCUtils.log("GPBCEmojiBSFragment", "inside onPreExecute");
        }


        @Override
        protected Void doInBackground(View... params) {
            // Setting the field here is what makes later emoji taps skip loading. Until
            // onPostExecute runs, the adapter exists but is not yet attached to rvEmoji.
            GPBCEmojiAdapter = new GPBCEmojiAdapter(context, mEmojiListener);
            GPBCUtils.log("GPBCEmojiBSFragment", "inside doInBackground");
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            GPBCUtils.log("GPBCEmojiBSFragment", "inside onPostExecute");
            // Attaching the adapter first and then applying the selected-tab style makes the emoji
            // grid appear as soon as the first load finishes.
            rvEmoji.setAdapter(GPBCEmojiAdapter);

            emojiclick.setBackgroundResource(R.drawable.customedropshadow);
            stickerclick.setBackgroundResource(R.drawable.frame);
            emojiclick.setColorFilter(context.getResources().getColor(R.color.white));
            stickerclick.setColorFilter(context.getResources().getColor(R.color.buttonunpresscolor));
            emojiclick.setPadding(35, 35, 35, 35);
            stickerclick.setPadding(35, 35, 35, 35);
            rvEmoji.setVisibility(View.VISIBLE);
            rvsticker.setVisibility(View.GONE);
        }
    }

}
