// Stand-in for QuadFlask's colour picker library (com.flask.colorpicker), written from this app's calls.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
