/*
 * Shows a dashboard for two truck groups, listing trip counts per status and how many trucks are
 * running, with the data fetched from two web service calls. Each call's reply comes back as a
 * local broadcast tagged "GetBHL" or "GetBHLStatus". The inner receiver parses the reply's JSON
 * and fills the matching text views. The status reply also colours each group's panel by its
 * running percentage, or starts a self-reposting 700 ms red/white blink below 30%. The blink
 * handlers and colour flags are shared between the receiver, the two runnables and onDestroy,
 * which stops both loops. Tapping the logo fetches again, and tapping a group panel opens the
 * detail screen for that fleet.
 */
package com.aa1993.network1993.ips_mib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogisticBHL extends Activity implements View.OnClickListener {

    /**
     * Truck total, running and percent views for each group; the status reply writes the first two
     * groups.
     */
    TextView text_g1_all, text_g1_run, text_g1_percent;
    TextView text_g2_all, text_g2_run, text_g2_percent;
    TextView text_g3_all, text_g3_run, text_g3_percent;

    /**
     * Value views for the six status rows; n1..n6 take KPI_VALUE from rows 0..5 of Table0 (group
     * 1) or Table1 (group 2) in the GetBHL reply.
     */
    TextView text_g1_n1, text_g1_n2, text_g1_n3, text_g1_n4, text_g1_n5, text_g1_n6;
    TextView text_g2_n1, text_g2_n2, text_g2_n3, text_g2_n4, text_g2_n5, text_g2_n6;

    /**
     * Label views for the same six rows, taking each row's PRO_NAME.
     */
    TextView text_g1_l1, text_g1_l2, text_g1_l3, text_g1_l4, text_g1_l5, text_g1_l6;
    TextView text_g2_l1, text_g2_l2, text_g2_l3, text_g2_l4, text_g2_l5, text_g2_l6;

    // Web Service
    CallWebService WSCaller;
    /**
     * Reassigned on every refresh and dismissed by whichever of the two replies arrives first, so
     * the dialog closes on the first reply of the pair.
     */
    ProgressDialog processDialog;

    // Blink
    Handler mHandlerIP1 = new Handler();
    /**
     * True means the next blink tick paints red; the runnable flips it on every tick, and it is
     * not reset when a blink stops.
     */
    boolean whichColorIP1 = true;
    Handler mHandlerLW = new Handler();
    boolean whichColorLW = true;

    /**
     * Looked up again on every blink tick rather than kept from the status reply.
     */
    private View myViewIP1;
    private View myViewLW;

    /**
     * Assigned only when a status reply with one row arrives; until then these stay null.
     */
    LinearLayout LinearLayoutIP1;
    LinearLayout LinearLayoutLW;

    /**
     * Registers the reply receiver before sending both data requests, then covers the screen with
     * a progress dialog until a reply comes back.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistic_bhl);

        // The back image just closes this activity.
        ImageView btnBack = (ImageView) findViewById (R.id.imgBack);
        btnBack.setOnClickListener (new View.OnClickListener ()
        {
            public void onClick (View v)
            {
                finish ();
            }
        });

        // Web Service
        WSCaller = new CallWebService();
        // Registered until onDestroy, so replies that arrive while paused still close the dialog.
        LocalBroadcastManager.getInstance(this).registerReceiver(WSCaller, new IntentFilter("IPSWebService"));

        // Blink
        mHandlerIP1 = new Handler();
        // These replace the handlers from the field initialisers before anything is posted, so
        // onDestroy clears the same handlers the runnables use.
        mHandlerLW = new Handler();

        // Status
        text_g1_l1 = (TextView) findViewById (R.id.textViewG1L1);
        text_g1_n1 = (TextView) findViewById (R.id.textViewG1N1);

        text_g1_l2 = (TextView) findViewById (R.id.textViewG1L2);
        text_g1_n2 = (TextView) findViewById (R.id.textViewG1N2);

        text_g1_l3 = (TextView) findViewById (R.id.textViewG1L3);
        text_g1_n3 = (TextView) findViewById (R.id.textViewG1N3);

        text_g1_l4 = (TextView) findViewById (R.id.textViewG1L4);
        text_g1_n4 = (TextView) findViewById (R.id.textViewG1N4);

        text_g1_l5 = (TextView) findViewById (R.id.textViewG1L5);
        text_g1_n5 = (TextView) findViewById (R.id.textViewG1N5);

        text_g1_l6 = (TextView) findViewById (R.id.textViewG1L6);
        text_g1_n6 = (TextView) findViewById (R.id.textViewG1N6);

        text_g1_all = (TextView) findViewById (R.id.textViewG1TruckAll);
        text_g1_run = (TextView) findViewById (R.id.textViewG1TruckRun);
        text_g1_percent = (TextView) findViewById (R.id.textViewG1TruckRunPercentage);

        text_g2_l1 = (TextView) findViewById (R.id.textViewG2L1);
        text_g2_n1 = (TextView) findViewById (R.id.textViewG2N1);

        text_g2_l2 = (TextView) findViewById (R.id.textViewG2L2);
        text_g2_n2 = (TextView) findViewById (R.id.textViewG2N2);

        text_g2_l3 = (TextView) findViewById (R.id.textViewG2L3);
        text_g2_n3 = (TextView) findViewById (R.id.textViewG2N3);

        text_g2_l4 = (TextView) findViewById (R.id.textViewG2L4);
        text_g2_n4 = (TextView) findViewById (R.id.textViewG2N4);

        text_g2_l5 = (TextView) findViewById (R.id.textViewG2L5);
        text_g2_n5 = (TextView) findViewById (R.id.textViewG2N5);

        text_g2_l6 = (TextView) findViewById (R.id.textViewG2L6);
        text_g2_n6 = (TextView) findViewById (R.id.textViewG2N6);

        text_g2_all = (TextView) findViewById (R.id.textViewG2TruckAll);
        text_g2_run = (TextView) findViewById (R.id.textViewG2TruckRun);
        text_g2_percent = (TextView) findViewById (R.id.textViewG2TruckRunPercentage);

        text_g3_all = (TextView) findViewById (R.id.textViewG3TruckAll);
        text_g3_run = (TextView) findViewById (R.id.textViewG3TruckRun);
        text_g3_percent = (TextView) findViewById (R.id.textViewG3TruckRunPercentage);

        // All three of these views go to this activity's onClick, which tells them apart by id.
        findViewById(R.id.imgLogo).setOnClickListener(this);

        findViewById(R.id.layoutGroup1).setOnClickListener(this);
        findViewById(R.id.layoutGroup2).setOnClickListener(this);

        // Web Service Group 2 ( Page2 )
        MyUtilities.StartWebService(this, getResources().getString(R.string.hostWSName) + "/ws/api/Logistic/Get_BHLPage2/?AgentId=YOUR_AGENT_ID&AgentCode=YOUR_AGENT_CODE", "GetBHL");

        // Web Service
        MyUtilities.StartWebService(this, getResources().getString(R.string.hostWSName) + "/ws/api/Logistic/Get_InternalJob_Main_BHL/?AgentId=YOUR_AGENT_ID&AgentCode=YOUR_AGENT_CODE", "GetBHLStatus");

        // Show loading sign
        processDialog = ProgressDialog.show(this, "Please wait", "Loading data ...");

    }

    /**
     * Handles the logo and the two group panels; any other id falls through the switch and does
     * nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            // Runs the same two requests as onCreate to refresh the screen; the new dialog
            // replaces the field, so only the latest one is dismissed by the replies.
            case R.id.imgLogo:
                // Web Service Group 2 ( Page2 )
                MyUtilities.StartWebService(this, getResources().getString(R.string.hostWSName) + "/ws/api/Logistic/Get_BHLPage2/?AgentId=YOUR_AGENT_ID&AgentCode=YOUR_AGENT_CODE", "GetBHL");
                // Web Service Status
                MyUtilities.StartWebService(this, getResources().getString(R.string.hostWSName) + "/ws/api/Logistic/Get_InternalJob_Main_BHL/?AgentId=YOUR_AGENT_ID&AgentCode=YOUR_AGENT_CODE", "GetBHLStatus");
                // Show loading sign
                processDialog = ProgressDialog.show(this, "Please wait", "Loading data ...");
                break;

            case R.id.layoutGroup1:
                Log.d("Layout Click", "OK");
                // Both panels open the same detail screen with the same company id; only FLEET_ID
                // differs, O501 for group 1 and O502 for group 2.
                Intent logistic_BHL = new Intent(LogisticBHL.this, TransportIn_Detail.class);
                logistic_BHL.putExtra("COMPANY_ID", "O500");
                logistic_BHL.putExtra("FLEET_ID", "O501");
                startActivity(logistic_BHL);
                break;
            case R.id.layoutGroup2:
                Intent logistic_TDI = new Intent(LogisticBHL.this, TransportIn_Detail.class);
                logistic_TDI.putExtra("COMPANY_ID", "O500");
                logistic_TDI.putExtra("FLEET_ID", "O502");
                startActivity(logistic_TDI);
                break;

        }

    }

    /**
     * Sends a page-view log on every resume, including the first one after onCreate; its "IpsLog"
     * tag matches neither branch of the receiver, so that reply is ignored here.
     */
    @Override
    protected void onResume() {
        // Log Data
        String dataUrl = getResources().getString(R.string.hostWSName);
        String agentId = getResources().getString(R.string.agentid);
        String agentCode = getResources().getString(R.string.agentcode);;

        String httpLog = dataUrl + "/ws/api/IPS/AppLog/";
        httpLog += "?AppName=" + getResources().getString(R.string.app_name2);
        httpLog += "&PageName=LogisticBHL_Overview";
        httpLog += "&EmpId=" + session.EmpId;
        httpLog += "&Account=" + session.UserAccount;
        httpLog += "&agentid=" + agentId;
        httpLog += "&agentcode=" + agentCode;
        MyUtilities.StartWebService(this, httpLog, "IpsLog");

        super.onResume();

    }

    /**
     * Both blink runnables repost themselves forever, so they must be removed here or they would
     * keep running against this activity's views after it is destroyed; unregistering stops late
     * replies from reaching the receiver.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(WSCaller);
        mHandlerIP1.removeCallbacks(m_RunnableIP1);
        mHandlerLW.removeCallbacks(m_RunnableLW);
        super.onDestroy();
    }

    /**
     * Dispatches on the "return" tag: GetBHL fills the six-row status lists and the last-update
     * time, and GetBHLStatus fills the truck counts and panel colours. Any other tag is ignored.
     */
    private class CallWebService extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // "return" carries the request tag and "data" carries the raw JSON body.
            String httpReturn = intent.getStringExtra("return");
            String jSonString = intent.getStringExtra("data");

            // The reply is expected to hold ResultTable[0].Result, plus Table0 and Table1 arrays
            // whose rows have PRO_NAME, KPI_VALUE and DateI.
            if (httpReturn.equals("GetBHL")) {

                // Either reply closes the dialog, even on an error result or bad JSON.
                if (processDialog != null && processDialog.isShowing())
                    processDialog.dismiss();

                Log.d("BHL >> ", "WS Start");
                try
                {
                    JSONObject jObj_tmpJSon = new JSONObject(jSonString);
                    JSONArray jArray_ResultTable = jObj_tmpJSon.getJSONArray("ResultTable");

                    JSONObject jObj_Result = jArray_ResultTable.getJSONObject(0);
                    String strResult = jObj_Result.getString("Result").toString();

                    // Only the exact text "OK" fills the screen; any other result logs the Error
                    // field instead.
                    if (strResult.equals("OK")) {
                        JSONArray jArray_Table0 = jObj_tmpJSon.getJSONArray("Table0");
                        JSONArray jArray_Table1 = jObj_tmpJSon.getJSONArray("Table1");
                        DecimalFormat decim = new DecimalFormat("#,###,##0");

                        // A group's rows are filled only when its table has exactly six rows; any
                        // other count leaves that group's earlier text unchanged.
                        if (jArray_Table0.length() == 6) {
                            // Status01
                            text_g1_l1.setText(jArray_Table0.getJSONObject(0).getString("PRO_NAME"));
                            text_g1_n1.setText(jArray_Table0.getJSONObject(0).getString("KPI_VALUE") + " เที่ยว");
                            // Status02
                            text_g1_l2.setText(jArray_Table0.getJSONObject(1).getString("PRO_NAME"));
                            text_g1_n2.setText(jArray_Table0.getJSONObject(1).getString("KPI_VALUE") + " เที่ยว");
                            // Status03
                            text_g1_l3.setText(jArray_Table0.getJSONObject(2).getString("PRO_NAME"));
                            text_g1_n3.setText(jArray_Table0.getJSONObject(2).getString("KPI_VALUE") + " เที่ยว");
                            // Status04
                            text_g1_l4.setText(jArray_Table0.getJSONObject(3).getString("PRO_NAME"));
                            text_g1_n4.setText(jArray_Table0.getJSONObject(3).getString("KPI_VALUE") + " เที่ยว");
                            // Status05
                            text_g1_l5.setText(jArray_Table0.getJSONObject(4).getString("PRO_NAME"));
                            text_g1_n5.setText(jArray_Table0.getJSONObject(4).getString("KPI_VALUE") + " เที่ยว");
                             // Status06
                            text_g1_l6.setText(jArray_Table0.getJSONObject(5).getString("PRO_NAME"));
                            text_g1_n6.setText(jArray_Table0.getJSONObject(5).getString("KPI_VALUE") + " เที่ยว");


                        }

                        // Table1 fills the second group the same way, with row i going to label
                        // and value i+1.
                        if (jArray_Table1.length() == 6) {
                            // Status05
                            text_g2_l1.setText(jArray_Table1.getJSONObject(0).getString("PRO_NAME"));
                            text_g2_n1.setText(jArray_Table1.getJSONObject(0).getString("KPI_VALUE") + " เที่ยว");
                            // Status06
                            text_g2_l2.setText(jArray_Table1.getJSONObject(1).getString("PRO_NAME"));
                            text_g2_n2.setText(jArray_Table1.getJSONObject(1).getString("KPI_VALUE") + " เที่ยว");
                            // Status07
                            text_g2_l3.setText(jArray_Table1.getJSONObject(2).getString("PRO_NAME"));
                            text_g2_n3.setText(jArray_Table1.getJSONObject(2).getString("KPI_VALUE") + " เที่ยว");
                            // Status08
                            text_g2_l4.setText(jArray_Table1.getJSONObject(3).getString("PRO_NAME"));
                            text_g2_n4.setText(jArray_Table1.getJSONObject(3).getString("KPI_VALUE") + " เที่ยว");
                            // Status09
                            text_g2_l5.setText(jArray_Table1.getJSONObject(4).getString("PRO_NAME"));
                            text_g2_n5.setText(jArray_Table1.getJSONObject(4).getString("KPI_VALUE") + " เที่ยว");
                            // Status10
                            text_g2_l6.setText(jArray_Table1.getJSONObject(5).getString("PRO_NAME"));
                            text_g2_n6.setText(jArray_Table1.getJSONObject(5).getString("KPI_VALUE") + " เที่ยว");
                        }

                        // Always read from Table0 row 0, so an empty Table0 throws a JSONException
                        // here after any Table1 updates have already been applied.
                        TextView text_group_update = (TextView) findViewById (R.id.textViewPage1LastUpdate);

                        String strUpdate = "Last Update " + jArray_Table0.getJSONObject(0).getString("DateI");
                        text_group_update.setText (strUpdate);
                    }
                    else {
                        // If the Error field is missing, getString throws and the catch below
                        // handles it.
                        Log.d("WS GetOverview", jObj_Result.getString("Error").toString());
                    }
                }
                catch (JSONException e) {
                    // A parse failure only prints the stack trace; views set before the throw keep
                    // their new text.
                    e.printStackTrace();
                }

            } else if (httpReturn.equals("GetBHLStatus")) {

                if (processDialog != null && processDialog.isShowing())
                    processDialog.dismiss();

                Log.d("BHL Status >> ", "WS Start");
                try
                {
                    JSONObject jObj_tmpJSon = new JSONObject(jSonString);
                    JSONArray jArray_ResultTable = jObj_tmpJSon.getJSONArray("ResultTable");
                    JSONObject jObj_Result = jArray_ResultTable.getJSONObject(0);
                    String strResult = jObj_Result.getString("Result").toString();

                    if (strResult.equals("OK")) {
                        JSONArray jArray_Table0 = jObj_tmpJSon.getJSONArray("Table0");

                        // The status reply must hold exactly one row, which carries fields for
                        // both groups; any other count changes nothing.
                        if (jArray_Table0.length() == 1) {
                            //IP1
                            JSONObject jObj_Table0 = jArray_Table0.getJSONObject(0);
                            text_g1_all.setText("ทั้งหมด " + jObj_Table0.getString("IP1_TOTAL") + " คัน");
                            text_g1_run.setText("วิ่งงาน " + jObj_Table0.getString("IP1_WORKING") + " คัน");
                            text_g1_percent.setText("( " + jObj_Table0.getString("IP1_PERCENT") + "% )");

                            String ip1Percent = jObj_Table0.getString("IP1_PERCENT");

                            LinearLayoutIP1 = (LinearLayout) findViewById(R.id.LinearLayoutIP1);



                            // Thresholds run from the top: 70 or more is green, 50 up to 70 is
                            // yellow, 30 up to 50 is orange, and below 30 blinks. For example,
                            // 45.5 fails the first two tests and passes the third, so it turns
                            // orange. Every branch removes the pending runnable first, so a static
                            // colour ends any running blink, and a repeated low reading restarts
                            // one loop instead of stacking two.
                            if (Double.parseDouble(ip1Percent) < 70) {
                                if (Double.parseDouble(ip1Percent) < 50) {
                                    if (Double.parseDouble(ip1Percent) < 30) {
                                        mHandlerIP1.removeCallbacks(m_RunnableIP1);
                                        // The first tick runs after 700 ms, so the panel keeps its
                                        // previous colour until then.
                                        mHandlerIP1.postDelayed(m_RunnableIP1, 700);
                                    } else {
                                        mHandlerIP1.removeCallbacks(m_RunnableIP1);
                                        LinearLayoutIP1.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_orange));
                                    }
                                } else {
                                    mHandlerIP1.removeCallbacks(m_RunnableIP1);
                                    LinearLayoutIP1.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_yellow));
                                }
                            } else {
                                mHandlerIP1.removeCallbacks(m_RunnableIP1);
                                LinearLayoutIP1.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_green));
                            }

                            //LW
                            text_g2_all.setText("ทั้งหมด " + jObj_Table0.getString("LW_TOTAL") + " คัน");
                            text_g2_run.setText("วิ่งงาน " + jObj_Table0.getString("LW_WORKING") + " คัน");
                            text_g2_percent.setText("( " + jObj_Table0.getString("LW_PERCENT") + "% )");

                            String lwPercent = jObj_Table0.getString("LW_PERCENT");

                            LinearLayoutLW = (LinearLayout) findViewById(R.id.LinearLayoutLW);

                            // Same thresholds and blink handling as the first group, applied to
                            // LW_PERCENT.
                            if (Double.parseDouble(lwPercent) < 70) {
                                if (Double.parseDouble(lwPercent) < 50) {
                                    if (Double.parseDouble(lwPercent) < 30) {
                                        mHandlerLW.removeCallbacks(m_RunnableLW);
                                        mHandlerLW.postDelayed(m_RunnableLW, 700);
                                    } else {
                                        mHandlerLW.removeCallbacks(m_RunnableLW);
                                        LinearLayoutLW.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_orange));
                                    }
                                } else {
                                    mHandlerLW.removeCallbacks(m_RunnableLW);
                                    LinearLayoutLW.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_yellow));
                                }
                            } else {
                                mHandlerLW.removeCallbacks(m_RunnableLW);
                                LinearLayoutLW.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_green));
                            }

                        }
                    }
                    else {
                        Log.d("WS GetOverview", jObj_Result.getString("Error").toString());
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * One blink tick for the second group's panel: it paints red or white depending on
     * whichColorLW, flips the flag and posts itself again after 700 ms. It keeps running until the
     * status reply or onDestroy removes it. With the flag true at the start, the panel shows red
     * at 700 ms, white at 1400 ms and red again at 2100 ms.
     */
    private final Runnable m_RunnableLW = new Runnable()
    {
        public void run() {

            myViewLW = findViewById(R.id.LinearLayoutLW);
            myViewLW.setBackgroundResource(R.drawable.status_red);

            if (whichColorLW) {
                myViewLW.setBackgroundResource(R.drawable.status_red);
                whichColorLW = false;
            } else {
                myViewLW.setBackgroundResource(R.drawable.status_white);
                whichColorLW = true;
            }

            // Reposting from inside run keeps the loop going; a removeCallbacks call only drops
            // the tick that is currently pending.
            mHandlerLW.postDelayed(m_RunnableLW, 700);

        }
    };

    /**
     * Same blink loop for the first group's panel, driven by whichColorIP1 and mHandlerIP1.
     */
    private final Runnable m_RunnableIP1 = new Runnable()
    {
        public void run() {

            myViewIP1 = findViewById(R.id.LinearLayoutIP1);
            myViewIP1.setBackgroundResource(R.drawable.status_red);

            if (whichColorIP1) {
                myViewIP1.setBackgroundResource(R.drawable.status_red);
                whichColorIP1 = false;
            } else {
                myViewIP1.setBackgroundResource(R.drawable.status_white);
                whichColorIP1 = true;
            }

            // Each tick schedules the next one, so the loop ends only when removeCallbacks is
            // called on mHandlerIP1.
            mHandlerIP1.postDelayed(m_RunnableIP1, 700);

        }
    };

}
