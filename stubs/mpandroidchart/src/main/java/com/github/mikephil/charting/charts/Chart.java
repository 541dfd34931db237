// Stand-in for MPAndroidChart's Chart, written for this app: the common base of the chart views.
// It keeps the data, description, legend, extra offsets, highlights and selection listener it is
// given, lays out the content area, draws the legend and description plainly, and turns a tap
// into a selection. There is no animation engine: the animate calls just redraw.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

    private static final String NO_DATA_TEXT = "No chart data available.";
    private static final float PADDING_DP = 8f;
    private static final float LEGEND_FORM_DP = 8f;
    private static final float LEGEND_SPACING_DP = 6f;
    private static final float DESCRIPTION_TEXT_DP = 9f;

    private final DecimalFormat mDefaultFormat = new DecimalFormat("###,###,##0.##");
    private final Legend mLegend = new Legend();
    private String mDescription = "";
    private float mExtraBottomOffset;
    private float mExtraRightOffset;
    private OnChartValueSelectedListener mSelectionListener;
    private float mTouchDownX;
    private float mTouchDownY;

    protected T mData;
    protected Highlight[] mIndicesToHighlight;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
    }

    public T getData() {
        return mData;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setExtraBottomOffset(float offsetDp) {
        mExtraBottomOffset = offsetDp;
    }

    public void setExtraRightOffset(float offsetDp) {
        mExtraRightOffset = offsetDp;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    /** Shrinks the content area for what the chart draws around its data (axis labels). */
    protected void layoutContent(RectF content) {
    }

    /** Draws the data into mViewPortHandler's content area. */
    protected abstract void drawChart(Canvas canvas);

    /** Adds one legend item (label and colour) per thing the chart shows. */
    protected abstract void collectLegend(List<String> labels, List<Integer> colors);

    /** The entry under a tap, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected static float textHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /** Baseline that centres a line of text on y. */
    protected static float centeredBaseline(Paint paint, float y) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return y - (fm.ascent + fm.descent) / 2f;
    }

    protected void applyValueTextStyle() {
        mTextPaint.setTextSize(dp(mData.getValueTextSize()));
        mTextPaint.setColor(mData.getValueTextColor());
        mTextPaint.setTypeface(mData.getValueTypeface());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    protected String formatValue(float value, Entry entry, int dataSetIndex) {
        ValueFormatter formatter = mData.getValueFormatter();
        if (formatter == null) {
            return mDefaultFormat.format(value);
        }
        return formatter.getFormattedValue(value, entry, dataSetIndex, mViewPortHandler);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mTextPaint.setTypeface(null);
        if (mData == null) {
            mTextPaint.setTextSize(dp(12f));
            mTextPaint.setColor(Color.GRAY);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(NO_DATA_TEXT, getWidth() / 2f, centeredBaseline(mTextPaint, getHeight() / 2f), mTextPaint);
            return;
        }
        float pad = dp(PADDING_DP);
        RectF content = new RectF(pad, pad, getWidth() - pad - dp(mExtraRightOffset),
                getHeight() - pad - dp(mExtraBottomOffset));

        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        if (mLegend.isEnabled()) {
            collectLegend(labels, colors);
        }
        mTextPaint.setTextSize(dp(mLegend.getTextSize()));
        List<int[]> lines = layoutLegend(labels, getWidth() - 2 * pad);
        float lineHeight = textHeight(mTextPaint) + dp(2f);
        float legendHeight = lines.size() * lineHeight;
        boolean above = mLegend.getPosition() == Legend.LegendPosition.ABOVE_CHART_LEFT;
        if (above) {
            content.top += legendHeight;
        } else {
            content.bottom -= legendHeight;
        }

        layoutContent(content);
        mViewPortHandler.getContentRect().set(content);
        drawChart(canvas);

        float legendTop = above ? pad : getHeight() - pad - legendHeight;
        drawLegend(canvas, labels, colors, lines, legendTop, lineHeight);
        drawDescription(canvas, pad);
    }

    /** Splits the legend items into lines, each given as {first index, end index}. */
    private List<int[]> layoutLegend(List<String> labels, float maxWidth) {
        List<int[]> lines = new ArrayList<>();
        int start = 0;
        float lineWidth = 0f;
        for (int i = 0; i < labels.size(); i++) {
            float width = legendItemWidth(labels.get(i));
            if (mLegend.isWordWrapEnabled() && i > start && lineWidth + width > maxWidth) {
                lines.add(new int[] {start, i});
                start = i;
                lineWidth = 0f;
            }
            lineWidth += width;
        }
        if (start < labels.size()) {
            lines.add(new int[] {start, labels.size()});
        }
        return lines;
    }

    private float legendItemWidth(String label) {
        return dp(LEGEND_FORM_DP + LEGEND_SPACING_DP / 2f) + mTextPaint.measureText(label) + dp(LEGEND_SPACING_DP);
    }

    private void drawLegend(Canvas canvas, List<String> labels, List<Integer> colors, List<int[]> lines,
                            float top, float lineHeight) {
        boolean centered = mLegend.getPosition() == Legend.LegendPosition.BELOW_CHART_CENTER;
        float pad = dp(PADDING_DP);
        float form = dp(LEGEND_FORM_DP);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setStyle(Paint.Style.FILL);
        for (int[] line : lines) {
            float lineWidth = 0f;
            for (int i = line[0]; i < line[1]; i++) {
                lineWidth += legendItemWidth(labels.get(i));
            }
            float x = centered ? (getWidth() - lineWidth) / 2f : pad;
            float centerY = top + lineHeight / 2f;
            for (int i = line[0]; i < line[1]; i++) {
                mPaint.setColor(colors.get(i));
                canvas.drawRect(x, centerY - form / 2f, x + form, centerY + form / 2f, mPaint);
                canvas.drawText(labels.get(i), x + form + dp(LEGEND_SPACING_DP / 2f),
                        centeredBaseline(mTextPaint, centerY), mTextPaint);
                x += legendItemWidth(labels.get(i));
            }
            top += lineHeight;
        }
    }

    private void drawDescription(Canvas canvas, float pad) {
        if (mDescription == null || mDescription.isEmpty()) {
            return;
        }
        mTextPaint.setTextSize(dp(DESCRIPTION_TEXT_DP));
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(mDescription, getWidth() - pad - dp(mExtraRightOffset), getHeight() - pad, mTextPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchDownX = event.getX();
                mTouchDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - mTouchDownX) <= slop && Math.abs(event.getY() - mTouchDownY) <= slop) {
                    performClick();
                    selectAt(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * A tap on the value that is already highlighted highlights it again and calls onValueSelected
     * again in this stub, while MPAndroidChart clears the highlight on such a second tap.
     */
    private void selectAt(float x, float y) {
        Highlight h = getHighlightByTouchPoint(x, y);
        DataSet<? extends Entry> set = h == null ? null : mData.getDataSetByIndex(h.getDataSetIndex());
        Entry e = set == null ? null : set.getEntryForXIndex(h.getXIndex());
        if (e == null) {
            highlightValues(null);
            if (mSelectionListener != null) {
                mSelectionListener.onNothingSelected();
            }
        } else {
            highlightValues(new Highlight[] {h});
            if (mSelectionListener != null) {
                mSelectionListener.onValueSelected(e, h.getDataSetIndex(), h);
            }
        }
    }
}
