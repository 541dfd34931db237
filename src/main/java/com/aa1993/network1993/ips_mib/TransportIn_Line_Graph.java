/*
 * Shows line charts of truck counts per status for the screen whose heading and request come from
 * `session` fields. `onCreate` sets the heading and calls `MyUtilities.StartWebService`. The
 * private receiver, registered only between `onResume` and `onPause`, handles local broadcasts
 * with the `IPSWebService` action. It reads the `return` extra to pick one of four reply handlers
 * and parses the `data` JSON into one float array per status plus an array of x labels. It then
 * hands them to `addDataLine2`, `addDataLine4`, `addDataLine6` or `addDataLine6Year`, each of
 * which rebuilds the same `chartLineTranIn` view. Weekly replies label points with two characters
 * cut from `CREATEDATE`; the yearly reply labels them with short month names from `CheckMonth`.
 */
package com.aa1993.network1993.ips_mib;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each handled reply replaces the chart's whole data set, so the screen shows only the most recent
 * reply that arrived while the activity was resumed. Replies that arrive while it is paused are
 * not seen at all.
 */
public class TransportIn_Line_Graph extends AppCompatActivity
{
    ProgressDialog PD2;
    /**
     * One instance is built in `onCreate` and reused by every `onResume`/`onPause` pair, so each
     * `registerReceiver` call is matched by an `unregisterReceiver` on the very same object.
     */
    MyReceiver myReceiverObj;
    static boolean active;

    CountDownTimer mCount1;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        // The layout must supply `imgBack2`, `txtDescription` and `chartLineTranIn`. The chart
        // itself is looked up later, inside the receiver, each time a reply is drawn.
        setContentView(R.layout.activity_transport_in__line__graph);


