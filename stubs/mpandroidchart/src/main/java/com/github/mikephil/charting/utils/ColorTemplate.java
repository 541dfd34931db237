// Stand-in for MPAndroidChart's ColorTemplate, written for this app: a few colour palettes and
// Android's holo blue. The palette values are this stand-in's own choice.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    /**
     * MPAndroidChart fills these five palettes with other colours, so charts drawn with this stub
     * show different shades than with the library.
     */
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(186, 230, 126), Color.rgb(250, 235, 120), Color.rgb(250, 196, 120),
            Color.rgb(130, 210, 240), Color.rgb(245, 150, 160)
    };
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(200, 40, 70), Color.rgb(250, 150, 20), Color.rgb(240, 210, 40),
            Color.rgb(60, 170, 90), Color.rgb(40, 110, 190)
    };
    public static final int[] PASTEL_COLORS = {
            Color.rgb(100, 110, 170), Color.rgb(170, 140, 190), Color.rgb(200, 170, 160),
            Color.rgb(150, 190, 170), Color.rgb(130, 160, 200)
    };
    public static final int[] LIBERTY_COLORS = {
            Color.rgb(210, 240, 240), Color.rgb(160, 215, 220), Color.rgb(120, 180, 200),
            Color.rgb(90, 140, 170), Color.rgb(60, 100, 140)
    };
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(220, 80, 120), Color.rgb(250, 170, 100), Color.rgb(245, 230, 110),
            Color.rgb(110, 200, 120), Color.rgb(60, 170, 220)
    };

    private ColorTemplate() {
    }

    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
