/*
 * Single callback that hands the path string of a selected image to its listener.
 */
package com.valvilin.bgchangevdo.Interface;

public interface GPBCBGimage_Fragment_Listener {
    void onImageSelect(String path);
}
