// Stand-in for MPAndroidChart's LineChart, written for this app: draws each line data set as a
// polyline (or a smooth curve when cubic), with optional filled area, circles and values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {

    private static final int FILL_ALPHA = 85;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getXPosition(int xIndex) {
        RectF c = mViewPortHandler.getContentRect();
        int count = getXCount();
        return count <= 1 ? c.centerX() : c.left + xIndex * c.width() / (count - 1);
    }

    @Override
    protected void drawDataSets(Canvas canvas) {
        List<LineDataSet> sets = mData.getDataSets();
        for (int d = 0; d < sets.size(); d++) {
            LineDataSet set = sets.get(d);
            List<Entry> entries = set.getYVals();
            if (set.getEntryCount() == 0) {
                continue;
            }
            Path line = new Path();
            float firstX = getXPosition(entries.get(0).getXIndex());
            float prevX = 0f;
            float prevY = 0f;
            for (int i = 0; i < set.getEntryCount(); i++) {
                float x = getXPosition(entries.get(i).getXIndex());
                float y = getYPosition(entries.get(i).getVal());
                if (i == 0) {
                    line.moveTo(x, y);
                } else if (set.isDrawCubicEnabled()) {
                    float midX = (prevX + x) / 2f;
                    // The control points sit at the horizontal midpoint between neighbouring
                    // points, unlike MPAndroidChart, whose cubic lines take them from the set's
                    // cubic intensity and the surrounding points.
                    line.cubicTo(midX, prevY, midX, y, x, y);
                } else {
                    line.lineTo(x, y);
                }
                prevX = x;
                prevY = y;
            }

            int color = set.getColor(0);
            if (set.isDrawFilledEnabled()) {
                float base = getYPosition(0f);
                Path fill = new Path(line);
                fill.lineTo(prevX, base);
                fill.lineTo(firstX, base);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(color);
                mPaint.setAlpha(FILL_ALPHA);
                canvas.drawPath(fill, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            // The line width is fixed at 1.5 dp here, unlike MPAndroidChart, which draws each line
            // with its data set's own line width.
            mPaint.setStrokeWidth(dp(1.5f));
            mPaint.setColor(color);
            canvas.drawPath(line, mPaint);

            if (set.isDrawCirclesEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                for (Entry e : entries) {
                    float x = getXPosition(e.getXIndex());
                    float y = getYPosition(e.getVal());
                    mPaint.setColor(color);
                    canvas.drawCircle(x, y, dp(4f), mPaint);
                    if (set.isDrawCircleHoleEnabled()) {
                        mPaint.setColor(Color.WHITE);
                        canvas.drawCircle(x, y, dp(2f), mPaint);
                    }
                }
            }
            if (set.isDrawValuesEnabled()) {
                applyValueTextStyle();
                for (Entry e : entries) {
                    canvas.drawText(formatValue(e.getVal(), e, d), getXPosition(e.getXIndex()),
                            getYPosition(e.getVal()) - dp(5f), mTextPaint);
                }
            }
        }
    }
}
