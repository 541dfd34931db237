// Stand-in for MPAndroidChart's BarChart, written for this app: one slot per x index, the bars of
// each data set side by side in it, coloured per entry, with optional values above them.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {

    private static final float BAR_SPACE = 0.2f;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getXPosition(int xIndex) {
        RectF c = mViewPortHandler.getContentRect();
        return c.left + (xIndex + 0.5f) * c.width() / getXCount();
    }

    @Override
    protected void drawDataSets(Canvas canvas) {
        RectF c = mViewPortHandler.getContentRect();
        List<BarDataSet> sets = mData.getDataSets();
        int count = getXCount();
        if (count == 0 || sets.isEmpty()) {
            return;
        }
        float slot = c.width() / count;
        float barWidth = slot * (1f - BAR_SPACE) / sets.size();
        float zero = getYPosition(0f);
        mPaint.setStyle(Paint.Style.FILL);
        // Highlighted bars are painted like the rest here, so the base's vertical line is the only
        // mark of a selection, whereas MPAndroidChart's BarChart paints a translucent highlight
        // colour over the selected bar.
        for (int d = 0; d < sets.size(); d++) {
            BarDataSet set = sets.get(d);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getYVals().get(i);
                float left = c.left + e.getXIndex() * slot + slot * BAR_SPACE / 2f + d * barWidth;
                float top = getYPosition(e.getVal());
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(left, Math.min(top, zero), left + barWidth, Math.max(top, zero), mPaint);
            }
            if (set.isDrawValuesEnabled()) {
                applyValueTextStyle();
                for (BarEntry e : set.getYVals()) {
                    float x = c.left + e.getXIndex() * slot + slot * BAR_SPACE / 2f + (d + 0.5f) * barWidth;
                    float top = getYPosition(e.getVal());
                    float y = e.getVal() >= 0f ? top - dp(4f) : top + dp(4f) + textHeight(mTextPaint);
                    canvas.drawText(formatValue(e.getVal(), e, d), x, y, mTextPaint);
                }
            }
        }
    }
}
