/*
 * LinearLayout that measures itself as a square. With mScale at 1.0, the smaller of the offered
 * width and height becomes both sides, and both sides are then passed to super as EXACTLY.
 */
package com.aa1993.network1993.ips_mib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SquareLayout extends LinearLayout {
    private final double mScale = 1.0;

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int originalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int originalHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Adding 0.5 before the int cast rounds to nearest. For example, 600 wide by 400 high
        // gives 400×400, and 300 wide by 500 high takes the else branch and gives 300×300.
        int calculatedHeight = (int) (originalHeight * mScale + 0.5);
        int finalWidth, finalHeight;

        if (originalWidth > calculatedHeight) {
            finalWidth = calculatedHeight;
            finalHeight = originalHeight;
        } else {
            finalWidth = originalWidth;
            finalHeight = (int) (finalWidth / mScale + 0.5);
        }

        super.onMeasure(
                MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY)
        );

        // Set measured size.
        setMeasuredDimension(finalWidth, finalHeight);
    }
}
