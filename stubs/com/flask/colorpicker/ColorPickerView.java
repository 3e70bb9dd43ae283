// Stand-in for QuadFlask's colour picker library (com.flask.colorpicker), written from this app's calls:
// instead of a drawn wheel, a grid of round swatches spaced evenly around the hue circle; a tap selects one.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

public class ColorPickerView extends GridLayout {
    public enum WHEEL_TYPE { FLOWER }

    private int selectedColor;
    private final Integer[] colors;

    public ColorPickerView(Context context, int initialColor, int density, final OnColorSelectedListener listener) {
        super(context);
        setColumnCount(4);
        selectedColor = initialColor;
        colors = new Integer[density];
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < density; i++) {
            final int color = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
            colors[i] = color;
            View swatch = new View(context);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(color);
            swatch.setBackground(circle);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedColor = color;
                    // The chosen swatch gets a dark ring, the others lose theirs.
                    for (int j = 0; j < getChildCount(); j++) {
                        ((GradientDrawable) getChildAt(j).getBackground()).setStroke(getChildAt(j) == v ? 8 : 0, Color.DKGRAY);
                    }
                    if (listener != null) {
                        listener.onColorSelected(color);
                    }
                }
            });
            LayoutParams params = new LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(size / 4, size / 4, size / 4, size / 4);
            addView(swatch, params);
        }
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public Integer[] getAllColors() {
        return colors;
    }
}
