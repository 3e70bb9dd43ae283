// Stand-in for QuadFlask's colour picker library (com.flask.colorpicker), written from this app's calls.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
