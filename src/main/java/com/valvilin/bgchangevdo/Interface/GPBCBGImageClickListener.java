/*
 * Callbacks for picking an image source: camera, gallery, or a background given by its path
 * string.
 */
package com.valvilin.bgchangevdo.Interface;

public interface GPBCBGImageClickListener {
    void cameraclick();

    void galleryclick();

    void onBgClickListener(String path);
}
