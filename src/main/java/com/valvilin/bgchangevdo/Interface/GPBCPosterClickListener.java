package com.valvilin.bgchangevdo.Interface;

public interface GPBCPosterClickListener {
    /**
     * onPosterClick gets the asset path of a tapped image; onMoreSelect gets the category name of
     * a row's more button.
     */
    void onPosterClick(String path);

    void onMoreSelect(String path);
}
