/*
 * Callback that passes the integer position of a tapped folder to its listener.
 */
package com.valvilin.bgchangevdo.Interface;

public interface GPBCFolderClickListener {
    void onFolderClick(int pos);
}
