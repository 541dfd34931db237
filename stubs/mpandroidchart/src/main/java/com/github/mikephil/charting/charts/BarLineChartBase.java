// Stand-in for MPAndroidChart's BarLineChartBase, written for this app: the base of the line and
// bar charts. It keeps the x axis, the left and right y axes and the touch settings it is given,
// draws the axes, labels and grid lines plainly, and selects the nearest x index on a tap.
// There is no zoom or drag engine; those settings are only kept.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.DecimalFormat;
import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {

    private static final int Y_LABEL_COUNT = 5;
    private static final float AXIS_GAP_DP = 4f;
    private static final int GRID_COLOR = Color.rgb(220, 220, 220);
    private static final int AXIS_COLOR = Color.GRAY;
    private static final int HIGHLIGHT_COLOR = Color.argb(160, 60, 60, 60);

    private final DecimalFormat mAxisFormat = new DecimalFormat("###,###,##0.#");
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom;
    private boolean mDoubleTapToZoomEnabled = true;
    private float mBorderWidth = 1f;

    protected float mYMin;
    protected float mYMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setBorderWidth(float widthDp) {
        mBorderWidth = widthDp;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** Horizontal pixel position of an x index in the content area. */
    protected abstract float getXPosition(int xIndex);

    protected abstract void drawDataSets(Canvas canvas);

    protected float getYPosition(float value) {
        RectF c = mViewPortHandler.getContentRect();
        return c.bottom - (value - mYMin) / (mYMax - mYMin) * c.height();
    }

    /** Number of x slots: the x labels, or more if an entry sits beyond them. */
    protected int getXCount() {
        int count = mData.getXVals().size();
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            for (Entry e : set.getYVals()) {
                count = Math.max(count, e.getXIndex() + 1);
            }
        }
        return count;
    }

    @Override
    protected void layoutContent(RectF content) {
        // One value range serves both y axes and every data set in this stub, unlike
        // MPAndroidChart, where the left and right axes each scale to the data sets that depend on
        // them.
        mYMin = 0f;
        mYMax = 0f;
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            for (Entry e : set.getYVals()) {
                mYMin = Math.min(mYMin, e.getVal());
                mYMax = Math.max(mYMax, e.getVal());
            }
        }
        if (mYMax == mYMin) {
            mYMax = mYMin + 1f;
        }
        float span = mYMax - mYMin;
        mYMax += span * 0.1f;
        if (mYMin < 0f) {
            mYMin -= span * 0.1f;
        }

        float gap = dp(AXIS_GAP_DP);
        if (mXAxis.isEnabled()) {
            float height = xLabelHeight() + gap;
            if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) {
                content.top += height;
            } else {
                content.bottom -= height;
            }
        }
        if (mAxisLeft.isEnabled()) {
            content.left += yLabelWidth(mAxisLeft) + gap;
        }
        if (mAxisRight.isEnabled()) {
            content.right -= yLabelWidth(mAxisRight) + gap;
        }
    }

    @Override
    protected void drawChart(Canvas canvas) {
        RectF c = mViewPortHandler.getContentRect();
        drawXAxis(canvas, c);
        drawYAxis(canvas, c, mAxisLeft, true);
        drawYAxis(canvas, c, mAxisRight, false);
        drawDataSets(canvas);
        // A vertical line is the only selection mark here, for bar and line charts alike, whereas
        // MPAndroidChart's line chart also draws a horizontal line through the point.
        if (mIndicesToHighlight != null) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(1f));
            mPaint.setColor(HIGHLIGHT_COLOR);
            for (Highlight h : mIndicesToHighlight) {
                float x = getXPosition(h.getXIndex());
                canvas.drawLine(x, c.top, x, c.bottom, mPaint);
            }
        }
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            labels.add(set.getLabel() == null ? "" : set.getLabel());
            // Only each data set's first colour reaches the legend in this stub, whereas
            // MPAndroidChart adds a legend square for every colour of a set and puts the set's
            // label on the last one.
            colors.add(set.getColor(0));
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        RectF c = mViewPortHandler.getContentRect();
        int count = getXCount();
        if (!c.contains(x, y) || count == 0) {
            return null;
        }
        int xIndex = 0;
        for (int i = 1; i < count; i++) {
            if (Math.abs(getXPosition(i) - x) < Math.abs(getXPosition(xIndex) - x)) {
                xIndex = i;
            }
        }
        List<? extends DataSet<? extends Entry>> sets = mData.getDataSets();
        int best = -1;
        float bestDistance = Float.MAX_VALUE;
        for (int d = 0; d < sets.size(); d++) {
            Entry e = sets.get(d).getEntryForXIndex(xIndex);
            if (e != null && Math.abs(getYPosition(e.getVal()) - y) < bestDistance) {
                bestDistance = Math.abs(getYPosition(e.getVal()) - y);
                best = d;
            }
        }
        return best < 0 ? null : new Highlight(xIndex, best);
    }

    private void applyAxisTextStyle(AxisBase axis) {
        mTextPaint.setTypeface(null);
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        mTextPaint.setColor(Color.DKGRAY);
    }

    private String xLabel(int index) {
        List<String> xVals = mData.getXVals();
        return index < xVals.size() && xVals.get(index) != null ? xVals.get(index) : "";
    }

    private float yLabelValue(int step) {
        return mYMin + step * (mYMax - mYMin) / (Y_LABEL_COUNT - 1);
    }

    /** Height of the x label band, taking the label rotation into account. */
    private float xLabelHeight() {
        applyAxisTextStyle(mXAxis);
        float textHeight = textHeight(mTextPaint);
        double angle = Math.toRadians(mXAxis.getLabelRotationAngle());
        if (angle == 0d) {
            return textHeight;
        }
        float height = textHeight;
        for (int i = 0; i < mData.getXVals().size(); i++) {
            float width = mTextPaint.measureText(xLabel(i));
            height = Math.max(height, (float) (Math.abs(width * Math.sin(angle)) + Math.abs(textHeight * Math.cos(angle))));
        }
        return height;
    }

    private float yLabelWidth(YAxis axis) {
        applyAxisTextStyle(axis);
        float width = 0f;
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            width = Math.max(width, mTextPaint.measureText(mAxisFormat.format(yLabelValue(i))));
        }
        return width;
    }

    private void drawXAxis(Canvas canvas, RectF c) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        int count = getXCount();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(0.75f));
        if (mXAxis.isDrawGridLinesEnabled()) {
            mPaint.setColor(GRID_COLOR);
            for (int i = 0; i < count; i++) {
                canvas.drawLine(getXPosition(i), c.top, getXPosition(i), c.bottom, mPaint);
            }
        }
        boolean top = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float axisY = top ? c.top : c.bottom;
        mPaint.setColor(AXIS_COLOR);
        canvas.drawLine(c.left, axisY, c.right, axisY, mPaint);

        float bandHeight = xLabelHeight();
        float gap = dp(AXIS_GAP_DP);
        float centerY = top ? c.top - gap - bandHeight / 2f : c.bottom + gap + bandHeight / 2f;
        float angle = mXAxis.getLabelRotationAngle();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i += mXAxis.getLabelsToSkip() + 1) {
            float x = getXPosition(i);
            if (angle != 0f) {
                canvas.save();
                canvas.rotate(angle, x, centerY);
            }
            canvas.drawText(xLabel(i), x, centeredBaseline(mTextPaint, centerY), mTextPaint);
            if (angle != 0f) {
                canvas.restore();
            }
        }
    }

    private void drawYAxis(Canvas canvas, RectF c, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(0.75f));
        if (axis.isDrawGridLinesEnabled()) {
            mPaint.setColor(GRID_COLOR);
            for (int i = 0; i < Y_LABEL_COUNT; i++) {
                float y = getYPosition(yLabelValue(i));
                canvas.drawLine(c.left, y, c.right, y, mPaint);
            }
        }
        float axisX = left ? c.left : c.right;
        mPaint.setColor(AXIS_COLOR);
        canvas.drawLine(axisX, c.top, axisX, c.bottom, mPaint);

        applyAxisTextStyle(axis);
        mTextPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float textX = left ? c.left - dp(AXIS_GAP_DP) : c.right + dp(AXIS_GAP_DP);
        // The labels are always five evenly spread values across the padded range, left unrounded,
        // whereas MPAndroidChart rounds its label steps and draws about six labels by default.
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            float value = yLabelValue(i);
            canvas.drawText(mAxisFormat.format(value), textX, centeredBaseline(mTextPaint, getYPosition(value)), mTextPaint);
        }
    }
}
