// Stand-in for MPAndroidChart's ViewPortHandler, written for this app: the area of the chart view
// the data is drawn in, as laid out by the chart on each draw.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    private final RectF mContentRect = new RectF();

    public RectF getContentRect() {
        return mContentRect;
    }
}
