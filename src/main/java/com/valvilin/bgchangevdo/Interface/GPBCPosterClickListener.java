package com.valvilin.bgchangevdo.Interface;

public interface GPBCPosterClickListener {
    /**
     * onMoreSelect reports a different action on the same item path.
     */
    void onPosterClick(String path);

    void onMoreSelect(String path);
}
