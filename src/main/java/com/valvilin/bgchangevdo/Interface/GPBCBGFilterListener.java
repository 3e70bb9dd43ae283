package com.valvilin.bgchangevdo.Interface;

import com.zomato.photofilters.imageprocessors.Filter;

public interface GPBCBGFilterListener {

    void onBrightnessChanged(int brightness);

    void onSaturationChanged(float saturation);

    void onContrastChanged(float constraint);

    void onEditStarted();

    void onEditCompleted();

    /**
     * isFilterChange tells the host whether the filter choice itself changed.
     */
    void onFilterSelected(Filter filter, boolean isFilterChange);

    /**
     * Invoked when the filter screen asks its host to close it.
     */
    void onClosefragmentcall();
}
