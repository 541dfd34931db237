/*
 * Shows one fleet's truck-status dashboard for the Company_Id and Fleet_Id taken from the
 * launching intent. On creation it requests detail, top-five work, weekly and yearly data from
 * web-service endpoints, and while the activity is resumed a Handler re-requests detail, weekly
 * and yearly every minute. MyReceiver takes results as local broadcasts on the IPSWebService
 * action, switches on their return tag and parses the JSON into text views, a pie chart, several
 * line charts and a list fed by ImageAdapter. Six status series keep one fixed order (working,
 * available, repair, wait-sell, remodel, other), and the pie and multi-series line builders use
 * that order for array positions, labels and colors. Tapping a line-chart point writes a URL, tag
 * and title into session fields and opens TransportIn_Line_Graph. onResume registers the receiver
 * and starts the timer, and onPause undoes both.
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
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle order matters here: onCreate fires the first requests, onResume registers MyReceiver
 * and schedules the refresh, and onPause cancels both. The view fields are looked up again with
 * findViewById each time a response arrives rather than once in onCreate.
 */
public class TransportIn_Detail extends AppCompatActivity {

    /**
     * Summary-card text views, assigned only inside the detail branch of MyReceiver, so they stay
     * null until the first detail result has been handled.
     */
    TextView txtFleetName,txtFleetFullName,txtFleetValue,txtFleetTotal,txtFleetPercent,txtFleetGrade,txtFleetCost;
    TextView txtMinW,txtAvgD,txtAvgW,txtMaxW;
    TextView txtFleet_01;
    /**
     * Created in onCreate and passed to both registerReceiver in onResume and unregisterReceiver
     * in onPause; both calls must use this same instance so that unregistering finds the
     * registration.
     */
    MyReceiver myReceiverObj;
    /**
     * Container whose background drawable shows the FLEET_PERCENT band; it is assigned in the
     * detail branch just before its background is set.
     */
    LinearLayout LinearLayout11;
    /**
     * Rows for the top-five list, each map holding PRO_NAME, KPI_VALUE and FLEET_ID as strings.
     * ImageAdapter reads this field directly instead of taking a copy, so the field must point to
     * a non-null list whenever the list view asks the adapter for its count.
     */
    ArrayList<HashMap<String, String>> MyArrList;
    /**
     * Runs m_Runnable on the main thread. onPause removes any pending post of it, which ends the
     * refresh chain.
     */
    Handler mHandler = new Handler();
    /**
     * Ids from the launching intent. They go into every request URL and into the URLs the chart
     * tap handlers store for the line-graph screen.
     */
    String Company_Id ="";
    String Fleet_Id ="";

    // Reloads the detail, weekly and yearly data every minute
    private final Runnable m_Runnable = new Runnable() {
        public void run() {
            // The host name and the agent id and code come from string resources and are appended
            // to every query built in this class.
            String ServiceName = getResources().getString(R.string.hostWSName);
            String Agentid = getResources().getString(R.string.agentid);
            String AgentCode = getResources().getString(R.string.agentcode);

            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat todaySdf = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat sdfHour = new SimpleDateFormat("HH");
            SimpleDateFormat formatter = new SimpleDateFormat("mm");
            calendar.add(Calendar.MINUTE, -3);

            String webservice = "/ws/api/Logistic/Get_WorkInternalJob_Detail/";
            webservice += "?Company_id=" + Company_Id;
            webservice += "&Fleet_id=" + Fleet_Id;
            webservice += "&agentid=" + Agentid;
            webservice += "&agentcode=" + AgentCode;

            // The third argument is a tag. MyReceiver compares it against the return extra of each
            // incoming broadcast to decide which parsing branch handles the reply.
            MyUtilities.StartWebService(TransportIn_Detail.this, ServiceName + webservice, "Get_WorkInternalJob_Detail");

            String webservice2 = "/ws/api/Logistic/Get_WorkInternalJob_Weekly/";
            webservice2 += "?Company_id=" + Company_Id;
            webservice2 += "&Fleet_id=" + Fleet_Id;
            webservice2 += "&agentid=" + Agentid;
            webservice2 += "&agentcode=" + AgentCode;

            MyUtilities.StartWebService(TransportIn_Detail.this, ServiceName + webservice2, "Get_WorkInternalJob_Weekly");

            String webservice3 = "/ws/api/Logistic/Get_WorkInternalJob_Yearly/";
            webservice3 += "?Company_id=" + Company_Id;
            webservice3 += "&Fleet_id=" + Fleet_Id;
            webservice3 += "&agentid=" + Agentid;
            webservice3 += "&agentcode=" + AgentCode;

            // Each tick re-requests only the detail, weekly and yearly tags. The top-five list is
            // loaded once from onCreate and is not refreshed by the timer.
            MyUtilities.StartWebService(TransportIn_Detail.this, ServiceName + webservice3, "Get_WorkInternalJob_Yearly");

            // Rescheduling itself 1 * 1000 * 60 = 60 000 ms later makes the refresh periodic. The
            // chain stops only when onPause calls removeCallbacks, and each tick sends the same
            // three requests with the same ids.
            mHandler.postDelayed(m_Runnable,1 * 1000 * 60);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport_in__detail);

        // The launching activity must supply COMPANY_ID and FLEET_ID extras. Company_Id is
        // compared right below, so it has to be non-null by then.
        Intent intent = getIntent();

        Company_Id = intent.getStringExtra("COMPANY_ID");
        Fleet_Id = intent.getStringExtra("FLEET_ID");

        Toolbar toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);

        // Three fixed company ids each get their own toolbar title; any other id falls back to the
        // generic Fleet Detail title.
        String strTitle = Company_Id.equals("I100") ? "LNS Fleet Detail" :
                (Company_Id.equals("I200") ? "DA Fleet Detail" :
                        (Company_Id.equals("O500") ? "BHL TL Fleet Detail": "Fleet Detail"));

        toolbar.setTitle(strTitle);
        setSupportActionBar(toolbar);
        // Up navigation arrives in onOptionsItemSelected as android.R.id.home, and that handler
        // only finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);

        // The receiver is created here but registered only in onResume, so only broadcasts
        // delivered after that point reach its handlers.
        myReceiverObj = new MyReceiver();
        mHandler = new Handler();



        // The initial load repeats the runnable's three requests and adds the top-five request,
        // which only this method sends.
        String ServiceName = getResources().getString(R.string.hostWSName);
        String Agentid = getResources().getString(R.string.agentid);
        String AgentCode = getResources().getString(R.string.agentcode);

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat todaySdf = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdfHour = new SimpleDateFormat("HH");
        SimpleDateFormat formatter = new SimpleDateFormat("mm");
        calendar.add(Calendar.MINUTE, -3);

        String webservice = "/ws/api/Logistic/Get_WorkInternalJob_Detail/";
        webservice += "?Company_id=" + Company_Id;
        webservice += "&Fleet_id=" + Fleet_Id;
        webservice += "&agentid=" + Agentid;
        webservice += "&agentcode=" + AgentCode;

        MyUtilities.StartWebService(TransportIn_Detail.this, ServiceName + webservice, "Get_WorkInternalJob_Detail");

        // Top-five work for this fleet. The reply comes back under the Get_Top5Work_ByFleet tag
        // and is shown in listView1 through ImageAdapter.
        String webservice4 = "/ws/api/Logistic/Get_Top5Work_ByFleet/";
        webservice4 += "?Company_id=" + Company_Id;
        webservice4 += "&Fleet_id=" + Fleet_Id;
        webservice4 += "&agentid=" + Agentid;
        webservice4 += "&agentcode=" + AgentCode;

        MyUtilities.StartWebService(TransportIn_Detail.this, ServiceName + webservice4, "Get_Top5Work_ByFleet");


