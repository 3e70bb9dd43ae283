/*
 * Callback that reports whether a crop finished, as a boxed Boolean, which can also be null.
 */
package com.valvilin.bgchangevdo.Interface;

public interface GPBCCropCompiteInterface {

    void oncropdone(Boolean done);
}
