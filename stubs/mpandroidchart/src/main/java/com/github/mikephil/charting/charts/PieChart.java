// Stand-in for MPAndroidChart's PieChart, written for this app: draws one arc per entry in the
// data set's colours, starting at the rotation angle, with an optional hole and translucent ring,
// values (as percentages if asked) and slice labels; a tap selects the slice under it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class PieChart extends Chart<PieData> {

    private static final int TRANSPARENT_CIRCLE_ALPHA = 100;

    private final RectF mOval = new RectF();
    private boolean mDrawSliceText = true;
    private boolean mDrawHole = true;
    private boolean mHoleColorTransparent;
    private float mHoleRadius = 50f;
    private float mTransparentCircleRadius = 55f;
    private boolean mUsePercentValues;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawSliceText(boolean enabled) {
        mDrawSliceText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColorTransparent(boolean enabled) {
        mHoleColorTransparent = enabled;
    }

    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    /**
     * Only the flag is stored; nothing in this stub reads it, so a drag never turns the pie,
     * unlike MPAndroidChart, where enabled rotation lets the user rotate the chart by touch.
     */
    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    private static float positiveTotal(PieDataSet set) {
        float total = 0f;
        for (Entry e : set.getYVals()) {
            total += Math.max(0f, e.getVal());
        }
        return total;
    }

    private float getRadius() {
        RectF c = mViewPortHandler.getContentRect();
        return Math.max(0f, Math.min(c.width(), c.height()) / 2f);
    }

    private float getHoleRadiusPx() {
        return mDrawHole ? getRadius() * mHoleRadius / 100f : 0f;
    }

    private boolean isHighlighted(Entry e) {
        if (mIndicesToHighlight == null) {
            return false;
        }
        for (Highlight h : mIndicesToHighlight) {
            if (h.getDataSetIndex() == 0 && h.getXIndex() == e.getXIndex()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        List<Entry> entries = set.getYVals();
        float total = positiveTotal(set);
        float radius = getRadius();
        if (total <= 0f || radius <= 0f) {
            return;
        }
        RectF c = mViewPortHandler.getContentRect();
        float cx = c.centerX();
        float cy = c.centerY();
        float gap = (float) Math.toDegrees(dp(set.getSliceSpace()) / radius);

        int layer = canvas.saveLayer(null, null);
        mPaint.setStyle(Paint.Style.FILL);
        float angle = mRotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = entries.get(i);
            float sweep = Math.max(0f, e.getVal()) / total * 360f;
            if (sweep > 0f) {
                float shift = isHighlighted(e) ? dp(set.getSelectionShift()) : 0f;
                double mid = Math.toRadians(angle + sweep / 2f);
                float dx = (float) Math.cos(mid) * shift;
                float dy = (float) Math.sin(mid) * shift;
                float drawn = sweep < 360f ? Math.max(0f, sweep - gap) : sweep;
                mOval.set(cx - radius + dx, cy - radius + dy, cx + radius + dx, cy + radius + dy);
                mPaint.setColor(set.getColor(i));
                canvas.drawArc(mOval, angle + (sweep - drawn) / 2f, drawn, true, mPaint);
            }
            angle += sweep;
        }
        if (mDrawHole) {
            if (mTransparentCircleRadius > mHoleRadius) {
                mPaint.setColor(Color.WHITE);
                mPaint.setAlpha(TRANSPARENT_CIRCLE_ALPHA);
                canvas.drawCircle(cx, cy, radius * mTransparentCircleRadius / 100f, mPaint);
            }
            mPaint.setColor(Color.WHITE);
            if (mHoleColorTransparent) {
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            }
            canvas.drawCircle(cx, cy, getHoleRadiusPx(), mPaint);
            mPaint.setXfermode(null);
        }
        canvas.restoreToCount(layer);
        drawValues(canvas, set, total, cx, cy, radius);
    }

    private void drawValues(Canvas canvas, PieDataSet set, float total, float cx, float cy, float radius) {
        boolean drawValues = set.isDrawValuesEnabled();
        if (!drawValues && !mDrawSliceText) {
            return;
        }
        float holeRadius = getHoleRadiusPx();
        float textRadius = holeRadius > 0f ? (holeRadius + radius) / 2f : radius * 0.6f;
        List<String> xVals = mData.getXVals();
        applyValueTextStyle();
        float lineHeight = textHeight(mTextPaint);
        float angle = mRotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getYVals().get(i);
            float sweep = Math.max(0f, e.getVal()) / total * 360f;
            if (sweep > 0f) {
                double mid = Math.toRadians(angle + sweep / 2f);
                float x = cx + (float) Math.cos(mid) * textRadius;
                float y = centeredBaseline(mTextPaint, cy + (float) Math.sin(mid) * textRadius);
                String label = mDrawSliceText && i < xVals.size() ? xVals.get(i) : null;
                if (drawValues) {
                    float value = mUsePercentValues ? e.getVal() / total * 100f : e.getVal();
                    canvas.drawText(formatValue(value, e, 0), x, y, mTextPaint);
                }
                if (label != null) {
                    canvas.drawText(label, x, drawValues ? y + lineHeight : y, mTextPaint);
                }
            }
            angle += sweep;
        }
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        List<String> xVals = mData.getXVals();
        for (int i = 0; i < xVals.size(); i++) {
            labels.add(xVals.get(i) == null ? "" : xVals.get(i));
            colors.add(mData.getDataSet().getColor(i));
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        PieDataSet set = mData.getDataSet();
        float total = positiveTotal(set);
        RectF c = mViewPortHandler.getContentRect();
        float distance = (float) Math.hypot(x - c.centerX(), y - c.centerY());
        if (total <= 0f || distance > getRadius() || distance < getHoleRadiusPx()) {
            return null;
        }
        float touchAngle = (float) Math.toDegrees(Math.atan2(y - c.centerY(), x - c.centerX()));
        float relative = ((touchAngle - mRotationAngle) % 360f + 360f) % 360f;
        float start = 0f;
        for (Entry e : set.getYVals()) {
            float sweep = Math.max(0f, e.getVal()) / total * 360f;
            if (relative < start + sweep) {
                return new Highlight(e.getXIndex(), 0);
            }
            start += sweep;
        }
        return null;
    }
}