        String webservice2 = "/ws/api/Logistic/Get_WorkInternalJob_Weekly/";
        webservice2 += "?Company_id=" + Company_Id;
        webservice2 += "&Fleet_id=" + Fleet_Id;
        webservice2 += "&agentid=" + Agentid;
        webservice2 += "&agentcode=" + AgentCode;

        MyUtilities.StartWebService(TransportIn_Detail.this, ServiceName + webservice2, "Get_WorkInternalJob_Weekly");

        String webservice3 = "/ws/api/Logistic/Get_WorkInternalJob_Yearly/";
        webservice3 += "?Company_id=" + Company_Id;
        webservice3 += "&Fleet_id=" + Fleet_Id;
        webservice3 += "&agentid=" + Agentid;
        webservice3 += "&agentcode=" + AgentCode;

        MyUtilities.StartWebService(TransportIn_Detail.this, ServiceName + webservice3, "Get_WorkInternalJob_Yearly");
    }

    /**
     * Turns a month-number string into a three-letter English label for the yearly chart's x axis.
     * Integer.valueOf accepts a leading zero, so 03 becomes 3 and the method returns Mar. A number
     * outside 1 to 12 matches no case and returns an empty label. Text that is not a number throws
     * NumberFormatException, and the caller does not catch it.
     */
    public String CheckMonth(String DateString)
    {
        Log.d("MonthCheck",DateString);

        String dateName = "";

        switch (Integer.valueOf(DateString)) {

            case 1:
                dateName = "Jan";
                break;
            case 2:
                dateName = "Feb";
                break;
            case 3:
                dateName = "Mar";
                break;
            case 4:
                dateName = "Apr";
                break;
            case 5:
                dateName = "May";
                break;
            case 6:
                dateName = "Jun";
                break;
            case 7:
                dateName = "Jul";
                break;
            case 8:
                dateName = "Aug";
                break;
            case 9:
                dateName = "Sep";
                break;
            case 10:
                dateName = "Oct";
                break;
            case 11:
                dateName = "Nov";
                break;
            case 12:
                dateName = "Dec";
                break;
        }

        return dateName;
    }

    @Override
    protected void onResume() {

        String ServiceName = getResources().getString(R.string.hostWSName);
        String AgentId = getResources().getString(R.string.agentid);
        String AgentCode = getResources().getString(R.string.agentcode);

        String webservice = "/ws/api/IPS/AppLog/";
        webservice += "?AppName=" + getResources().getString(R.string.app_name2);
        webservice += "&PageName=TransportIn_Detail";
        webservice += "&EmpId=" + session.EmpId;
        webservice += "&Account=" + session.UserAccount;
        webservice += "&agentid=" + AgentId;
        webservice += "&agentcode=" + AgentCode;

        MyUtilities.StartWebService(this, ServiceName + webservice, "IpsLog");

        // Registration goes through the local broadcast manager for the IPSWebService action, and
        // onPause removes it using the same receiver object.
        IntentFilter filter = new IntentFilter("IPSWebService") ;
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiverObj,filter);

        // The first timed refresh comes one minute after resume because onCreate has already sent
        // the initial requests. After that, m_Runnable keeps rescheduling itself.
        mHandler.postDelayed(m_Runnable,1 * 1000 * 60);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Cancelling the pending refresh and then unregistering stops both requests and result
        // handling while the activity is in the background; the next onResume starts both again.
        mHandler.removeCallbacks(m_Runnable);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiverObj);
        super.onPause();
    }


    /**
     * Switches on the tag in the return extra and parses the JSON text in the data extra. Each
     * data branch expects a ResultTable array whose first object has a Result field. Only the
     * value OK goes on to read Table0, and any other value is shown in a toast. A JSONException is
     * logged and shown in a toast in every branch except top-five, which only prints the stack
     * trace.
     */
    private class MyReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            // return holds the tag that was passed to StartWebService, and data holds the raw JSON
            // body of the reply.
            String myAction = intent.getStringExtra( "return");
            String Result = intent.getStringExtra("data");

            // The detail branch fills the summary card, the percent-band background and the status
            // pie from the first Table0 row.
            if(myAction.equals("Get_WorkInternalJob_Detail")) {
                try {
                    JSONObject jObj = new JSONObject(Result);

                    JSONArray jArrRe = jObj.getJSONArray("ResultTable");
                    // getJSONObject(0) throws JSONException when ResultTable is empty, so an empty
                    // result table lands in the catch below.
                    JSONObject jObjRe = jArrRe.getJSONObject(0);

                    String ResultString = jObjRe.getString("Result");
                    if (ResultString.equals("OK")) {

                        JSONArray jArr = jObj.getJSONArray("Table0");

                        // An empty Table0 leaves the screen as it was. Only row 0 is read, even if
                        // the service returns more rows.
                        if (jArr.length() > 0) {
                            JSONObject jObjData = jArr.getJSONObject(0);

                            // Both the toast and txtUpdate show the row's CREATEDATE, so each
                            // refresh reports when the server produced the data.
                            Toast.makeText(TransportIn_Detail.this, "Data Update : " + jObjData.getString("CREATEDATE"), Toast.LENGTH_SHORT).show();

                            TextView txtTitle;
                            txtTitle = (TextView) findViewById(R.id.txtUpdate);
                            txtTitle.setText("Updated:" + jObjData.getString("CREATEDATE"));

                            String Role1Name = "TRUCK_WORKING";
                            String Role2Name = "TOTAL_TRUCK";
                            String Role3Name = "TRUCK_WAITSELL";
                            String Role1Value = jObjData.getString(Role1Name);
                            String Role2Value = jObjData.getString(Role2Name);
                            String Role3Value = jObjData.getString(Role3Name);
                            // FLEET_PERCENT is used twice: it picks the background band and it is
                            // printed as the percent text.
                            String Role1Grade = jObjData.getString("FLEET_PERCENT");
                            String Role4Name = "TRUCK_AVAILABLE";
                            String Role5Name = "TRUCK_REPAIR";
                            String Role6Name = "TRUCK_REMODEL";
                            String Role7Name = "TRUCK_OTHER";
                            String Role4Value = jObjData.getString(Role4Name);
                            String Role5Value = jObjData.getString(Role5Name);
                            String Role6Value = jObjData.getString(Role6Name);
                            String Role7Value = jObjData.getString(Role7Name);
                            String Role1 = jObjData.getString("FLEET_NAME_EN");
                            String Role1FullName = jObjData.getString("FLEET_NAME_EN") + " Transport";
                            // Four specific fleet names get fixed descriptions. The two
                            // pending-sale names both become Wait for Sale, and the two transfer
                            // names keep their own text. Every other name becomes the fleet name
                            // followed by Transport.
                            String Role1FullName2 = jObjData.getString("FLEET_NAME_EN").equals("Pending sale(LNS)") ?
                                    "Wait for Sale" : (jObjData.getString("FLEET_NAME_EN").equals("Pending sale(Aa)") ?
                                    "Wait for Sale" : jObjData.getString("FLEET_NAME_EN").equals("Transfer Mat. Aa") ?
                                    "Transfer Mat. Aa" : jObjData.getString("FLEET_NAME_EN").equals("Transfer Mat. NPS") ?
                                    "Transfer Mat. NPS" : Role1FullName);
                            // The short title is relabelled in a separate chain. Both pending-sale
                            // names become Wait for Sale, and both transfer names collapse to
                            // Transfer Mat, so the title can be shorter than the description
                            // above.
                            Role1 = Role1.equals("Pending sale(LNS)") ? "Wait for Sale" : Role1;
                            Role1 = Role1.equals("Pending sale(Aa)") ? "Wait for Sale" : Role1;
                            Role1 = Role1.equals("Transfer Mat. Aa") ? "Transfer Mat" : Role1;
                            Role1 = Role1.equals("Transfer Mat. NPS") ? "Transfer Mat" : Role1;

                            // These indices follow the shared status order: 0 working, 1
                            // available, 2 repair, 3 wait-sell, 4 remodel, 5 other. addDataPie
                            // chooses slice colors by index, so the label array, the value array
                            // and that color mapping must change together.
                            String[] xData = new String[6];
                            float[] yData = new float[6];

                            xData[0] = getResources().getString(R.string.fleet_status_name_working);
                            xData[1] = getResources().getString(R.string.fleet_status_name_available);
                            xData[2] = getResources().getString(R.string.fleet_status_name_repair);
                            xData[3] = getResources().getString(R.string.fleet_status_name_waitsell);
                            xData[4] = getResources().getString(R.string.fleet_status_name_remodel);
                            xData[5] = getResources().getString(R.string.fleet_status_name_other);

                            // Each value is parsed as a float straight from its string. A
                            // non-numeric value throws NumberFormatException, which the
                            // JSONException catch does not cover.
                            yData[0] = Float.parseFloat(jObjData.getString("TRUCK_WORKING"));
                            yData[1] = Float.parseFloat(jObjData.getString("TRUCK_AVAILABLE"));
                            yData[2] = Float.parseFloat(jObjData.getString("TRUCK_REPAIR"));
                            yData[3] = Float.parseFloat(jObjData.getString("TRUCK_WAITSELL"));
                            yData[4] = Float.parseFloat(jObjData.getString("TRUCK_REMODEL"));
                            yData[5] = Float.parseFloat(jObjData.getString("TRUCK_OTHER"));

                            LinearLayout11 = (LinearLayout) findViewById(R.id.LinearLayout11);

                            // FLEET_PERCENT bands are below 30 red, 30 to below 50 orange, 50 to
                            // below 70 yellow, and 70 or more green. For example, 45 fails the
                            // below-30 test but passes below-50, so the layout gets status_orange.
                            if (Double.parseDouble(Role1Grade) < 70) {
                                if (Double.parseDouble(Role1Grade) < 50) {
                                    if (Double.parseDouble(Role1Grade) < 30) {
                                        LinearLayout11.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_red));
                                    } else {
                                        LinearLayout11.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_orange));
                                    }
                                } else {
                                    LinearLayout11.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_yellow));
                                }
                            } else
                                LinearLayout11.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_green));

                            // This pattern rounds to whole numbers and adds grouping separators.
                            // In a comma-grouping locale, 1234.6 shows as 1,235, and a percent of
                            // 72.4 shows as 72 before the % sign.
                            DecimalFormat f3 = new DecimalFormat("#,###,##0");

                            txtFleetName = (TextView) findViewById(R.id.ItemName);
                            txtFleetName.setText(Role1);

                            txtFleetFullName = (TextView) findViewById(R.id.ItemNameDesc);
                            txtFleetFullName.setText(Role1FullName2);

                            txtFleetValue = (TextView) findViewById(R.id.ItemValue);
                            txtFleetValue.setText(f3.format(Float.valueOf(Role1Value)));

                            txtFleetTotal = (TextView) findViewById(R.id.ItemDiff);
                            // ItemDiff shows the total truck count, while ItemValue above shows
                            // only the working count.
                            txtFleetTotal.setText("Total Truck: " + f3.format(Float.valueOf(Role2Value)));

                            txtFleetPercent = (TextView) findViewById(R.id.ItemDiffPerCent);
                            txtFleetPercent.setText(f3.format(Float.valueOf(Role1Grade)) + "%");

                            PieChart mChart;
                            mChart = (PieChart) findViewById(R.id.chartPie);
                            // The pie receives all six statuses, and addDataPie itself drops the
                            // ones that are not positive.
                            addDataPie(mChart, xData, yData);

                        }
                    } else {
                        // When Result is anything other than OK, its text is shown as-is in a
                        // short toast and nothing else on screen changes.
                        Toast.makeText(TransportIn_Detail.this, jArrRe.getJSONObject(0).getString("Result"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Log.d("err", e.getMessage());
                    Toast.makeText(TransportIn_Detail.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
            else if(myAction.equals("Get_WorkInternalJob_Daily")) {
                try {
                    JSONObject jObj = new JSONObject(Result);

                    JSONArray jArrRe = jObj.getJSONArray("ResultTable");
                    JSONObject jObjRe = jArrRe.getJSONObject(0);

                    String ResultString = jObjRe.getString("Result");
                    if (ResultString.equals("OK")) {

                        JSONArray jArr = jObj.getJSONArray("Table0");

                        if (jArr.length() > 0) {

                            // There is one slot per Table0 row, and each status has its own
                            // parallel array indexed by row, so a point's x index matches the
                            // position of its label.
                            String[] xData2 = new String[jArr.length()];
                            float[] yData2 = new float[jArr.length()];
                            float[] yData3 = new float[jArr.length()];
                            float[] yData4 = new float[jArr.length()];
                            float[] yData5 = new float[jArr.length()];
                            float[] yData6 = new float[jArr.length()];
                            float[] yData7 = new float[jArr.length()];

                            for (int i = 0; i < jArr.length(); i++) {
                                JSONObject jObjData = jArr.getJSONObject(i);


                                String ZeroWorking = jObjData.getString("TRUCK_WORKING");
                                String ZeroAvailable = jObjData.getString("TRUCK_AVAILABLE");
                                String ZeroRepair = jObjData.getString("TRUCK_REPAIR");
                                String ZeroWaitsell = jObjData.getString("TRUCK_WAITSELL");
                                String ZeroRemodel = jObjData.getString("TRUCK_REMODEL");
                                String ZeroOther = jObjData.getString("TRUCK_OTHER");

                                // A JSON null comes back from getString as the text null. Mapping
                                // it to 0, ignoring case, keeps parseFloat from failing and plots
                                // the missing value as zero.
                                ZeroWorking = ZeroWorking.equalsIgnoreCase("Null") ? "0" : ZeroWorking;
                                ZeroAvailable = ZeroAvailable.equalsIgnoreCase("Null") ? "0" : ZeroAvailable;
                                ZeroRepair = ZeroRepair.equalsIgnoreCase("Null") ? "0" : ZeroRepair;
                                ZeroWaitsell = ZeroWaitsell.equalsIgnoreCase("Null") ? "0" : ZeroWaitsell;
                                ZeroRemodel = ZeroRemodel.equalsIgnoreCase("Null") ? "0" : ZeroRemodel;
                                ZeroOther = ZeroOther.equalsIgnoreCase("Null") ? "0" : ZeroOther;

                                // Characters at positions 8 and 9 of CREATEDATE become the x
                                // label. A value shorter than ten characters throws
                                // StringIndexOutOfBoundsException, which the JSONException handler
                                // does not catch.
                                String dateString = jObjData.getString("CREATEDATE").substring(8, 10);
                                xData2[i] = dateString;

                                yData2[i] = Float.parseFloat(ZeroWorking);
                                yData3[i] = Float.parseFloat(ZeroAvailable);
                                yData4[i] = Float.parseFloat(ZeroRepair);
                                yData5[i] = Float.parseFloat(ZeroWaitsell);
                                yData6[i] = Float.parseFloat(ZeroRemodel);
                                yData7[i] = Float.parseFloat(ZeroOther);

                            }

                            LineChart mLineChart;

                            mLineChart = (LineChart) findViewById(R.id.chartLineActive);
                            // yData2 and yData3 (working, available) go to the active chart. The
                            // other four go to the non-active chart in repair, wait-sell, remodel,
                            // other order, which matches the labels addDataLine4 assigns by
                            // position.
                            addDataLine2(mLineChart, yData2, yData3, xData2);

                            mLineChart = (LineChart) findViewById(R.id.chartLineInActive);
                            addDataLine4(mLineChart,yData4, yData5, yData6, yData7, xData2);

                        }
                    } else {
                        Toast.makeText(TransportIn_Detail.this, jArrRe.getJSONObject(0).getString("Result"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Log.d("err", e.getMessage());
                    Toast.makeText(TransportIn_Detail.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
            else if(myAction.equals("Get_WorkInternalJob_Weekly")) {
                try {
                    JSONObject jObj = new JSONObject(Result);

                    JSONArray jArrRe = jObj.getJSONArray("ResultTable");
                    JSONObject jObjRe = jArrRe.getJSONObject(0);

                    String ResultString = jObjRe.getString("Result");
                    if (ResultString.equals("OK")) {

                        JSONArray jArr = jObj.getJSONArray("Table0");

                        if (jArr.length() > 0) {

                            String[] xData2 = new String[jArr.length()];
                            float[] yData2 = new float[jArr.length()];
                            float[] yData3 = new float[jArr.length()];
                            float[] yData4 = new float[jArr.length()];
                            float[] yData5 = new float[jArr.length()];
                            float[] yData6 = new float[jArr.length()];
                            float[] yData7 = new float[jArr.length()];

                            for (int i = 0; i < jArr.length(); i++) {
                                JSONObject jObjData = jArr.getJSONObject(i);


                                String ZeroWorking = jObjData.getString("TRUCK_WORKING");
                                String ZeroAvailable = jObjData.getString("TRUCK_AVAILABLE");
                                String ZeroRepair = jObjData.getString("TRUCK_REPAIR");
                                String ZeroWaitsell = jObjData.getString("TRUCK_WAITSELL");
                                String ZeroRemodel = jObjData.getString("TRUCK_REMODEL");
                                String ZeroOther = jObjData.getString("TRUCK_OTHER");

                                ZeroWorking = ZeroWorking.equalsIgnoreCase("Null") ? "0" : ZeroWorking;
                                ZeroAvailable = ZeroAvailable.equalsIgnoreCase("Null") ? "0" : ZeroAvailable;
                                ZeroRepair = ZeroRepair.equalsIgnoreCase("Null") ? "0" : ZeroRepair;
                                ZeroWaitsell = ZeroWaitsell.equalsIgnoreCase("Null") ? "0" : ZeroWaitsell;
                                ZeroRemodel = ZeroRemodel.equalsIgnoreCase("Null") ? "0" : ZeroRemodel;
                                ZeroOther = ZeroOther.equalsIgnoreCase("Null") ? "0" : ZeroOther;

                                String dateString = jObjData.getString("CREATEDATE").substring(8, 10);
                                xData2[i] = dateString;

                                yData2[i] = Float.parseFloat(ZeroWorking);
                                yData3[i] = Float.parseFloat(ZeroAvailable);
                                yData4[i] = Float.parseFloat(ZeroRepair);
                                yData5[i] = Float.parseFloat(ZeroWaitsell);
                                yData6[i] = Float.parseFloat(ZeroRemodel);
                                yData7[i] = Float.parseFloat(ZeroOther);

                            }

                            LineChart mLineChart;
                            mLineChart = (LineChart) findViewById(R.id.chartLineTranInWeek);
                            // The six arrays are passed in status order, and addDataLine6 names
                            // and colors them by position, so reordering the arguments would
                            // mislabel the lines.
                            addDataLine6(mLineChart, yData2, yData3, yData4, yData5, yData6, yData7, xData2);

                            mLineChart = (LineChart) findViewById(R.id.chartLineActive);
                            addDataLine2(mLineChart, yData2, yData3, xData2);

                            mLineChart = (LineChart) findViewById(R.id.chartLineInActive);
                            addDataLine4(mLineChart,yData4, yData5, yData6, yData7, xData2);

                        }
                    } else {
                        Toast.makeText(TransportIn_Detail.this, jArrRe.getJSONObject(0).getString("Result"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Log.d("err", e.getMessage());
                    Toast.makeText(TransportIn_Detail.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
            else if(myAction.equals("Get_WorkInternalJob_Yearly")) {
                try {
                    JSONObject jObj = new JSONObject(Result);

                    JSONArray jArrRe = jObj.getJSONArray("ResultTable");
                    JSONObject jObjRe = jArrRe.getJSONObject(0);

                    String ResultString = jObjRe.getString("Result");
                    if (ResultString.equals("OK")) {

                        JSONArray jArr = jObj.getJSONArray("Table0");

                        if (jArr.length() > 0) {

                            String[] xData = new String[jArr.length()];
                            float[] yData2 = new float[jArr.length()];
                            float[] yData3 = new float[jArr.length()];
                            float[] yData4 = new float[jArr.length()];
                            float[] yData5 = new float[jArr.length()];
                            float[] yData6 = new float[jArr.length()];
                            float[] yData7 = new float[jArr.length()];

                            for (int i = 0; i < jArr.length(); i++) {
                                JSONObject jObjData = jArr.getJSONObject(i);

                                String ZeroWorking = jObjData.getString("TRUCK_WORKING");
                                String ZeroAvailable = jObjData.getString("TRUCK_AVAILABLE");
                                String ZeroRepair = jObjData.getString("TRUCK_REPAIR");
                                String ZeroWaitsell = jObjData.getString("TRUCK_WAITSELL");
                                String ZeroRemodel = jObjData.getString("TRUCK_REMODEL");
                                String ZeroOther = jObjData.getString("TRUCK_OTHER");

                                ZeroWorking = ZeroWorking.equalsIgnoreCase("Null") ? "0" : ZeroWorking;
                                ZeroAvailable = ZeroAvailable.equalsIgnoreCase("Null") ? "0" : ZeroAvailable;
                                ZeroRepair = ZeroRepair.equalsIgnoreCase("Null") ? "0" : ZeroRepair;
                                ZeroWaitsell = ZeroWaitsell.equalsIgnoreCase("Null") ? "0" : ZeroWaitsell;
                                ZeroRemodel = ZeroRemodel.equalsIgnoreCase("Null") ? "0" : ZeroRemodel;
                                ZeroOther = ZeroOther.equalsIgnoreCase("Null") ? "0" : ZeroOther;

                                // Characters 2 and 3 of yyMM are taken as the month, so a value
                                // ending in 03 is labelled Mar by CheckMonth. The first two
                                // characters are only logged, so rows with the same month number
                                // from different years get the same label text.
                                String dateStringMM = jObjData.getString("yyMM").substring(2, 4);
                                Log.d("dateStringyy", jObjData.getString("yyMM").substring(0, 2));
                                Log.d("dateStringmm", jObjData.getString("yyMM").substring(2, 4));
                                xData[i] = CheckMonth(dateStringMM);

                                yData2[i] = Float.parseFloat(ZeroWorking);
                                yData3[i] = Float.parseFloat(ZeroAvailable);
                                yData4[i] = Float.parseFloat(ZeroRepair);
                                yData5[i] = Float.parseFloat(ZeroWaitsell);
                                yData6[i] = Float.parseFloat(ZeroRemodel);
                                yData7[i] = Float.parseFloat(ZeroOther);

                            }

                            LineChart mLineChart;
                            mLineChart = (LineChart) findViewById(R.id.chartLineTranInMonth);
                            addDataLine6Year(mLineChart, yData2, yData3, yData4, yData5, yData6, yData7, xData);

                        }
                    } else {
                        Toast.makeText(TransportIn_Detail.this, jArrRe.getJSONObject(0).getString("Result"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Log.d("err", e.getMessage());
                    Toast.makeText(TransportIn_Detail.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
            else if(myAction.equals("Get_Top5Work_ByFleet")) {
                try {
                    JSONObject jObj = new JSONObject(Result);

                    JSONArray jArrRe = jObj.getJSONArray("ResultTable");
                    JSONObject jObjRe = jArrRe.getJSONObject(0);

                    String ResultString = jObjRe.getString("Result");
                    if (ResultString.equals("OK")) {

                        JSONArray jArr = jObj.getJSONArray("Table0");
                        if (jArr.length()>0) {
                            // A new list for each response means rows from an earlier reply cannot
                            // mix into the new view.
                            MyArrList = new ArrayList<HashMap<String, String>>();

                            for (int i = 0; i < jArr.length(); i++) {
                                JSONObject jObjData = jArr.getJSONObject(i);

                                Log.d("PRO_NAME=", jObjData.getString("PRO_NAME"));

                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("PRO_NAME", jObjData.getString("PRO_NAME"));
                                map.put("KPI_VALUE", jObjData.getString("KPI_VALUE"));
                                map.put("FLEET_ID", jObjData.getString("FLEET_ID"));


                                MyArrList.add(map);

                                // Because ImageAdapter reads MyArrList directly, each binding
                                // inside the loop sees the rows added so far, and the last pass
                                // leaves the list showing all of them.
                                ListView myList2 = (ListView) findViewById(R.id.listView1);
                                myList2.setAdapter(new ImageAdapter(TransportIn_Detail.this));
                                registerForContextMenu(myList2);

                            }
                        }else{

                            // An empty Table0 is shown as a single No Work row with empty
                            // KPI_VALUE and FLEET_ID. ImageAdapter shows the empty value as-is
                            // instead of trying to parse it as a number.
                            MyArrList = new ArrayList<HashMap<String, String>>();

                            Log.d("PRO_NAME=", "No Work");

                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("PRO_NAME", "No Work");
                            map.put("KPI_VALUE", "");
                            map.put("FLEET_ID", "");


                            MyArrList.add(map);

                            ListView myList2 = (ListView) findViewById(R.id.listView1);
                            myList2.setAdapter(new ImageAdapter(TransportIn_Detail.this));
                            registerForContextMenu(myList2);
                        }
                    } else {
                        Toast.makeText(TransportIn_Detail.this, jArrRe.getJSONObject(0).getString("Result"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if(myAction.equals("IpsLog")) {
                Log.d("IpsLog Record","IpsLog Recorded");
            }
        }
    }

    /**
     * Feeds listView1 from the outer MyArrList field without keeping a copy, so it always shows
     * whichever list the field points to when the list view asks for rows.
     */
    public class ImageAdapter extends BaseAdapter {

        private Context context;

        public ImageAdapter(Context c) {
            this.context = c;
        }

        public int getCount() {
            return MyArrList.size();
        }

        /**
         * getItem returns the position itself rather than the row map, so code that needs row data
         * must index MyArrList directly.
         */
        public Object getItem(int i) {return i;
        }

        public long getItemId(int i) {return i;
        }

        /**
         * Reuses convertView when the list view offers one and inflates column_logistic_type only
         * when it does not. Both text views are overwritten on every call, so a reused row keeps
         * no old values.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater li = (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);

            View row;
            row = convertView;
            if (row == null) {
                row = li.inflate(R.layout.column_logistic_type, null);
            }

            TextView txtFleetNo = (TextView) row.findViewById(R.id.ColLogisticType);
            txtFleetNo.setText(MyArrList.get(position).get("PRO_NAME"));

            TextView txtCDType = (TextView) row.findViewById(R.id.ColLogisticValue);
            // An empty KPI_VALUE, as in the No Work row, is shown as-is. Any other value is parsed
            // as a float and shown rounded with grouping, so 1500.4 appears as 1,500. A
            // non-numeric value throws NumberFormatException.
            if (MyArrList.get(position).get("KPI_VALUE").equals("")) {
                txtCDType.setText(MyArrList.get(position).get("KPI_VALUE"));
            }else{
                DecimalFormat f = new DecimalFormat("#,###,##0");
                txtCDType.setText(f.format(Float.valueOf(MyArrList.get(position).get("KPI_VALUE"))));
            }




            return row;
        }


    }

    /**
     * Draws the working and available series on one chart as smooth lines without circles or value
     * labels. Point i of each series sits at x index i, so both arrays and xData must have the
     * same length and row order. Tapping any point stores the weekly URL with the _Active tag and
     * a title in session, then opens TransportIn_Line_Graph; the data is handed over through those
     * session fields, not intent extras.
     */
    private void addDataLine2(LineChart mChart, float[] yData, float[] yData2,String[] xData) {

        Legend l = mChart.getLegend();
        l.setEnabled(true);

        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);

        mChart.setSelected(false);
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

                String ServiceName = getResources().getString(R.string.hostWSName);
                String Agentid = getResources().getString(R.string.agentid);
                String AgentCode = getResources().getString(R.string.agentcode);

                String webservice2 = "/ws/api/Logistic/Get_WorkInternalJob_Weekly/";
                webservice2 += "?Company_id=" + Company_Id;
                webservice2 += "&Fleet_id=" + Fleet_Id;
                webservice2 += "&agentid=" + Agentid;
                webservice2 += "&agentcode=" + AgentCode;

                // The three session fields are written before startActivity, so they already hold
                // this chart's URL, tag and title when the next screen is created.
                session.TransportIn_Url = ServiceName + webservice2;
                session.TransportIn_Recieve_Name = "Get_WorkInternalJob_Weekly_Active";
                session.TransportIn_Chart_Name = "Active Transport Weekly Chart Report";

                Intent mIntent = new Intent(TransportIn_Detail.this, TransportIn_Line_Graph.class);
                startActivity(mIntent);

            }

            @Override
            public void onNothingSelected() {

            }
        });

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        for (int i = 0; i < yData.length; i++) {
            // Entry(value, i) places each value at its array position, which is also the position
            // of its label in xVals.
            yVals1.add(new Entry(yData[i],i));
        }

        ArrayList<Entry> yVals2 = new ArrayList<Entry>();
        for (int i = 0; i < yData2.length; i++) {
            yVals2.add(new Entry(yData2[i],i));
        }

        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < xData.length; i++)
            xVals.add(xData[i]);

        LineDataSet set1;
        LineDataSet set2;


        // Working uses rgb(0,153,0) and available uses LawnGreen, the same colors addDataPie gives
        // indices 0 and 1, so each status keeps one color across charts.
        set1 = new LineDataSet(yVals1, getResources().getString(R.string.fleet_status_name_working));
        set1.setColor(Color.rgb(0, 153, 0));
        set1.setDrawCircleHole(false);
        set1.setDrawCircles(false);
        set1.setDrawCubic(true);
        set1.setDrawValues(false);
        set1.setDrawFilled(false);

        set2 = new LineDataSet(yVals2, getResources().getString(R.string.fleet_status_name_available));
        set2.setColor(getResources().getColor(R.color.LawnGreen));
        set2.setDrawCircleHole(false);
        set2.setDrawCircles(false);
        set2.setDrawCubic(true);
        set2.setDrawValues(false);
        set2.setDrawFilled(false);

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1); // add the datasets
        dataSets.add(set2);

        ArrayList<Integer> colorArr = new ArrayList<Integer>();

        for (int c : ColorTemplate.PASTEL_COLORS)
            colorArr.add(c);

        // LineData pairs the x labels with both sets. Values are hidden on each set, so the text
        // size and color set here matter only if a set turns its values back on.
        LineData data = new LineData(xVals, dataSets);
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);

        // This is the same legend object fetched at the top of the method, so enabling it here
        // decides the final state: shown, centered below the chart, with long labels wrapped.
        Legend legend = mChart.getLegend();

        legend.setEnabled(true);
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        mChart.getLegend().setWordWrapEnabled(true);

        // set data
        mChart.setData(data);

        XAxis xAxis = mChart.getXAxis();
        // Skipping no labels puts every row's label on the top axis, so with many rows the labels
        // can crowd together.
        xAxis.setLabelsToSkip(0);
        xAxis.setPosition(XAxis.XAxisPosition.TOP);
        xAxis.setLabelRotationAngle(0f);

        mChart.setExtraBottomOffset(15);
        mChart.setExtraRightOffset(20);

        mChart.getAxisRight().setEnabled(false);

        // Clearing highlights drops any selection left from earlier data before the animation
        // redraws the chart.
        mChart.highlightValues(null);
        mChart.setDescription("Active");
        mChart.setPinchZoom(true);
        mChart.setDoubleTapToZoomEnabled(true);

        mChart.animateXY(500,500);
        // refresh
        mChart.invalidate();
    }

    /**
     * Built the same way as addDataLine2, but for four series in the order repair, wait-sell,
     * remodel, other, with colors matching pie indices 2 to 5. Its tap handler passes the same
     * weekly URL under the _NonActive tag. Pinch zoom is off here, so the x and y axes zoom
     * separately.
     */
    private void addDataLine4(LineChart mChart, float[] yData, float[] yData2,float[] yData3, float[] yData4,String[] xData) {

        Legend l = mChart.getLegend();
        // The legend is turned off here and turned back on further down, so it ends up shown below
        // the chart.
        l.setEnabled(false);

        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);

        mChart.setSelected(false);
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

                String ServiceName = getResources().getString(R.string.hostWSName);
                String Agentid = getResources().getString(R.string.agentid);
                String AgentCode = getResources().getString(R.string.agentcode);

                String webservice2 = "/ws/api/Logistic/Get_WorkInternalJob_Weekly/";
                webservice2 += "?Company_id=" + Company_Id;
                webservice2 += "&Fleet_id=" + Fleet_Id;
                webservice2 += "&agentid=" + Agentid;
                webservice2 += "&agentcode=" + AgentCode;

                session.TransportIn_Url = ServiceName + webservice2;
                session.TransportIn_Recieve_Name = "Get_WorkInternalJob_Weekly_NonActive";
                session.TransportIn_Chart_Name = "NonActive Transport Weekly Chart Report";

                Intent mIntent = new Intent(TransportIn_Detail.this, TransportIn_Line_Graph.class);
                startActivity(mIntent);

            }

            @Override
            public void onNothingSelected() {

            }
        });

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        for (int i = 0; i < yData.length; i++) {
            yVals1.add(new Entry(yData[i],i));
        }

        ArrayList<Entry> yVals2 = new ArrayList<Entry>();
        for (int i = 0; i < yData2.length; i++) {
            yVals2.add(new Entry(yData2[i],i));
        }

        ArrayList<Entry> yVals3 = new ArrayList<Entry>();
        for (int i = 0; i < yData3.length; i++) {
            yVals3.add(new Entry(yData3[i],i));
        }

        ArrayList<Entry> yVals4 = new ArrayList<Entry>();
        for (int i = 0; i < yData4.length; i++) {
            yVals4.add(new Entry(yData4[i],i));
        }

        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < xData.length; i++)
            xVals.add(xData[i]);

        LineDataSet set1;
        LineDataSet set2;
        LineDataSet set3;
        LineDataSet set4;


        set1 = new LineDataSet(yVals1, getResources().getString(R.string.fleet_status_name_repair));
        set1.setColor(getResources().getColor(R.color.OrangeRed));
        set1.setDrawCircleHole(false);
        set1.setDrawCircles(false);
        set1.setDrawCubic(true);
        set1.setDrawValues(false);
        set1.setDrawFilled(false);

        set2 = new LineDataSet(yVals2, getResources().getString(R.string.fleet_status_name_waitsell));
        set2.setColor(getResources().getColor(R.color.Tomato));
        set2.setDrawCircleHole(false);
        set2.setDrawCircles(false);
        set2.setDrawCubic(true);
        set2.setDrawValues(false);
        set2.setDrawFilled(false);

        set3 = new LineDataSet(yVals3, getResources().getString(R.string.fleet_status_name_remodel));
        set3.setColor(getResources().getColor(R.color.DarkOrange));
        set3.setDrawCircleHole(false);
        set3.setDrawCircles(false);
        set3.setDrawCubic(true);
        set3.setDrawValues(false);
        set3.setDrawFilled(false);

        set4 = new LineDataSet(yVals4, getResources().getString(R.string.fleet_status_name_other));
        set4.setColor(getResources().getColor(R.color.LightPink));
        set4.setDrawCircleHole(false);
        set4.setDrawCircles(false);
        set4.setDrawCubic(true);
        set4.setDrawValues(false);
        set4.setDrawFilled(false);

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1); // add the datasets
        dataSets.add(set2);
        dataSets.add(set3);
        dataSets.add(set4);

        ArrayList<Integer> colorArr = new ArrayList<Integer>();

        for (int c : ColorTemplate.PASTEL_COLORS)
            colorArr.add(c);

        LineData data = new LineData(xVals, dataSets);
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);

        Legend legend = mChart.getLegend();

        legend.setEnabled(true);
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);

        mChart.getLegend().setWordWrapEnabled(true);

        // set data
        mChart.setData(data);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setLabelsToSkip(0);
        xAxis.setPosition(XAxis.XAxisPosition.TOP);
        xAxis.setLabelRotationAngle(0f);

        mChart.setExtraBottomOffset(15);
        mChart.setExtraRightOffset(20);
        mChart.getAxisRight().setEnabled(false);

        mChart.highlightValues(null);
        mChart.setDescription("Non Active");
        mChart.setPinchZoom(false);
        mChart.setDoubleTapToZoomEnabled(true);

        mChart.animateXY(500,500);

        // refresh
        mChart.invalidate();
    }

    /**
     * Draws all six statuses for the weekly rows in the shared status order and colors. Its tap
     * handler stores the plain weekly tag, which is also the tag MyReceiver handles, together with
     * an all-transport title.
     */
    private void addDataLine6(LineChart mChart, float[] yData, float[] yData2,float[] yData3, float[] yData4,float[] yData5, float[] yData6, String[] xData) {

        Legend l = mChart.getLegend();
        l.setEnabled(false);

        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setSelected(false);
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

                String ServiceName =  getResources().getString(R.string.hostWSName);
                String Agentid=  getResources().getString(R.string.agentid);
                String AgentCode= getResources().getString(R.string.agentcode);

                String webservice2 = "/ws/api/Logistic/Get_WorkInternalJob_Weekly/";
                webservice2 += "?Company_id=" +  Company_Id;
                webservice2 += "&Fleet_id=" +  Fleet_Id;
                webservice2 += "&agentid=" + Agentid;
                webservice2 += "&agentcode=" + AgentCode;

                session.TransportIn_Url = ServiceName + webservice2;
                session.TransportIn_Recieve_Name = "Get_WorkInternalJob_Weekly";
                session.TransportIn_Chart_Name = " Transport Weekly Chart Report";

                Intent mIntent = new Intent(TransportIn_Detail.this, TransportIn_Line_Graph.class);
                startActivity(mIntent);

            }

            @Override
            public void onNothingSelected() {

            }
        });

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        for (int i = 0; i < yData.length; i++) {
            yVals1.add(new Entry(yData[i],i));
        }

        ArrayList<Entry> yVals2 = new ArrayList<Entry>();
        for (int i = 0; i < yData2.length; i++) {
            yVals2.add(new Entry(yData2[i],i));
        }

        ArrayList<Entry> yVals3 = new ArrayList<Entry>();
        for (int i = 0; i < yData3.length; i++) {
            yVals3.add(new Entry(yData3[i],i));
        }

        ArrayList<Entry> yVals4 = new ArrayList<Entry>();
        for (int i = 0; i < yData4.length; i++) {
            yVals4.add(new Entry(yData4[i],i));
        }

        ArrayList<Entry> yVals5 = new ArrayList<Entry>();
        for (int i = 0; i < yData5.length; i++) {
            yVals5.add(new Entry(yData5[i],i));
        }

        ArrayList yVals6 = new ArrayList<Entry>();
        for (int i = 0; i < yData6.length; i++) {
            yVals6.add(new Entry(yData6[i],i));
        }

        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < xData.length; i++)
            xVals.add(xData[i]);

        LineDataSet set1;
        LineDataSet set2;
        LineDataSet set3;
        LineDataSet set4;
        LineDataSet set5;
        LineDataSet set6;

        set1 = new LineDataSet(yVals1, getResources().getString(R.string.fleet_status_name_working));
        set1.setColor(Color.rgb(0, 153, 0));
        set1.setDrawCircleHole(false);
        set1.setDrawCircles(false);
        set1.setDrawCubic(true);
        set1.setDrawValues(false);
        set1.setDrawFilled(false);

        set2 = new LineDataSet(yVals2, getResources().getString(R.string.fleet_status_name_available));
        set2.setColor(getResources().getColor(R.color.LawnGreen));
        set2.setDrawCircleHole(false);
        set2.setDrawCircles(false);
        set2.setDrawCubic(true);
        set2.setDrawValues(false);
        set2.setDrawFilled(false);

        set3 = new LineDataSet(yVals3, getResources().getString(R.string.fleet_status_name_repair));
        set3.setColor(getResources().getColor(R.color.OrangeRed));
        set3.setDrawCircleHole(false);
        set3.setDrawCircles(false);
        set3.setDrawCubic(true);
        set3.setDrawValues(false);
        set3.setDrawFilled(false);

        set4 = new LineDataSet(yVals4, getResources().getString(R.string.fleet_status_name_waitsell));
        set4.setColor(getResources().getColor(R.color.Tomato));
        set4.setDrawCircleHole(false);
        set4.setDrawCircles(false);
        set4.setDrawCubic(true);
        set4.setDrawValues(false);
        set4.setDrawFilled(false);

        set5 = new LineDataSet(yVals5, getResources().getString(R.string.fleet_status_name_remodel));
        set5.setColor(getResources().getColor(R.color.DarkOrange));
        set5.setDrawCircleHole(false);
        set5.setDrawCircles(false);
        set5.setDrawCubic(true);
        set5.setDrawValues(false);
        set5.setDrawFilled(false);

        set6 = new LineDataSet(yVals6, getResources().getString(R.string.fleet_status_name_other));
        set6.setColor(getResources().getColor(R.color.LightPink));
        set6.setDrawCircleHole(false);
        set6.setDrawCircles(false);
        set6.setDrawCubic(true);
        set6.setDrawValues(false);
        set6.setDrawFilled(false);

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1); // add the datasets
        dataSets.add(set2);
        dataSets.add(set3);
        dataSets.add(set4);
        dataSets.add(set5);
        dataSets.add(set6);

        ArrayList<Integer> colorArr = new ArrayList<Integer>();

        for (int c : ColorTemplate.PASTEL_COLORS)
            colorArr.add(c);

        LineData data = new LineData(xVals, dataSets);
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);

        Legend legend = mChart.getLegend();

        legend.setEnabled(true);
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);

        mChart.getLegend().setWordWrapEnabled(true);

        // set data
        mChart.setData(data);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setLabelsToSkip(0);
        xAxis.setPosition(XAxis.XAxisPosition.TOP);
        xAxis.setLabelRotationAngle(0f);

        mChart.setExtraBottomOffset(15);
        mChart.setExtraRightOffset(20);
        mChart.getAxisRight().setEnabled(false);

        mChart.highlightValues(null);
        mChart.setDescription("All");
        mChart.setPinchZoom(true);
        mChart.setDoubleTapToZoomEnabled(true);

        mChart.animateXY(500,500);

        // refresh
        mChart.invalidate();
    }

    /**
     * Same layout and colors as addDataLine6 but fed one row per month. Its tap handler stores the
     * yearly URL and tag with a monthly title, so the detail screen gets the yearly series
     * request.
     */
    private void addDataLine6Year(LineChart mChart, float[] yData, float[] yData2,float[] yData3, float[] yData4,float[] yData5, float[] yData6, String[] xData) {

        Legend l = mChart.getLegend();
        l.setEnabled(false);

        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setSelected(false);
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

                String ServiceName =  getResources().getString(R.string.hostWSName);
                String Agentid=  getResources().getString(R.string.agentid);
                String AgentCode= getResources().getString(R.string.agentcode);

                // The stored URL uses the yearly endpoint, matching the yearly tag written below.
                String webservice2 = "/ws/api/Logistic/Get_WorkInternalJob_Yearly/";
                webservice2 += "?Company_id=" +  Company_Id;
                webservice2 += "&Fleet_id=" +  Fleet_Id;
                webservice2 += "&agentid=" + Agentid;
                webservice2 += "&agentcode=" + AgentCode;

                session.TransportIn_Url = ServiceName + webservice2;
                session.TransportIn_Recieve_Name = "Get_WorkInternalJob_Yearly";
                session.TransportIn_Chart_Name = " Transport Monthly Chart Report";

                Intent mIntent = new Intent(TransportIn_Detail.this, TransportIn_Line_Graph.class);
                startActivity(mIntent);

            }

            @Override
            public void onNothingSelected() {

            }
        });

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        for (int i = 0; i < yData.length; i++) {
            yVals1.add(new Entry(yData[i],i));
        }

        ArrayList<Entry> yVals2 = new ArrayList<Entry>();
        for (int i = 0; i < yData2.length; i++) {
            yVals2.add(new Entry(yData2[i],i));
        }

        ArrayList<Entry> yVals3 = new ArrayList<Entry>();
        for (int i = 0; i < yData3.length; i++) {
            yVals3.add(new Entry(yData3[i],i));
        }

        ArrayList<Entry> yVals4 = new ArrayList<Entry>();
        for (int i = 0; i < yData4.length; i++) {
            yVals4.add(new Entry(yData4[i],i));
        }

        ArrayList<Entry> yVals5 = new ArrayList<Entry>();
        for (int i = 0; i < yData5.length; i++) {
            yVals5.add(new Entry(yData5[i],i));
        }

        ArrayList yVals6 = new ArrayList<Entry>();
        for (int i = 0; i < yData6.length; i++) {
            yVals6.add(new Entry(yData6[i],i));
        }

        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < xData.length; i++)
            xVals.add(xData[i]);

        LineDataSet set1;
        LineDataSet set2;
        LineDataSet set3;
        LineDataSet set4;
        LineDataSet set5;
        LineDataSet set6;

        set1 = new LineDataSet(yVals1, getResources().getString(R.string.fleet_status_name_working));
        set1.setColor(Color.rgb(0, 153, 0));
        set1.setDrawCircleHole(false);
        set1.setDrawCircles(false);
        set1.setDrawCubic(true);
        set1.setDrawValues(false);
        set1.setDrawFilled(false);

        set2 = new LineDataSet(yVals2, getResources().getString(R.string.fleet_status_name_available));
        set2.setColor(getResources().getColor(R.color.LawnGreen));
        set2.setDrawCircleHole(false);
        set2.setDrawCircles(false);
        set2.setDrawCubic(true);
        set2.setDrawValues(false);
        set2.setDrawFilled(false);

        set3 = new LineDataSet(yVals3, getResources().getString(R.string.fleet_status_name_repair));
        set3.setColor(getResources().getColor(R.color.OrangeRed));
        set3.setDrawCircleHole(false);
        set3.setDrawCircles(false);
        set3.setDrawCubic(true);
        set3.setDrawValues(false);
        set3.setDrawFilled(false);

        set4 = new LineDataSet(yVals4, getResources().getString(R.string.fleet_status_name_waitsell));
        set4.setColor(getResources().getColor(R.color.Tomato));
        set4.setDrawCircleHole(false);
        set4.setDrawCircles(false);
        set4.setDrawCubic(true);
        set4.setDrawValues(false);
        set4.setDrawFilled(false);

        set5 = new LineDataSet(yVals5, getResources().getString(R.string.fleet_status_name_remodel));
        set5.setColor(getResources().getColor(R.color.DarkOrange));
        set5.setDrawCircleHole(false);
        set5.setDrawCircles(false);
        set5.setDrawCubic(true);
        set5.setDrawValues(false);
        set5.setDrawFilled(false);

        set6 = new LineDataSet(yVals6, getResources().getString(R.string.fleet_status_name_other));
        set6.setColor(getResources().getColor(R.color.LightPink));
        set6.setDrawCircleHole(false);
        set6.setDrawCircles(false);
        set6.setDrawCubic(true);
        set6.setDrawValues(false);
        set6.setDrawFilled(false);

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1); // add the datasets
        dataSets.add(set2);
        dataSets.add(set3);
        dataSets.add(set4);
        dataSets.add(set5);
        dataSets.add(set6);

        ArrayList<Integer> colorArr = new ArrayList<Integer>();

        for (int c : ColorTemplate.PASTEL_COLORS)
            colorArr.add(c);

        LineData data = new LineData(xVals, dataSets);
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);

        Legend legend = mChart.getLegend();

        legend.setEnabled(true);
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);

        mChart.getLegend().setWordWrapEnabled(true);

        // set data
        mChart.setData(data);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setLabelsToSkip(0);
        xAxis.setPosition(XAxis.XAxisPosition.TOP);
        xAxis.setLabelRotationAngle(0f);

        mChart.setExtraBottomOffset(15);
        mChart.setExtraRightOffset(20);
        mChart.getAxisRight().setEnabled(false);

        mChart.highlightValues(null);
        mChart.setDescription("All");
        mChart.setPinchZoom(true);
        mChart.setDoubleTapToZoomEnabled(true);

        mChart.animateXY(500,500);

        // refresh
        mChart.invalidate();
    }

    /**
     * Draws one filled, smoothed series with no legend. The pastel colors plus holo blue are set
     * on the set, and MPAndroidChart picks a set's color by index modulo the list size, so the
     * colors repeat when there are more points than colors. Pinch zoom and double-tap zoom are
     * both off.
     */
    private void addDataLine(LineChart mChart, float[] yData, String[] xData) {

        Legend l = mChart.getLegend();
        l.setEnabled(false);

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        for (int i = 0; i < yData.length; i++) {
            yVals1.add(new Entry(yData[i],i));
        }

        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < xData.length; i++)
            xVals.add(xData[i]);

        LineDataSet set1;


        set1 = new LineDataSet(yVals1,"");
        set1.setDrawCircleHole(false);
        set1.setDrawCircles(false);
        set1.setDrawCubic(true);
        set1.setDrawValues(false);
        set1.setDrawFilled(true);

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1); // add the datasets

        ArrayList<Integer> colorArr = new ArrayList<Integer>();

        for (int c : ColorTemplate.PASTEL_COLORS)
            colorArr.add(c);

        colorArr.add(ColorTemplate.getHoloBlue());
        set1.setColors(colorArr);

        LineData data = new LineData(xVals, dataSets);
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);

        // set data
        mChart.setData(data);

        mChart.highlightValues(null);
        mChart.setPinchZoom(false);
        mChart.setDoubleTapToZoomEnabled(false);

        // refresh
        mChart.invalidate();
    }

    /**
     * Builds the status pie. Values that are not positive are left out, and each remaining slice
     * gets the color tied to its status index. For example, yData of 5,0,2,0,0,1 gives three
     * slices colored rgb(0,153,0), OrangeRed and LightPink, labelled from xData indices 0, 2 and
     * 5. The hole is 15 percent of the radius with a 20 percent transparent ring, and slice text
     * is hidden so names appear only in the legend.
     */
    private void addDataPie(PieChart mChart, String[] xData, float[] yData){

        Legend l = mChart.getLegend();
        l.setEnabled(false);
        mChart.setDrawSliceText(false);
        mChart.setHoleRadius(15);
        mChart.setTransparentCircleRadius(20);

        mChart.setSelected(false);
        // The listener does nothing, so tapping a slice opens no other screen, unlike the line
        // charts.
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

            }

            @Override
            public void onNothingSelected() {

            }
        });

        ArrayList<Integer> col = new ArrayList<Integer>();

        // Only positive values get a slice; each status index has its own color
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        for (int i = 0; i < yData.length; i++) {
            // Labels are filtered below with the same yData[i] > 0 test, so the kept labels and
            // the entries follow the same order and count.
            if(yData[i] > 0) {
                yVals1.add(new Entry(yData[i], i));
                if(i == 0) {
                    col.add(Color.rgb(0, 153, 0));
                }else if(i == 1) {
                    col.add(getResources().getColor(R.color.LawnGreen));
                }else if(i == 2) {
                    col.add(getResources().getColor(R.color.OrangeRed));
                }else if(i == 3) {
                    col.add(getResources().getColor(R.color.Tomato));
                }else if(i == 4) {
                    col.add(getResources().getColor(R.color.DarkOrange));
                }else if(i == 5) {
                    col.add(getResources().getColor(R.color.LightPink));
                }else if(i > 6) {
                    for (int c : ColorTemplate.VORDIPLOM_COLORS)
                        col.add(c);
                }
            }
        }

        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < xData.length; i++) {
            if(yData[i] > 0) {
                xVals.add(xData[i]);
            }
        }

        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setColors(col);

        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new PercentFormatter());

        // The chart description comes from the logistic_unit string resource.
        mChart.setDescription(getResources().getString(R.string.logistic_unit));

        // This formatter replaces the PercentFormatter set above, so slices show counts with up to
        // two decimals rather than percentages.
        data.setValueFormatter(new MyValueFormatter());
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.BLACK);

        // set data
        mChart.setData(data);


        //LEGEND Section
        Legend mLegend = mChart.getLegend();

        mLegend.setEnabled(true);
        mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        mChart.getLegend().setWordWrapEnabled(true);

        mChart.highlightValues(null);

        // do not forget to refresh the chart
        mChart.animateY(500);
        mChart.invalidate();

    }


    /**
     * Formats slice values with grouping and at most two decimals, dropping trailing zeros: 1234.5
     * becomes 1,234.5 and 3.0 becomes 3.
     */
    public class MyValueFormatter implements ValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter() {
            mFormat = new DecimalFormat("#,###,###.##");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                        ViewPortHandler viewPortHandler) {
            return mFormat.format(value);
        }
    }

    /**
     * Only the toolbar home item is handled here; it finishes the activity, and every other item
     * goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id =item.getItemId();
        if(id==android.R.id.home){
            finish();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Back simply finishes the activity; onPause still runs on the way out, stopping the timer and
     * unregistering the receiver.
     */
    @Override
    public void onBackPressed() {
        finish();

    }
}
