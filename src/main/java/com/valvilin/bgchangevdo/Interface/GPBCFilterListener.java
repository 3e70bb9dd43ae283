/*
 * Callback that passes one selected PhotoFilter from the photoeditor library to its listener.
 */
package com.valvilin.bgchangevdo.Interface;

import ja.burhanrashid52.photoeditor.PhotoFilter;

public interface GPBCFilterListener {
    void onFilterSelected(PhotoFilter photoFilter);
}