        // The back image only finishes the activity; no result is set for the caller, and nothing
        // is cancelled here.
        findViewById(R.id.imgBack2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView)findViewById(R.id.txtDescription)).setText(session.TransportIn_Chart_Name);

        // Must exist before `onResume` registers it. Android always runs `onCreate` before the
        // first `onResume`, so the field is set by the time registration happens.
        myReceiverObj = new MyReceiver();

        // send web service request
        MyUtilities.StartWebService(TransportIn_Line_Graph.this, session.TransportIn_Url,session.TransportIn_Recieve_Name);
    }
    // month number ("1".."12") to short month name
    public String CheckMonth(String month)
    {
        // Starts empty and is returned empty for any number outside 1..12, so such a point still
        // gets an x slot, just with a blank label.
        String monthName="";
        // `Integer.valueOf` accepts leading zeros, so "07" becomes 7 and then "Jul", and "12"
        // becomes "Dec". A non-numeric or empty string throws `NumberFormatException` here instead
        // of reaching the default case.
        switch (Integer.valueOf(month)) {
            case 1:  monthName = "Jan";
                break;
            case 2:  monthName = "Feb";
                break;
            case 3:  monthName = "Mar";
                break;
            case 4:  monthName = "Apr";
                break;
            case 5:  monthName = "May";
                break;
            case 6:  monthName = "Jun";
                break;
            case 7:  monthName = "Jul";
                break;
            case 8:  monthName = "Aug";
                break;
            case 9:  monthName = "Sep";
                break;
            case 10: monthName = "Oct";
                break;
            case 11: monthName = "Nov";
                break;
            case 12: monthName = "Dec";
                break;
            default: monthName = "";
                break;
        }
        return monthName;
    }
    // Function to Add Data to Line Graph
    private void addDataLine2(LineChart chart, float[] TRUCK_WORKING,float[] TRUCK_AVAILABLE, String[] DateTime)
    {
        // Set Legend Enable
        chart.getLegend().setEnabled(true);

        // Enable Drag
        chart.setDragEnabled(true);
        // Drag and scale let the user pan and zoom through long series. They are set on every call
        // because the same chart view is rebuilt for each reply.
        chart.setScaleEnabled(true);

        // add entries to dataset
        ArrayList<Entry> yVals = new ArrayList<>();
        // Each value's array position i becomes its x index, using the `Entry(value, xIndex)` form
        // of this chart library. That index is what lines the point up with the label at
        // `DateTime[i]`; for example, `TRUCK_WORKING[2]` is plotted above the third label.
        for (int i=0;i<TRUCK_WORKING.length;i++){
            yVals.add(new Entry(TRUCK_WORKING[i], i));
        }

        // The receiver sizes both arrays from the same `Table0` row count, so the two series have
        // equal length and share x indices 0..n-1.
        ArrayList<Entry> yVals2 = new ArrayList<>();
        for (int i=0;i<TRUCK_AVAILABLE.length;i++){
            yVals2.add(new Entry(TRUCK_AVAILABLE[i], i));
        }

        // x axis labels
        ArrayList<String> xVals = new ArrayList<>();
        // Labels are copied in the same order as the values, index for index. A label list shorter
        // than the value arrays would leave later points without a matching label.
        for (int i=0;i<DateTime.length;i++){
            xVals.add(DateTime[i]);
        }

        // Set Graph to Work
        LineDataSet set = new LineDataSet(yVals, getResources().getString(R.string.fleet_status_name_working));
        // The working series uses a fixed RGB green (0,153,0), while the available series takes
        // the `LawnGreen` color resource. `addDataLine6` uses the same pairing, so a status keeps
        // its color across views.
        set.setColor(Color.rgb(0,153,0));
        set.setDrawCircleHole(false);
        // Circles, value labels and area fill are all switched off, so each series is drawn as a
        // plain smoothed line (`setDrawCubic`) with no markers on the points.
        set.setDrawCircles(false);
        set.setDrawCubic(true);
        set.setDrawValues(false);
        set.setDrawFilled(false);

        LineDataSet set2 = new LineDataSet(yVals2, getResources().getString(R.string.fleet_status_name_available));
        set2.setColor(getResources().getColor(R.color.LawnGreen));
        set2.setDrawCircleHole(false);
        set2.setDrawCircles(false);
        set2.setDrawCubic(true);
        set2.setDrawValues(false);
        set2.setDrawFilled(false);

        // The sets are added in a fixed order, working then available. The legend lists its
        // entries in this dataset order.
        ArrayList<LineDataSet> sets = new ArrayList<>();
        sets.add(set);
        sets.add(set2);

        // set the colors
        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        // create a data object with the datasets
        LineData data = new LineData(xVals, sets);
        // Text settings on `LineData` apply to value labels for every set at once.
        data.setValueTextSize(11);
        data.setValueTextColor(Color.BLACK);

        // Set Style of Legend
        Legend legend = chart.getLegend();
        // This is the call that decides legend visibility; earlier `setEnabled` calls on the same
        // legend are overwritten by this one.
        legend.setEnabled(true);
        // The legend sits centred below the plot. Word wrap lets its entries continue onto another
        // line instead of running past the edge when the status names are long.
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        chart.getLegend().setWordWrapEnabled(true);

        // Set Data
        chart.setData(data);

        // X labels go along the top with no skipping (`setLabelsToSkip(0)`), so every entry of
        // `DateTime` is drawn even when they crowd together. A rotation of 0 keeps them
        // horizontal.
        XAxis xAxis = chart.getXAxis();
        xAxis.setLabelsToSkip(0);
        xAxis.setPosition(XAxis.XAxisPosition.TOP);
        xAxis.setLabelRotationAngle(0f);
        // Adds 15 units of extra space beneath the plot, where the legend is placed, and 20 units
        // on the right-hand side.
        chart.setExtraBottomOffset(15f);
        chart.setExtraRightOffset(20f);
        // Only the left y axis is drawn, so all series share one value scale read from the left.
        chart.getAxisRight().setEnabled(false);
        // Passing null clears any highlight that may remain from the data shown before this call,
        // since the chart view is reused between replies.
        chart.highlightValues(null);
        // The description text names the subset being shown: "Active" here, "Non Active" in
        // `addDataLine4` and "All" in the two six-series builders.
        chart.setDescription("Active");
        // With pinch zoom true, a two-finger gesture scales x and y together. `addDataLine4` sets
        // it false, which lets the axes be scaled independently.
        chart.setPinchZoom(true);
        chart.setDoubleTapToZoomEnabled(true);
        // dont forget to refresh the drawing
        chart.animateXY(500, 500);
        // `animateXY` animates both axes over 500 ms, and `invalidate` requests a redraw so the
        // new data replaces what was on screen.
        chart.invalidate();
    }
    /**
     * Draws only the four non-working statuses (repair, wait sell, remodel and other) over the
     * labels in `DateTime`. It is called for the `Get_WorkInternalJob_Weekly_NonActive` reply. All
     * four arrays must match `DateTime` in length, which the receiver ensures by sizing them from
     * one row count.
     */
    private void addDataLine4(LineChart chart, float[] TRUCK_REPAIR, float[] TRUCK_WAITSELL,float[] TRUCK_REMODEL, float[] TRUCK_OTHER, String[] DateTime)
    {
        // Set Legend visibility
        chart.getLegend().setEnabled(false);

        // Enable Drag
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);

        // add entries to dataset
        ArrayList<Entry> yVals = new ArrayList<>();
        // Each of the four inputs becomes one series. As in `addDataLine2`, the array index i is
        // the point's x position and matches `DateTime[i]`.
        for (int i=0;i<TRUCK_REPAIR.length;i++){
            yVals.add(new Entry(TRUCK_REPAIR[i], i));
        }

        ArrayList<Entry> yVals2 = new ArrayList<>();
        for (int i=0;i<TRUCK_WAITSELL.length;i++){
            yVals2.add(new Entry(TRUCK_WAITSELL[i], i));
        }
        // add entries to dataset
        ArrayList<Entry> yVals3 = new ArrayList<>();
        for (int i=0;i<TRUCK_REMODEL.length;i++){
            yVals3.add(new Entry(TRUCK_REMODEL[i], i));
        }
        // add entries to dataset
        ArrayList<Entry> yVals4 = new ArrayList<>();
        for (int i=0;i<TRUCK_OTHER.length;i++){
            yVals4.add(new Entry(TRUCK_OTHER[i], i));
        }

        // x axis labels
        ArrayList<String> xVals = new ArrayList<>();
        for (int i=0;i<DateTime.length;i++){
            xVals.add(DateTime[i]);
        }

        // Set Graph to Repair
        LineDataSet set = new LineDataSet(yVals, getResources().getString(R.string.fleet_status_name_repair));
        // Colors come from resources: `OrangeRed`, `Tomato`, `DarkOrange` and `LightPink` for
        // repair, wait sell, remodel and other. This is the same mapping `addDataLine6` uses for
        // these four statuses.
        set.setColor(getResources().getColor(R.color.OrangeRed));
        set.setDrawCircleHole(false);
        set.setDrawCircles(false);
        set.setDrawCubic(true);
        set.setDrawValues(false);
        set.setDrawFilled(false);

        // Set Graph to Wait Sell
        LineDataSet set2 = new LineDataSet(yVals2, getResources().getString(R.string.fleet_status_name_waitsell));
        set2.setColor(getResources().getColor(R.color.Tomato));
        set2.setDrawCircleHole(false);
        set2.setDrawCircles(false);
        set2.setDrawCubic(true);
        set2.setDrawValues(false);
        set2.setDrawFilled(false);
        // Set Graph to Remodel
        LineDataSet set3 = new LineDataSet(yVals3, getResources().getString(R.string.fleet_status_name_remodel));
        set3.setColor(getResources().getColor(R.color.DarkOrange));
        set3.setDrawCircleHole(false);
        set3.setDrawCircles(false);
        set3.setDrawCubic(true);
        set3.setDrawValues(false);
        set3.setDrawFilled(false);
        // Set Graph to Other
        LineDataSet set4 = new LineDataSet(yVals4, getResources().getString(R.string.fleet_status_name_other));
        set4.setColor(getResources().getColor(R.color.LightPink));
        set4.setDrawCircleHole(false);
        set4.setDrawCircles(false);
        set4.setDrawCubic(true);
        set4.setDrawValues(false);
        set4.setDrawFilled(false);

        // Four sets in fixed order: repair, wait sell, remodel, other. The legend entries follow
        // this order.
        ArrayList<LineDataSet> sets = new ArrayList<>();
        sets.add(set);
        sets.add(set2);
        sets.add(set3);
        sets.add(set4);

        // set the colors
        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        // create a data object with the datasets
        LineData data = new LineData(xVals, sets);
        data.setValueTextSize(11);
        data.setValueTextColor(Color.BLACK);

        // Set Style of Legend
        Legend legend = chart.getLegend();
        // Overrides the `setEnabled(false)` at the top of the method, so the legend appears below
        // the chart.
        legend.setEnabled(true);
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        chart.getLegend().setWordWrapEnabled(true);

        // Set Data
        chart.setData(data);

        XAxis xAxis = chart.getXAxis();
        xAxis.setLabelsToSkip(0);
        xAxis.setPosition(XAxis.XAxisPosition.TOP);
        xAxis.setLabelRotationAngle(0f);
        chart.setExtraBottomOffset(15f);
        chart.setExtraRightOffset(20f);
        chart.getAxisRight().setEnabled(false);
        chart.highlightValues(null);
        chart.setDescription("Non Active");
        // Unlike the other three builders, pinch zoom is off here, so x and y can be zoomed
        // separately with two fingers.
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(true);
        // dont forget to refresh the drawing
        chart.animateXY(500, 500);
        // Starts the 500 ms animation and requests a redraw with the four-series data.
        chart.invalidate();
    }
    /**
     * Draws all six status series over the labels in `DateTime`, and is called for the
     * `Get_WorkInternalJob_Weekly` reply. Its setup matches `addDataLine2` and `addDataLine4`
     * apart from the number of sets, their colors and the "All" description.
     */
    private void addDataLine6(LineChart chart, float[] TRUCK_WORKING,float[] TRUCK_AVAILABLE, float[] TRUCK_REPAIR, float[] TRUCK_WAITSELL,float[] TRUCK_REMODEL, float[] TRUCK_OTHER, String[] DateTime)
    {
        // Set Legend visibility
        chart.getLegend().setEnabled(false);

        // Enable Drag
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);

        // add entries to dataset
        ArrayList<Entry> yVals = new ArrayList<>();
        // One series per status, each using the array index as x. All six arrays come from the
        // same rows, so index i in every series refers to the same `Table0` row and the same
        // label.
        for (int i=0;i<TRUCK_WORKING.length;i++){
            yVals.add(new Entry(TRUCK_WORKING[i], i));
        }
        // add entries to dataset
        ArrayList<Entry> yVals2 = new ArrayList<>();
        for (int i=0;i<TRUCK_AVAILABLE.length;i++){
            yVals2.add(new Entry(TRUCK_AVAILABLE[i], i));
        }
        // add entries to dataset
        ArrayList<Entry> yVals3 = new ArrayList<>();
        for (int i=0;i<TRUCK_REPAIR.length;i++){
            yVals3.add(new Entry(TRUCK_REPAIR[i], i));
        }
        // add entries to dataset
        ArrayList<Entry> yVals4 = new ArrayList<>();
        for (int i=0;i<TRUCK_WAITSELL.length;i++){
            yVals4.add(new Entry(TRUCK_WAITSELL[i], i));
        }
        // add entries to dataset
        ArrayList<Entry> yVals5 = new ArrayList<>();
        for (int i=0;i<TRUCK_REMODEL.length;i++){
            yVals5.add(new Entry(TRUCK_REMODEL[i], i));
        }
        // add entries to dataset
        ArrayList yVals6 = new ArrayList<>();
        for (int i=0;i<TRUCK_OTHER.length;i++){
            yVals6.add(new Entry(TRUCK_OTHER[i], i));
        }

        // x axis labels
        ArrayList<String> xVals = new ArrayList<>();
        for (int i=0;i<DateTime.length;i++){
            xVals.add(DateTime[i]);
        }

        // Set Graph to Work
        LineDataSet set = new LineDataSet(yVals, getResources().getString(R.string.fleet_status_name_working));
        // Colors per status match the other builders: green for working, `LawnGreen` for
        // available, then `OrangeRed`, `Tomato`, `DarkOrange` and `LightPink` for the four
        // non-working statuses.
        set.setColor(Color.rgb(0,153,0));
        set.setDrawCircleHole(false);
        set.setDrawCircles(false);
        set.setDrawCubic(true);
        set.setDrawValues(false);
        set.setDrawFilled(false);
        // Set Graph to Available
        LineDataSet set2 = new LineDataSet(yVals2, getResources().getString(R.string.fleet_status_name_available));
        set2.setColor(getResources().getColor(R.color.LawnGreen));
        set2.setDrawCircleHole(false);
        set2.setDrawCircles(false);
        set2.setDrawCubic(true);
        set2.setDrawValues(false);
        set2.setDrawFilled(false);

        // Set Graph to Repair
        LineDataSet set3 = new LineDataSet(yVals3, getResources().getString(R.string.fleet_status_name_repair));
        set3.setColor(getResources().getColor(R.color.OrangeRed));
        set3.setDrawCircleHole(false);
        set3.setDrawCircles(false);
        set3.setDrawCubic(true);
        set3.setDrawValues(false);
        set3.setDrawFilled(false);
        // Set Graph to Wait Sell
        LineDataSet set4 = new LineDataSet(yVals4, getResources().getString(R.string.fleet_status_name_waitsell));
        set4.setColor(getResources().getColor(R.color.Tomato));
        set4.setDrawCircleHole(false);
        set4.setDrawCircles(false);
        set4.setDrawCubic(true);
        set4.setDrawValues(false);
        set4.setDrawFilled(false);
        // Set Graph to Remodel
        LineDataSet set5 = new LineDataSet(yVals5, getResources().getString(R.string.fleet_status_name_remodel));
        set5.setColor(getResources().getColor(R.color.DarkOrange));
        set5.setDrawCircleHole(false);
        set5.setDrawCircles(false);
        set5.setDrawCubic(true);
        set5.setDrawValues(false);
        set5.setDrawFilled(false);
        // Set Graph to Other
        LineDataSet set6 = new LineDataSet(yVals6, getResources().getString(R.string.fleet_status_name_other));
        set6.setColor(getResources().getColor(R.color.LightPink));
        set6.setDrawCircleHole(false);
        set6.setDrawCircles(false);
        set6.setDrawCubic(true);
        set6.setDrawValues(false);
        set6.setDrawFilled(false);
        // collect the datasets
        ArrayList<LineDataSet> sets = new ArrayList<>();
        // Six sets, from working first to other last. The legend lists them in this order,
        // wrapping onto extra lines as needed.
        sets.add(set);
        sets.add(set2);
        sets.add(set3);
        sets.add(set4);
        sets.add(set5);
        sets.add(set6);

        // set the colors
        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        // create a data object with the datasets
        LineData data = new LineData(xVals, sets);
        data.setValueTextSize(11);
        data.setValueTextColor(Color.BLACK);

        // Set Style of Legend
        Legend legend = chart.getLegend();
        legend.setEnabled(true);
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        chart.getLegend().setWordWrapEnabled(true);

        // Set Data
        chart.setData(data);

        XAxis xAxis = chart.getXAxis();
        xAxis.setLabelsToSkip(0);
        xAxis.setPosition(XAxis.XAxisPosition.TOP);
        xAxis.setLabelRotationAngle(0f);
        chart.setExtraBottomOffset(15f);
        chart.setExtraRightOffset(20f);
        chart.getAxisRight().setEnabled(false);
        chart.highlightValues(null);
        // "All" marks the six-series view; `addDataLine6Year` uses the same text.
        chart.setDescription("All");
        chart.setPinchZoom(true);
        chart.setDoubleTapToZoomEnabled(true);
        // dont forget to refresh the drawing
        chart.animateXY(500, 500);
        // Redraw request after the 500 ms animation has been started.
        chart.invalidate();
    }
    /**
     * Builds the chart exactly as `addDataLine6` does, including colors, legend and the "All"
     * description. It is called only for the `Get_WorkInternalJob_Yearly` reply, whose labels are
     * month names from `CheckMonth` rather than `CREATEDATE` slices.
     */
    private void addDataLine6Year(LineChart chart, float[] TRUCK_WORKING,float[] TRUCK_AVAILABLE, float[] TRUCK_REPAIR, float[] TRUCK_WAITSELL,float[] TRUCK_REMODEL, float[] TRUCK_OTHER, String[] DateTime)
    {
        // Set Legend visibility
        chart.getLegend().setEnabled(false);

        // Enable Drag
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);

        // add entries to dataset
        ArrayList<Entry> yVals = new ArrayList<>();
        // Each array position is one month row from the yearly reply, plotted at x index i under
        // `DateTime[i]`.
        for (int i=0;i<TRUCK_WORKING.length;i++){
            yVals.add(new Entry(TRUCK_WORKING[i], i));
        }
        // add entries to dataset
        ArrayList<Entry> yVals2 = new ArrayList<>();
        for (int i=0;i<TRUCK_AVAILABLE.length;i++){
            yVals2.add(new Entry(TRUCK_AVAILABLE[i], i));
        }
        // add entries to dataset
        ArrayList<Entry> yVals3 = new ArrayList<>();
        for (int i=0;i<TRUCK_REPAIR.length;i++){
            yVals3.add(new Entry(TRUCK_REPAIR[i], i));
        }
        // add entries to dataset
        ArrayList<Entry> yVals4 = new ArrayList<>();
        for (int i=0;i<TRUCK_WAITSELL.length;i++){
            yVals4.add(new Entry(TRUCK_WAITSELL[i], i));
        }
        // add entries to dataset
        ArrayList<Entry> yVals5 = new ArrayList<>();
        for (int i=0;i<TRUCK_REMODEL.length;i++){
            yVals5.add(new Entry(TRUCK_REMODEL[i], i));
        }
        // add entries to dataset
        ArrayList yVals6 = new ArrayList<>();
        for (int i=0;i<TRUCK_OTHER.length;i++){
            yVals6.add(new Entry(TRUCK_OTHER[i], i));
        }

        // x axis labels
        ArrayList<String> xVals = new ArrayList<>();
        for (int i=0;i<DateTime.length;i++){
            xVals.add(DateTime[i]);
        }

        // Set Graph to Work
        LineDataSet set = new LineDataSet(yVals, getResources().getString(R.string.fleet_status_name_working));
        // Same status-to-color mapping as the weekly six-series view, so a status looks the same
        // in weekly and yearly charts.
        set.setColor(Color.rgb(0,153,0));
        set.setDrawCircleHole(false);
        set.setDrawCircles(false);
        set.setDrawCubic(true);
        set.setDrawValues(false);
        set.setDrawFilled(false);
        // Set Graph to Available
        LineDataSet set2 = new LineDataSet(yVals2, getResources().getString(R.string.fleet_status_name_available));
        set2.setColor(getResources().getColor(R.color.LawnGreen));
        set2.setDrawCircleHole(false);
        set2.setDrawCircles(false);
        set2.setDrawCubic(true);
        set2.setDrawValues(false);
        set2.setDrawFilled(false);

        // Set Graph to Repair
        LineDataSet set3 = new LineDataSet(yVals3, getResources().getString(R.string.fleet_status_name_repair));
        set3.setColor(getResources().getColor(R.color.OrangeRed));
        set3.setDrawCircleHole(false);
        set3.setDrawCircles(false);
        set3.setDrawCubic(true);
        set3.setDrawValues(false);
        set3.setDrawFilled(false);
        // Set Graph to Wait Sell
        LineDataSet set4 = new LineDataSet(yVals4, getResources().getString(R.string.fleet_status_name_waitsell));
        set4.setColor(getResources().getColor(R.color.Tomato));
        set4.setDrawCircleHole(false);
        set4.setDrawCircles(false);
        set4.setDrawCubic(true);
        set4.setDrawValues(false);
        set4.setDrawFilled(false);
        // Set Graph to Remodel
        LineDataSet set5 = new LineDataSet(yVals5, getResources().getString(R.string.fleet_status_name_remodel));
        set5.setColor(getResources().getColor(R.color.DarkOrange));
        set5.setDrawCircleHole(false);
        set5.setDrawCircles(false);
        set5.setDrawCubic(true);
        set5.setDrawValues(false);
        set5.setDrawFilled(false);
        // Set Graph to Other
        LineDataSet set6 = new LineDataSet(yVals6, getResources().getString(R.string.fleet_status_name_other));
        set6.setColor(getResources().getColor(R.color.LightPink));
        set6.setDrawCircleHole(false);
        set6.setDrawCircles(false);
        set6.setDrawCubic(true);
        set6.setDrawValues(false);
        set6.setDrawFilled(false);
        // collect the datasets
        ArrayList<LineDataSet> sets = new ArrayList<>();
        // Same six-set order as `addDataLine6`, working first and other last.
        sets.add(set);
        sets.add(set2);
        sets.add(set3);
        sets.add(set4);
        sets.add(set5);
        sets.add(set6);

        // set the colors
        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        // create a data object with the datasets
        LineData data = new LineData(xVals, sets);
        data.setValueTextSize(11);
        data.setValueTextColor(Color.BLACK);

        // Set Style of Legend
        Legend legend = chart.getLegend();
        legend.setEnabled(true);
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        chart.getLegend().setWordWrapEnabled(true);

        // Set Data
        chart.setData(data);

        XAxis xAxis = chart.getXAxis();
        xAxis.setLabelsToSkip(0);
        xAxis.setPosition(XAxis.XAxisPosition.TOP);
        xAxis.setLabelRotationAngle(0f);
        chart.setExtraBottomOffset(15f);
        chart.setExtraRightOffset(20f);
        chart.getAxisRight().setEnabled(false);
        chart.highlightValues(null);
        // Shares the "All" description with the weekly six-series chart; the month-name labels are
        // what tell the two views apart.
        chart.setDescription("All");
        chart.setPinchZoom(true);
        chart.setDoubleTapToZoomEnabled(true);
        // dont forget to refresh the drawing
        chart.animateXY(500, 500);
        // Redraw request after starting the animation, replacing any previously drawn reply.
        chart.invalidate();
    }

    /**
     * The toolbar Up button (`android.R.id.home`) closes the screen in the same way as the back
     * image. Any other item falls through to the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Back always closes this screen through `finish()`.
     */
    public void onBackPressed()
    {
        finish();
    }

    // register the receiver while visible
    @Override
    protected void onResume() {

        // broadcast receiver
        IntentFilter iff = new IntentFilter("IPSWebService");
        // Registered with `LocalBroadcastManager`, so only in-process broadcasts sent through the
        // same manager with action `IPSWebService` reach the receiver. It is registered on every
        // resume because `onPause` removes it.
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiverObj, iff);

        super.onResume();
    }

    // unregister the receiver when paused
    @Override
    protected void onPause() {

        // Unregistering on pause means replies that arrive while the screen is not in the
        // foreground are dropped. `onResume` registers the same instance again, keeping the calls
        // paired.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiverObj);

        super.onPause();
    }


    // broadcast receiver
    private class MyReceiver extends BroadcastReceiver {

        /**
         * `LocalBroadcastManager` delivers on the main thread, so this method can look up views,
         * rebuild the chart and show toasts directly. Each branch below handles one value of the
         * `return` extra; any other value is ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            // get web service function name
            String functionName = intent.getStringExtra("return");

            // web service returns json string
            String json_string = intent.getStringExtra("data");


            // handle web service
            if (functionName.equals("Get_WorkInternalJob_Weekly")) {

                // Expected reply shape: an object with a `ResultTable` array whose first element
                // holds `Result`. When `Result` is "OK", a `Table0` array follows with one object
                // per point, carrying the six `TRUCK_` counts and `CREATEDATE`.
                try {
                    JSONObject jObj = new JSONObject(json_string);
                    JSONArray jArrResult = jObj.getJSONArray("ResultTable");

                    String result;
                    // Only the first `ResultTable` element is read. An empty or missing
                    // `ResultTable` makes this throw `JSONException`, which the outer catch
                    // reports as a toast.
                    result = jArrResult.getJSONObject(0).getString("Result");

                    // The comparison is case-sensitive; any other `Result` text goes to the else
                    // branch and is shown to the user.
                    if (result.equals("OK")) {
                        JSONArray jArr = jObj.getJSONArray("Table0");

                        // With zero rows nothing is drawn, and the chart keeps whatever it showed
                        // before.
                        if(jArr.length()>0)
                        {
                            // Every array is sized from the same `Table0` length, which keeps
                            // series and labels aligned index for index in the chart builders.
                            String dateString[] = new String[jArr.length()];
                            float TRUCK_WORKING[] = new float[jArr.length()];
                            float TRUCK_AVAILABLE[] = new float[jArr.length()];
                            float TRUCK_REPAIR[] = new float[jArr.length()];
                            float TRUCK_WAITSELL[] = new float[jArr.length()];
                            float TRUCK_REMODEL[] = new float[jArr.length()];
                            float TRUCK_OTHER[] = new float[jArr.length()];
                            // The inner catch returns before drawing, so a row missing one of the
                            // fields never yields a chart built from partly filled arrays.
                            try {

                                String TRUCK_WORKING1 = "0";
                                String TRUCK_AVAILABLE1 = "0";
                                String TRUCK_REPAIR1 = "0";
                                String TRUCK_WAITSELL1 = "0";
                                String TRUCK_REMODEL1 = "0";
                                String TRUCK_OTHER1 = "0";

                                for (int i = 0; i < jArr.length(); i++) {
                                    JSONObject jObjSub = jArr.getJSONObject(i);

                                    // For a JSON null, `getString` yields the text "null". The
                                    // checks below turn that text (any letter case) into "0" so
                                    // `parseFloat` gets a number; for example, a row with
                                    // `TRUCK_REPAIR` null plots 0.
                                    TRUCK_WORKING1 = jObjSub.getString("TRUCK_WORKING");
                                    TRUCK_AVAILABLE1 = jObjSub.getString("TRUCK_AVAILABLE");
                                    TRUCK_REPAIR1 = jObjSub.getString("TRUCK_REPAIR");
                                    TRUCK_WAITSELL1 = jObjSub.getString("TRUCK_WAITSELL");
                                    TRUCK_REMODEL1 = jObjSub.getString("TRUCK_REMODEL");
                                    TRUCK_OTHER1 = jObjSub.getString("TRUCK_OTHER");
                                    if (TRUCK_WORKING1.equalsIgnoreCase("Null")) {
                                        TRUCK_WORKING1 = "0";
                                    }
                                    if (TRUCK_AVAILABLE1.equalsIgnoreCase("Null")) {
                                        TRUCK_AVAILABLE1 = "0";
                                    }
                                    if (TRUCK_REPAIR1.equalsIgnoreCase("Null")) {
                                        TRUCK_REPAIR1 = "0";
                                    }
                                    if (TRUCK_WAITSELL1.equalsIgnoreCase("Null")) {
                                        TRUCK_WAITSELL1 = "0";
                                    }
                                    if (TRUCK_REMODEL1.equalsIgnoreCase("Null")) {
                                        TRUCK_REMODEL1 = "0";
                                    }
                                    if (TRUCK_OTHER1.equalsIgnoreCase("Null")) {
                                        TRUCK_OTHER1 = "0";
                                    }
                                    // Keeps the characters at indices 8 and 9 as the x label; for
                                    // a value shaped yyyy-MM-dd... that is the two-digit dd part.
                                    // A `CREATEDATE` shorter than 10 characters throws
                                    // `StringIndexOutOfBoundsException`.
                                    dateString[i] = jObjSub.getString("CREATEDATE").substring(8, 10);
                                    // `parseFloat` accepts integer text, so "12" becomes 12.0f.
                                    // Text that is neither numeric nor "null" throws
                                    // `NumberFormatException` instead.
                                    TRUCK_WORKING[i] = Float.parseFloat(TRUCK_WORKING1);
                                    TRUCK_AVAILABLE[i] = Float.parseFloat(TRUCK_AVAILABLE1);
                                    TRUCK_REPAIR[i] = Float.parseFloat(TRUCK_REPAIR1);
                                    TRUCK_WAITSELL[i] = Float.parseFloat(TRUCK_WAITSELL1);
                                    TRUCK_REMODEL[i] = Float.parseFloat(TRUCK_REMODEL1);
                                    TRUCK_OTHER[i] = Float.parseFloat(TRUCK_OTHER1);
                                }
                            } catch (JSONException e) {
                                // The exception message is logged under tag "err" and shown as a
                                // short toast, and no chart is drawn for this reply.
                                final String err = e.getMessage();

                                Log.d("err", err);

                                Toast.makeText(TransportIn_Line_Graph.this, err, Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                                return;
                            }
                            // The same chart view serves all four reply types, so whichever reply
                            // is handled last decides what is on screen.
                            LineChart chartTransportIn = (LineChart) findViewById(R.id.chartLineTranIn);
                            // The plain weekly reply shows all six status series.
                            addDataLine6(chartTransportIn, TRUCK_WORKING, TRUCK_AVAILABLE, TRUCK_REPAIR, TRUCK_WAITSELL, TRUCK_REMODEL, TRUCK_OTHER, dateString);
                        }
                    }
                    else {

                        // Shows the `Result` text itself, for example a server-side message,
                        // instead of drawing anything.
                        String err = jArrResult.getJSONObject(0).getString("Result");

                        Toast.makeText(TransportIn_Line_Graph.this, err, Toast.LENGTH_SHORT).show();
                    }
                }
                catch (JSONException e) {
                    // Reached for malformed JSON, a missing `ResultTable` or `Table0`, or a
                    // missing `Result` field; the chart is left unchanged.
                    final String err = e.getMessage();

                    Log.d("err", err);

                    Toast.makeText(TransportIn_Line_Graph.this, err, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
            else if (functionName.equals("Get_WorkInternalJob_Weekly_Active"))
            {
                // Active weekly reply, with the same `ResultTable`/`Table0` shape as the weekly
                // one. All six count fields must be present in every row, or the whole reply is
                // rejected by the inner catch.
                try
                {
                    JSONObject jObj = new JSONObject(json_string);
                    JSONArray jArrResult = jObj.getJSONArray("ResultTable");

                    String result;
                    result = jArrResult.getJSONObject(0).getString("Result");

                    if (result.equals("OK")) {
                        JSONArray jArr = jObj.getJSONArray("Table0");

                        if(jArr.length()>0)
                        {
                            String dateString[] = new String[jArr.length()];
                            float TRUCK_WORKING[] = new float[jArr.length()];
                            float TRUCK_AVAILABLE[] = new float[jArr.length()];
                            float TRUCK_REPAIR[] = new float[jArr.length()];
                            float TRUCK_WAITSELL[] = new float[jArr.length()];
                            float TRUCK_REMODEL[] = new float[jArr.length()];
                            float TRUCK_OTHER[] = new float[jArr.length()];
                            try {

                                String TRUCK_WORKING1 = "0";
                                String TRUCK_AVAILABLE1 = "0";
                                String TRUCK_REPAIR1 = "0";
                                String TRUCK_WAITSELL1 = "0";
                                String TRUCK_REMODEL1 = "0";
                                String TRUCK_OTHER1 = "0";

                                for (int i = 0; i < jArr.length(); i++) {
                                    JSONObject jObjSub = jArr.getJSONObject(i);

                                    TRUCK_WORKING1 = jObjSub.getString("TRUCK_WORKING");
                                    TRUCK_AVAILABLE1 = jObjSub.getString("TRUCK_AVAILABLE");
                                    TRUCK_REPAIR1 = jObjSub.getString("TRUCK_REPAIR");
                                    TRUCK_WAITSELL1 = jObjSub.getString("TRUCK_WAITSELL");
                                    TRUCK_REMODEL1 = jObjSub.getString("TRUCK_REMODEL");
                                    TRUCK_OTHER1 = jObjSub.getString("TRUCK_OTHER");
                                    if (TRUCK_WORKING1.equalsIgnoreCase("Null")) {
                                        TRUCK_WORKING1 = "0";
                                    }
                                    if (TRUCK_AVAILABLE1.equalsIgnoreCase("Null")) {
                                        TRUCK_AVAILABLE1 = "0";
                                    }
                                    if (TRUCK_REPAIR1.equalsIgnoreCase("Null")) {
                                        TRUCK_REPAIR1 = "0";
                                    }
                                    if (TRUCK_WAITSELL1.equalsIgnoreCase("Null")) {
                                        TRUCK_WAITSELL1 = "0";
                                    }
                                    if (TRUCK_REMODEL1.equalsIgnoreCase("Null")) {
                                        TRUCK_REMODEL1 = "0";
                                    }
                                    if (TRUCK_OTHER1.equalsIgnoreCase("Null")) {
                                        TRUCK_OTHER1 = "0";
                                    }
                                    // Same two-character `CREATEDATE` slice as in the weekly
                                    // branch, so labels read the same across weekly views.
                                    dateString[i] = jObjSub.getString("CREATEDATE").substring(8, 10);
                                    TRUCK_WORKING[i] = Float.parseFloat(TRUCK_WORKING1);
                                    TRUCK_AVAILABLE[i] = Float.parseFloat(TRUCK_AVAILABLE1);
                                    TRUCK_REPAIR[i] = Float.parseFloat(TRUCK_REPAIR1);
                                    TRUCK_WAITSELL[i] = Float.parseFloat(TRUCK_WAITSELL1);
                                    TRUCK_REMODEL[i] = Float.parseFloat(TRUCK_REMODEL1);
                                    TRUCK_OTHER[i] = Float.parseFloat(TRUCK_OTHER1);
                                }
                            } catch (JSONException e) {
                                final String err = e.getMessage();

                                Log.d("err", err);

                                Toast.makeText(TransportIn_Line_Graph.this, err, Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                                return;
                            }
                            // Reuses the same chart view, replacing the previous reply's series.
                            LineChart chartTransportIn = (LineChart) findViewById(R.id.chartLineTranIn);
                            // Only the working and available arrays are drawn, through
                            // `addDataLine2`.
                            addDataLine2(chartTransportIn, TRUCK_WORKING, TRUCK_AVAILABLE, dateString);
                        }
                    }
                    else {

                        String err = jArrResult.getJSONObject(0).getString("Result");

                        Toast.makeText(TransportIn_Line_Graph.this, err, Toast.LENGTH_SHORT).show();
                    }
                }
                catch (JSONException e) {
                    final String err = e.getMessage();

                    Log.d("err", err);

                    Toast.makeText(TransportIn_Line_Graph.this, err, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
            else if (functionName.equals("Get_WorkInternalJob_Weekly_NonActive"))
            {
                // Non-active weekly reply, parsed the same way. Because all six fields are read, a
                // row without `TRUCK_WORKING` still fails the whole reply here.
                try
                {
                    JSONObject jObj = new JSONObject(json_string);
                    JSONArray jArrResult = jObj.getJSONArray("ResultTable");

                    String result;
                    result = jArrResult.getJSONObject(0).getString("Result");

                    if (result.equals("OK")) {
                        JSONArray jArr = jObj.getJSONArray("Table0");

                        if(jArr.length()>0)
                        {
                            String dateString[] = new String[jArr.length()];
                            float TRUCK_WORKING[] = new float[jArr.length()];
                            float TRUCK_AVAILABLE[] = new float[jArr.length()];
                            float TRUCK_REPAIR[] = new float[jArr.length()];
                            float TRUCK_WAITSELL[] = new float[jArr.length()];
                            float TRUCK_REMODEL[] = new float[jArr.length()];
                            float TRUCK_OTHER[] = new float[jArr.length()];
                            try {

                                String TRUCK_WORKING1 = "0";
                                String TRUCK_AVAILABLE1 = "0";
                                String TRUCK_REPAIR1 = "0";
                                String TRUCK_WAITSELL1 = "0";
                                String TRUCK_REMODEL1 = "0";
                                String TRUCK_OTHER1 = "0";

                                for (int i = 0; i < jArr.length(); i++) {
                                    JSONObject jObjSub = jArr.getJSONObject(i);

                                    TRUCK_WORKING1 = jObjSub.getString("TRUCK_WORKING");
                                    TRUCK_AVAILABLE1 = jObjSub.getString("TRUCK_AVAILABLE");
                                    TRUCK_REPAIR1 = jObjSub.getString("TRUCK_REPAIR");
                                    TRUCK_WAITSELL1 = jObjSub.getString("TRUCK_WAITSELL");
                                    TRUCK_REMODEL1 = jObjSub.getString("TRUCK_REMODEL");
                                    TRUCK_OTHER1 = jObjSub.getString("TRUCK_OTHER");
                                    if (TRUCK_WORKING1.equalsIgnoreCase("Null")) {
                                        TRUCK_WORKING1 = "0";
                                    }
                                    if (TRUCK_AVAILABLE1.equalsIgnoreCase("Null")) {
                                        TRUCK_AVAILABLE1 = "0";
                                    }
                                    if (TRUCK_REPAIR1.equalsIgnoreCase("Null")) {
                                        TRUCK_REPAIR1 = "0";
                                    }
                                    if (TRUCK_WAITSELL1.equalsIgnoreCase("Null")) {
                                        TRUCK_WAITSELL1 = "0";
                                    }
                                    if (TRUCK_REMODEL1.equalsIgnoreCase("Null")) {
                                        TRUCK_REMODEL1 = "0";
                                    }
                                    if (TRUCK_OTHER1.equalsIgnoreCase("Null")) {
                                        TRUCK_OTHER1 = "0";
                                    }
                                    dateString[i] = jObjSub.getString("CREATEDATE").substring(8, 10);
                                    TRUCK_WORKING[i] = Float.parseFloat(TRUCK_WORKING1);
                                    TRUCK_AVAILABLE[i] = Float.parseFloat(TRUCK_AVAILABLE1);
                                    TRUCK_REPAIR[i] = Float.parseFloat(TRUCK_REPAIR1);
                                    TRUCK_WAITSELL[i] = Float.parseFloat(TRUCK_WAITSELL1);
                                    TRUCK_REMODEL[i] = Float.parseFloat(TRUCK_REMODEL1);
                                    TRUCK_OTHER[i] = Float.parseFloat(TRUCK_OTHER1);
                                }
                            } catch (JSONException e) {
                                final String err = e.getMessage();

                                Log.d("err", err);

                                Toast.makeText(TransportIn_Line_Graph.this, err, Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                                return;
                            }
                            LineChart chartTransportIn = (LineChart) findViewById(R.id.chartLineTranIn);
                            // The repair, wait sell, remodel and other arrays go to
                            // `addDataLine4`, in that order.
                            addDataLine4(chartTransportIn,  TRUCK_REPAIR, TRUCK_WAITSELL, TRUCK_REMODEL, TRUCK_OTHER, dateString);
                        }
                    }
                    else {

                        // A non-"OK" `Result` is shown as a toast and the chart stays as it was.
                        String err = jArrResult.getJSONObject(0).getString("Result");

                        Toast.makeText(TransportIn_Line_Graph.this, err, Toast.LENGTH_SHORT).show();
                    }
                }
                catch (JSONException e) {
                    final String err = e.getMessage();

                    Log.d("err", err);

                    Toast.makeText(TransportIn_Line_Graph.this, err, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
            else if (functionName.equals("Get_WorkInternalJob_Yearly"))
            {
                // Yearly reply, with the same `ResultTable`/`Table0` shape. Each row carries
                // `yyMM` instead of `CREATEDATE`, and its labels become month names.
                try
                {
                    JSONObject jObj = new JSONObject(json_string);
                    JSONArray jArrResult = jObj.getJSONArray("ResultTable");

                    String result;
                    result = jArrResult.getJSONObject(0).getString("Result");

                    if (result.equals("OK")) {
                        JSONArray jArr = jObj.getJSONArray("Table0");

                        if(jArr.length()>0)
                        {
                            String dateString[] = new String[jArr.length()];
                            float TRUCK_WORKING[] = new float[jArr.length()];
                            float TRUCK_AVAILABLE[] = new float[jArr.length()];
                            float TRUCK_REPAIR[] = new float[jArr.length()];
                            float TRUCK_WAITSELL[] = new float[jArr.length()];
                            float TRUCK_REMODEL[] = new float[jArr.length()];
                            float TRUCK_OTHER[] = new float[jArr.length()];
                            try {

                                String TRUCK_WORKING1 = "0";
                                String TRUCK_AVAILABLE1 = "0";
                                String TRUCK_REPAIR1 = "0";
                                String TRUCK_WAITSELL1 = "0";
                                String TRUCK_REMODEL1 = "0";
                                String TRUCK_OTHER1 = "0";
                                // Holds the current row's two month characters, which are then
                                // turned into a label by `CheckMonth`.
                                String month = "";
                                for (int i = 0; i < jArr.length(); i++) {
                                    JSONObject jObjSub = jArr.getJSONObject(i);

                                    TRUCK_WORKING1 = jObjSub.getString("TRUCK_WORKING");
                                    TRUCK_AVAILABLE1 = jObjSub.getString("TRUCK_AVAILABLE");
                                    TRUCK_REPAIR1 = jObjSub.getString("TRUCK_REPAIR");
                                    TRUCK_WAITSELL1 = jObjSub.getString("TRUCK_WAITSELL");
                                    TRUCK_REMODEL1 = jObjSub.getString("TRUCK_REMODEL");
                                    TRUCK_OTHER1 = jObjSub.getString("TRUCK_OTHER");
                                    if (TRUCK_WORKING1.equalsIgnoreCase("Null")) {
                                        TRUCK_WORKING1 = "0";
                                    }
                                    if (TRUCK_AVAILABLE1.equalsIgnoreCase("Null")) {
                                        TRUCK_AVAILABLE1 = "0";
                                    }
                                    if (TRUCK_REPAIR1.equalsIgnoreCase("Null")) {
                                        TRUCK_REPAIR1 = "0";
                                    }
                                    if (TRUCK_WAITSELL1.equalsIgnoreCase("Null")) {
                                        TRUCK_WAITSELL1 = "0";
                                    }
                                    if (TRUCK_REMODEL1.equalsIgnoreCase("Null")) {
                                        TRUCK_REMODEL1 = "0";
                                    }
                                    if (TRUCK_OTHER1.equalsIgnoreCase("Null")) {
                                        TRUCK_OTHER1 = "0";
                                    }
                                    // "yyMM": month is the last two characters
                                    month = jObjSub.getString("yyMM").substring(2, 4);
                                    // Logs the year and month parts separately. A `yyMM` shorter
                                    // than four characters throws
                                    // `StringIndexOutOfBoundsException`, which `JSONException`
                                    // handlers do not catch.
                                    Log.d("dateStringyy", jObjSub.getString("yyMM").substring(0, 2));
                                    Log.d("dateStringmm", jObjSub.getString("yyMM").substring(2, 4));
                                    // For a month part "07", `Integer.valueOf` gives 7 and the
                                    // label becomes "Jul". A part such as "00" or "13" gives an
                                    // empty label, but the point still keeps its slot on the x
                                    // axis.
                                    dateString[i] = CheckMonth(month);
                                    TRUCK_WORKING[i] = Float.parseFloat(TRUCK_WORKING1);
                                    TRUCK_AVAILABLE[i] = Float.parseFloat(TRUCK_AVAILABLE1);
                                    TRUCK_REPAIR[i] = Float.parseFloat(TRUCK_REPAIR1);
                                    TRUCK_WAITSELL[i] = Float.parseFloat(TRUCK_WAITSELL1);
                                    TRUCK_REMODEL[i] = Float.parseFloat(TRUCK_REMODEL1);
                                    TRUCK_OTHER[i] = Float.parseFloat(TRUCK_OTHER1);
                                }

                            } catch (JSONException e) {
                                final String err = e.getMessage();

                                Log.d("err", err);

                                Toast.makeText(TransportIn_Line_Graph.this, err, Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                                return;
                            }
                            LineChart chartTransportIn = (LineChart) findViewById(R.id.chartLineTranIn);
                            // Yearly data goes to `addDataLine6Year` with all six series and the
                            // month-name labels.
                            addDataLine6Year(chartTransportIn, TRUCK_WORKING, TRUCK_AVAILABLE, TRUCK_REPAIR, TRUCK_WAITSELL, TRUCK_REMODEL, TRUCK_OTHER, dateString);
                        }
                    }
                    else {

                        // A non-"OK" `Result` is shown as a toast; nothing is drawn for this
                        // reply.
                        String err = jArrResult.getJSONObject(0).getString("Result");

                        Toast.makeText(TransportIn_Line_Graph.this, err, Toast.LENGTH_SHORT).show();
                    }
                }
                catch (JSONException e) {
                    // Reached for malformed JSON or missing top-level fields in the yearly reply;
                    // the message is logged and toasted, and the chart keeps its earlier content.
                    final String err = e.getMessage();

                    Log.d("err", err);

                    Toast.makeText(TransportIn_Line_Graph.this, err, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }
    }
}
