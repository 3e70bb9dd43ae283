/*
 * Shows a horizontal strip of background images and passes a tapped poster to whoever registered
 * through setStickerListener. The adapter built in init reports taps to onPosterClick, which
 * relays the string to the stored GPBCBGImageClickListener. The host can call notifydataset to
 * make the adapter refresh, but that call does nothing until onCreateView has created the adapter.
 */
package com.valvilin.bgchangevdo.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvilin.bgchangevdo.Adapter.GPBCBGImageSelectionAdapter;
import com.valvilin.bgchangevdo.Interface.GPBCBGImageClickListener;
import com.valvilin.bgchangevdo.Interface.GPBCPosterClickListener;
import com.valvilin.bgchangevdo.R;
import com.valvilin.bgchangevdo.UtilsClass.GPBCUtils;

public class GPBCBGSelection_SmallFragment extends Fragment implements GPBCPosterClickListener, View.OnClickListener {
    private RecyclerView bgimagelist;
    private GPBCBGImageSelectionAdapter GPBCBGImageSelectionAdapter;
    private GPBCBGImageClickListener GPBCBGImageClickListener;
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bgselection__small, container, false);
        context = view.getContext();
        init(view);
        return view;
    }

    private void init(View view) {
        bgimagelist = view.findViewById(R.id.bgimagelist);
        // Passing this fragment as the callback is what routes adapter taps into onPosterClick.
        // The context comes from the inflated view.
        GPBCBGImageSelectionAdapter = new GPBCBGImageSelectionAdapter(context, this);
        bgimagelist.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        bgimagelist.setAdapter(GPBCBGImageSelectionAdapter);
    }

    @Override
    public void onPosterClick(String posters) {
        // Taps that arrive before a listener is registered are dropped silently, so
        // setStickerListener has to be called before the user can pick.
        if (GPBCBGImageClickListener != null) {
            GPBCBGImageClickListener.onBgClickListener(posters);
        }
    }

    /**
     * Stores the receiver for tapped posters. A second call replaces the first receiver.
     */
    public void setStickerListener(GPBCBGImageClickListener GPBCBGImageClickListener) {
        this.GPBCBGImageClickListener = GPBCBGImageClickListener;
    }

    public void notifydataset() {
        // The adapter is null until onCreateView runs, so earlier calls are ignored instead of
        // failing.
        if (GPBCBGImageSelectionAdapter != null) {
            GPBCBGImageSelectionAdapter.notifydata();
            GPBCUtils.log("", "inside RESULT_CANCEL");
        }
    }

    /**
     * Required by View.OnClickListener. Clicks routed here are ignored.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Required by GPBCPosterClickListener. More-selection events are ignored in this fragment.
     */
    @Override
    public void onMoreSelect(String posters) {

    }
}
