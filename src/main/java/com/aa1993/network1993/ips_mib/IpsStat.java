/*
 * Shows per-page view counts from a report web service as a pie chart and reloads them every
 * minute while the screen is visible. onCreate starts the first request, tagged "IPSSTATALL".
 * onResume registers MyReceiver for "IPSWebService" broadcasts and schedules m_Runnable, and
 * onPause undoes both, so replies and refreshes are handled only between resume and pause.
 * MyReceiver turns each matching reply into parallel label and value arrays and passes them to
 * addDataPie, which rebuilds the chart.
 */
package com.aa1993.network1993.ips_mib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IpsStat extends AppCompatActivity {

    /**
     * The same instance is registered in onResume and unregistered in onPause; unregistering needs
     * the exact object that was registered.
     */
    MyReceiver myReceiverObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ips_stat);
        myReceiverObj = new MyReceiver();
        // Replaces the Handler from the field initializer, which has already run; both use the
        // main thread's looper because onCreate runs there.
        mHandler = new Handler();
        String hostName = getResources().getString(R.string.hostWSName);
        String agentid = getResources().getString(R.string.agentid);
        String agentcode = getResources().getString(R.string.agentcode);
        String urlWSDate = hostName + "/ws/api/DCSReport/ViewPulpPaperRawStatDetail/";
        urlWSDate = urlWSDate + "?dateStr=";
        urlWSDate = urlWSDate + "&timeStr=";
        // The last argument is the tag that MyReceiver compares with the reply's "return" extra;
        // dateStr and timeStr are sent empty.
        MyUtilities.StartWebService(IpsStat.this, urlWSDate,"IPSSTATALL");

    }

    @Override
    protected void onResume() {
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiverObj, new IntentFilter("IPSWebService"));
        // The first refresh fires one minute after each resume; m_Runnable then reposts itself.
        mHandler.postDelayed(m_Runnable,60 *1000);
        super.onResume();
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiverObj);
        // Drops the pending refresh so the loop stops while paused; the next onResume starts it
        // again.
        mHandler.removeCallbacks(m_Runnable);
        super.onPause();
    }

    Handler mHandler = new Handler();
    // Refreshes the statistics every minute
    private final Runnable m_Runnable = new Runnable()
    {
        // Sends the same request as onCreate each time it runs.
        public void run()
        {
            String hostName = getResources().getString(R.string.hostWSName);
            String agentid = getResources().getString(R.string.agentid);
            String agentcode = getResources().getString(R.string.agentcode);
            Calendar calNow = Calendar.getInstance();
            SimpleDateFormat sdfd = new SimpleDateFormat("yyyyMMdd");
            String strCurDate = sdfd.format(calNow.getTime());
            SimpleDateFormat sdft = new SimpleDateFormat("HH");
            strCurDate = sdft.format(calNow.getTime());
            SimpleDateFormat sdfm = new SimpleDateFormat("mm");

            calNow.add(Calendar.MINUTE,-3);
            strCurDate = sdfm.format(calNow.getTime());
            String urlWSDate = hostName + "/ws/api/DCSReport/ViewPulpPaperRawStatDetail/";
            urlWSDate = urlWSDate + "?dateStr=";
            urlWSDate = urlWSDate + "&timeStr=";
            MyUtilities.StartWebService(IpsStat.this, urlWSDate,"IPSSTATALL");
            // Reposting from inside run keeps the one-minute loop going until onPause removes the
            // pending post.
            mHandler.postDelayed(m_Runnable,60 *1000);

        }

    };

    /**
     * Replaces the chart data with one slice per value: slice i gets arryDataChart[i] and the
     * label arrySeries[i], so both arrays must match in length and order.
     */
    private void addDataPie(PieChart xChart, float[] arryDataChart, String[] arrySeries) {


        xChart.getLegend().setEnabled(true);
        xChart.getLegend().setWordWrapEnabled(true); // wordwrap
        xChart.setDrawSliceText(false);
        xChart.setHoleRadius(35);
        xChart.setTransparentCircleRadius(45);
        xChart.setSelected(false);

        ArrayList<Entry> valsNoYear = new ArrayList<Entry>();
        for (int i = 0; i < arryDataChart.length; i++) {
            // The second argument is the x-index that ties this entry to the label at the same
            // position.
            valsNoYear.add(new Entry(arryDataChart[i], i));
        }
        ArrayList<String> strLabel = new ArrayList<String>();
        for (int i = 0; i < arrySeries.length; i++) {
            strLabel.add(arrySeries[i]);
        }
        PieDataSet dataset1 = new PieDataSet(valsNoYear, "");

        // Palettes are appended in a fixed order, so the first slices take the VORDIPLOM colors;
        // the data set starts the list over when there are more slices than colors.
        ArrayList<Integer> colors = new ArrayList<Integer>();

        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        dataset1.setColors(colors);
        PieData data = new PieData(strLabel, dataset1);
        xChart.setDescription("Click/Page");
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.BLACK);

        xChart.setData(data);

        // undo all highlights
        xChart.highlightValues(null);
        // Animates the slices in over 500 ms; invalidate then redraws with the new data.
        xChart.animateY(500);
        xChart.invalidate();
    }
    /**
     * Only broadcasts whose "return" extra equals "IPSSTATALL" update the chart.
     */
    private class MyReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String IntentType =   intent.getStringExtra("return");
            String datajson = intent.getStringExtra("data");
            if(IntentType.equals("IPSSTATALL")) {
                String[] aryLine = datajson.split(":");

                try {
                    // Expects a JSON array of objects such as
                    // [{"pagename":"Home","view_cnt":"12"}], which yields the label "Home" with
                    // the value 12.0. An empty array yields a chart with no slices.
                    JSONArray jArr = new JSONArray(datajson);

                    String[] arryFillChart = new String[jArr.length()];
                    float[] aryFloatFillChart = new float[jArr.length()];

                    for(int x = 0; x < jArr.length(); x++) {
                        JSONObject obj = jArr.getJSONObject(x);
                        String pageName = obj.getString("pagename");
                        String perValChart = obj.getString("view_cnt");
                        arryFillChart[x] = pageName;
                        // A non-numeric view_cnt throws NumberFormatException, which is not a
                        // JSONException.
                        aryFloatFillChart[x] = Float.parseFloat(perValChart);
                    }

                    PieChart pieChart = (PieChart)findViewById(R.id.ChartIpsPage);
                    addDataPie(pieChart, aryFloatFillChart, arryFillChart);
                } catch (JSONException e) {
                    // On malformed JSON the chart keeps its previous data.
                    e.printStackTrace();
                }

            }
        }
    }
}
