package com.valvilin.bgchangevdo.Interface;

import com.zomato.photofilters.imageprocessors.Filter;

public interface GPBCBGFilterListener {

    void onBrightnessChanged(int brightness);

    void onSaturationChanged(float saturation);

    void onContrastChanged(float contrast);

    void onEditStarted();

    void onEditCompleted();

    /**
     * isFromBackground is true when the filter is meant for the background image.
     */
    void onFilterSelected(Filter filter, boolean isFromBackground);

    /**
     * Invoked when the filter screen asks its host to close it.
     */
    void onClosefragmentcall();
}
