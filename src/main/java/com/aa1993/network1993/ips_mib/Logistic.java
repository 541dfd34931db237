/*
 * Shows vehicle counts for four company groups: each has a total plus a count and a share for six
 * categories. onCreate and every refresh tap send the "GetOverview" request and show a progress
 * dialog. CallWebService, registered in onCreate and unregistered in onDestroy, closes that dialog
 * and writes each response row into the group whose Company_ID it matches. Tapping a group opens
 * that group's detail screen. Every onResume also sends an "IpsLog" request, and the receiver
 * ignores its reply.
 */
package com.aa1993.network1993.ips_mib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing OnClickListener lets one onClick method serve both the refresh icon and the four
 * group layouts.
 */
public class Logistic extends Activity implements View.OnClickListener {

    /**
     * Each group g1 to g4 has a total view plus n (count) and p (share) views for six categories,
     * in this order: TotalWorking, TotalAvailablePlan, TotalAvailable, TotalRepair, TotalWaitSell
     * and TotalOther. g1 is filled from Company_ID "I100", g2 from "I200", g3 from "I300" and g4
     * from "O500".
     */
    TextView text_g1_total;
    TextView text_g1_n1;TextView text_g1_p1;
    TextView text_g1_n2;TextView text_g1_p2;
    TextView text_g1_n3;TextView text_g1_p3;
    TextView text_g1_n4;TextView text_g1_p4;
    TextView text_g1_n5;TextView text_g1_p5;
    TextView text_g1_n6;TextView text_g1_p6;

    TextView text_g2_total;
    TextView text_g2_n1;TextView text_g2_p1;
    TextView text_g2_n2;TextView text_g2_p2;
    TextView text_g2_n3;TextView text_g2_p3;
    TextView text_g2_n4;TextView text_g2_p4;
    TextView text_g2_n5;TextView text_g2_p5;
    TextView text_g2_n6;TextView text_g2_p6;

    TextView text_g3_total;
    TextView text_g3_n1;TextView text_g3_p1;
    TextView text_g3_n2;TextView text_g3_p2;
    TextView text_g3_n3;TextView text_g3_p3;
    TextView text_g3_n4;TextView text_g3_p4;
    TextView text_g3_n5;TextView text_g3_p5;
    TextView text_g3_n6;TextView text_g3_p6;

    TextView text_g4_total;
    TextView text_g4_n1;TextView text_g4_p1;
    TextView text_g4_n2;TextView text_g4_p2;
    TextView text_g4_n3;TextView text_g4_p3;
    TextView text_g4_n4;TextView text_g4_p4;
    TextView text_g4_n5;TextView text_g4_p5;
    TextView text_g4_n6;TextView text_g4_p6;

    /**
     * Holds the dialog from the latest overview request. Each request replaces the reference, and
     * a "GetOverview" reply dismisses whichever dialog it points to if that dialog is still
     * showing.
     */
    ProgressDialog processDialog;
    /**
     * Kept in a field so that onDestroy can unregister the same instance that onCreate registered.
     */
    CallWebService WSCaller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistic);
        // The back icon only closes this screen; the receiver stays registered until onDestroy.
        ImageView imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WSCaller = new CallWebService();
        // Registered until onDestroy, so an overview reply that arrives while paused still closes
        // the dialog and fills the figures.
        LocalBroadcastManager.getInstance(this).registerReceiver(WSCaller, new IntentFilter("IPSWebService"));

        // Each id must exist in activity_logistic. findViewById returns null for a missing id, and
        // the receiver's later setText call on that field would then throw.
        text_g1_total = (TextView) findViewById(R.id.textViewG1Total);
        text_g1_n1 = (TextView) findViewById(R.id.textViewG1N1);
        text_g1_p1 = (TextView) findViewById(R.id.textViewG1P1);
        text_g1_n2 = (TextView) findViewById(R.id.textViewG1N2);
        text_g1_p2 = (TextView) findViewById(R.id.textViewG1P2);
        text_g1_n3 = (TextView) findViewById(R.id.textViewG1N3);
        text_g1_p3 = (TextView) findViewById(R.id.textViewG1P3);
        text_g1_n4 = (TextView) findViewById(R.id.textViewG1N4);
        text_g1_p4 = (TextView) findViewById(R.id.textViewG1P4);
        text_g1_n5 = (TextView) findViewById(R.id.textViewG1N5);
        text_g1_p5 = (TextView) findViewById(R.id.textViewG1P5);
        text_g1_n6 = (TextView) findViewById(R.id.textViewG1N6);
        text_g1_p6 = (TextView) findViewById(R.id.textViewG1P6);

        text_g2_total = (TextView) findViewById(R.id.textViewG2Total);
        text_g2_n1 = (TextView) findViewById(R.id.textViewG2N1);
        text_g2_p1 = (TextView) findViewById(R.id.textViewG2P1);
        text_g2_n2 = (TextView) findViewById(R.id.textViewG2N2);
        text_g2_p2 = (TextView) findViewById(R.id.textViewG2P2);
        text_g2_n3 = (TextView) findViewById(R.id.textViewG2N3);
        text_g2_p3 = (TextView) findViewById(R.id.textViewG2P3);
        text_g2_n4 = (TextView) findViewById(R.id.textViewG2N4);
        text_g2_p4 = (TextView) findViewById(R.id.textViewG2P4);
        text_g2_n5 = (TextView) findViewById(R.id.textViewG2N5);
        text_g2_p5 = (TextView) findViewById(R.id.textViewG2P5);
        text_g2_n6 = (TextView) findViewById(R.id.textViewG2N6);
        text_g2_p6 = (TextView) findViewById(R.id.textViewG2P6);

        text_g3_total = (TextView) findViewById(R.id.textViewG3Total);
        text_g3_n1 = (TextView) findViewById(R.id.textViewG3N1);
        text_g3_p1 = (TextView) findViewById(R.id.textViewG3P1);
        text_g3_n2 = (TextView) findViewById(R.id.textViewG3N2);
        text_g3_p2 = (TextView) findViewById(R.id.textViewG3P2);
        text_g3_n3 = (TextView) findViewById(R.id.textViewG3N3);
        text_g3_p3 = (TextView) findViewById(R.id.textViewG3P3);
        text_g3_n4 = (TextView) findViewById(R.id.textViewG3N4);
        text_g3_p4 = (TextView) findViewById(R.id.textViewG3P4);
        text_g3_n5 = (TextView) findViewById(R.id.textViewG3N5);
        text_g3_p5 = (TextView) findViewById(R.id.textViewG3P5);
        text_g3_n6 = (TextView) findViewById(R.id.textViewG3N6);
        text_g3_p6 = (TextView) findViewById(R.id.textViewG3P6);

        text_g4_total = (TextView) findViewById(R.id.textViewG4Total);
        text_g4_n1 = (TextView) findViewById(R.id.textViewG4N1);
        text_g4_p1 = (TextView) findViewById(R.id.textViewG4P1);
        text_g4_n2 = (TextView) findViewById(R.id.textViewG4N2);
        text_g4_p2 = (TextView) findViewById(R.id.textViewG4P2);
        text_g4_n3 = (TextView) findViewById(R.id.textViewG4N3);
        text_g4_p3 = (TextView) findViewById(R.id.textViewG4P3);
        text_g4_n4 = (TextView) findViewById(R.id.textViewG4N4);
        text_g4_p4 = (TextView) findViewById(R.id.textViewG4P4);
        text_g4_n5 = (TextView) findViewById(R.id.textViewG4N5);
        text_g4_p5 = (TextView) findViewById(R.id.textViewG4P5);
        text_g4_n6 = (TextView) findViewById(R.id.textViewG4N6);
        text_g4_p6 = (TextView) findViewById(R.id.textViewG4P6);

        // add click listener
        findViewById(R.id.imageViewRefresh).setOnClickListener(this);
        // All four group layouts and the refresh icon share this activity's onClick.
        findViewById(R.id.layoutGroup1).setOnClickListener(this);
        findViewById(R.id.layoutGroup2).setOnClickListener(this);
        findViewById(R.id.layoutGroup3).setOnClickListener(this);
        findViewById(R.id.layoutGroup4).setOnClickListener(this);

        // The dialog is shown right after the request starts. The receiver dismisses it only if it
        // is still showing, so a reply is handled the same way whatever the timing.
        String hostName = getResources().getString(R.string.hostWSName);
        String urlWSDate = hostName + "/ws/api/Logistic/Get_Overview/";
        urlWSDate = urlWSDate + "?AgentId=YOUR_AGENT_ID";
        urlWSDate = urlWSDate + "&AgentCode=YOUR_AGENT_CODE";
        MyUtilities.StartWebService(Logistic.this, urlWSDate,"GetOverview");
        processDialog = ProgressDialog.show(Logistic.this, "Please wait", "Loading data ...");
    }

    /**
     * Branches on the tapped view's id; any id not listed does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Repeats the onCreate request and shows a new dialog, reassigning processDialog so
            // the next reply dismisses this one.
            case R.id.imageViewRefresh:
                String hostName = getResources().getString(R.string.hostWSName);
                String urlWSDate = hostName + "/ws/api/Logistic/Get_Overview/";
                urlWSDate = urlWSDate + "?AgentId=YOUR_AGENT_ID";
                urlWSDate = urlWSDate + "&AgentCode=YOUR_AGENT_CODE";
                MyUtilities.StartWebService(Logistic.this, urlWSDate,"GetOverview");
                processDialog = ProgressDialog.show(Logistic.this, "Please wait", "Loading data ...");
                break;
            // Group 1 opens TransportIn_Overview with COMPANY_ID "I100", the same id whose
            // response row fills group 1.
            case R.id.layoutGroup1 :
                Log.d("Layout Click","OK");
                Intent intent1 = new Intent(Logistic.this, TransportIn_Overview.class);
                intent1.putExtra("COMPANY_ID", "I100");
                startActivity(intent1);
                break;
            // Group 2 opens Transport_Other_Overview with COMPANY_ID "I200".
            case R.id.layoutGroup2:
                Intent intent2 = new Intent(Logistic.this, Transport_Other_Overview.class);
                intent2.putExtra("COMPANY_ID", "I200");
                startActivity(intent2);
                break;
            // Group 3 opens Transport_Power_Overview without any extra.
            case R.id.layoutGroup3:
                Intent intent3 = new Intent(Logistic.this, Transport_Power_Overview.class);
                startActivity(intent3);
                break;
            // Group 4 opens LogisticBHL with COMPANY_ID "I300".
            case R.id.layoutGroup4:
                Intent intent4 = new Intent(Logistic.this, LogisticBHL.class);
                intent4.putExtra("COMPANY_ID", "I300");
                startActivity(intent4);
                break;
        }
    }

    /**
     * Runs on first start and on every return to this screen, for example after coming back from a
     * group's detail screen. Each time it sends one usage-log request that carries the page name
     * "Logistic_Overview", session.EmpId, session.UserAccount and the agent values from resources.
     */
    @Override
    protected void onResume() {

        String hostName = getResources().getString(R.string.hostWSName);
        String agentid = getResources().getString(R.string.agentid);
        String agentcode = getResources().getString(R.string.agentcode);
        String urlWSlog = hostName + "/ws/api/IPS/AppLog/";
        urlWSlog += "?AppName=" + getResources().getString(R.string.app_name2) +
                "&PageName=Logistic_Overview" +
                "&EmpId=" + session.EmpId +
                "&Account=" + session.UserAccount +
                "&agentid=" + agentid + "&agentcode=" + agentcode;
        // The "IpsLog" tag is not "GetOverview", so CallWebService does nothing with this reply
        // and the progress dialog is not affected.
        MyUtilities.StartWebService(Logistic.this, urlWSlog,"IpsLog");

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate; after this, no overview reply can reach the views.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(WSCaller);
        super.onDestroy();
    }

    /**
     * Receives every "IPSWebService" broadcast on this screen but acts only on the "GetOverview"
     * tag.
     */
    private class CallWebService extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast on this filter must carry a "return" string, because equals is
            // called on it directly.
            String IntentType = intent.getStringExtra("return");
            String datajson = intent.getStringExtra("data");

            if (IntentType.equals("GetOverview")){
                // The dialog is closed before parsing, so it goes away even when the reply cannot
                // be parsed or reports an error.
                if (processDialog != null && processDialog.isShowing()) {
                    processDialog.dismiss();
                }
                try {
                    // Expected shape: an object with "ResultTable", whose first element has
                    // "Result" (and "Error" when Result is not OK), and "Table0", an array with
                    // one row per company. An empty ResultTable makes getJSONObject(0) throw
                    // JSONException, which the catch below handles.
                    JSONObject jObjResponse = new JSONObject(datajson);
                    JSONArray jArrTable = jObjResponse.getJSONArray("ResultTable");
                    JSONObject objResult = jArrTable.getJSONObject(0);
                    String strResult = objResult.getString("Result").toString();
                    // Only the exact string "OK" counts as success; any other value takes the
                    // error branch and changes no views.
                    if (strResult.equals("OK")){
                        JSONArray jArraySumHDs = jObjResponse.getJSONArray("Table0");
                        // formatter prints whole numbers with comma grouping, so 1234.0 becomes
                        // "1,234". formatterP multiplies by 100 and keeps one decimal, so 0.7531
                        // becomes "75.3%".
                        DecimalFormat formatter = new DecimalFormat("#,###,##0");
                        DecimalFormat formatterP = new DecimalFormat("#,###,##0.0%");
                        // Looked up once and rewritten by every row, so after the loop it shows
                        // the LastUpdate of the last row in Table0.
                        TextView lastUpdate = (TextView) findViewById(R.id.textViewLastupdate);
                        for(int i = 0; i < jArraySumHDs.length(); i ++){
                            JSONObject objResponseinRaw = jArraySumHDs.getJSONObject(i);
                            String company_id = objResponseinRaw.getString("Company_ID");
                            lastUpdate.setText("Last Update " + objResponseinRaw.getString("LastUpdate"));
                            // Reset for each row. Every case reads all seven numbers before
                            // writing any view. getDouble throws JSONException for a missing or
                            // non-numeric key, which ends the loop: groups from earlier rows keep
                            // their new text and later rows are not applied.
                            double totalTruck = 0.00;double totalWorking = 0.00;double totalAvailable = 0.00;double totalAvailablePlan = 0.00;
                            double totalRepair = 0.00;double totalWaitSell = 0.00;double totalOther = 0.00;
                            // Company_ID picks the target group by exact match; rows with any
                            // other id fall through and change nothing except the last-update
                            // label.
                            switch (company_id){
                                case "I100":
                                    totalTruck = objResponseinRaw.getDouble("TotalTruck");
                                    totalWorking = objResponseinRaw.getDouble("TotalWorking");
                                    totalAvailable = objResponseinRaw.getDouble("TotalAvailable");
                                    totalRepair = objResponseinRaw.getDouble("TotalRepair");
                                    totalWaitSell = objResponseinRaw.getDouble("TotalWaitSell");
                                    totalAvailablePlan = objResponseinRaw.getDouble("TotalAvailablePlan");
                                    totalOther = objResponseinRaw.getDouble("TotalOther");

                                    //Set Total
                                    text_g1_total.setText("ทั้งหมด " + formatter.format(totalTruck) + " คัน");

                                    //Set Working
                                    text_g1_n1.setText(formatter.format(totalWorking));
                                    // Shares are computed against the vehicles not waiting to be
                                    // sold. Example: TotalTruck 120, TotalWaitSell 20 and
                                    // TotalWorking 75 give 75 / (120 - 20) = 0.75, shown as
                                    // "75.0%". When TotalTruck equals TotalWaitSell the divisor is
                                    // 0.0, so the result is Infinity or NaN, which DecimalFormat
                                    // prints with its infinity or NaN symbol.
                                    text_g1_p1.setText(formatterP.format(totalWorking / (totalTruck-totalWaitSell)));

                                    //Set Available
                                    text_g1_n2.setText(formatter.format(totalAvailablePlan));
                                    // The second line shows TotalAvailablePlan and the third shows
                                    // TotalAvailable; both use the same base as the working share.
                                    text_g1_p2.setText(formatterP.format(totalAvailablePlan / (totalTruck-totalWaitSell)));

                                    //Set Available
                                    text_g1_n3.setText(formatter.format(totalAvailable));
                                    text_g1_p3.setText(formatterP.format(totalAvailable / (totalTruck-totalWaitSell)));

                                    //Set Repair
                                    text_g1_n4.setText(formatter.format(totalRepair));
                                    text_g1_p4.setText(formatterP.format(totalRepair / (totalTruck-totalWaitSell)));

                                    //Set Wait To Sell
                                    text_g1_n5.setText(formatter.format(totalWaitSell));
                                    // The waiting-to-sell line gets an empty share, because that
                                    // count is already subtracted from the base.
                                    text_g1_p5.setText("");

                                    //Set Other
                                    text_g1_n6.setText(formatter.format(totalOther));
                                    // The "other" share uses the same TotalTruck minus
                                    // TotalWaitSell base as the other categories.
                                    text_g1_p6.setText(formatterP.format(totalOther / (totalTruck-totalWaitSell)));
                                    break;
                                // Same reads and formulas as the I100 case, written into group 2's
                                // views.
                                case "I200":
                                    totalTruck = objResponseinRaw.getDouble("TotalTruck");
                                    totalWorking = objResponseinRaw.getDouble("TotalWorking");
                                    totalAvailable = objResponseinRaw.getDouble("TotalAvailable");
                                    totalRepair = objResponseinRaw.getDouble("TotalRepair");
                                    totalWaitSell = objResponseinRaw.getDouble("TotalWaitSell");
                                    totalAvailablePlan = objResponseinRaw.getDouble("TotalAvailablePlan");
                                    totalOther = objResponseinRaw.getDouble("TotalOther");

                                    //Set Total
                                    text_g2_total.setText("ทั้งหมด " + formatter.format(totalTruck) + " คัน");

                                    //Set Working
                                    text_g2_n1.setText(formatter.format(totalWorking));
                                    text_g2_p1.setText(formatterP.format(totalWorking / (totalTruck-totalWaitSell)));

                                    //Set Available
                                    text_g2_n2.setText(formatter.format(totalAvailablePlan));
                                    text_g2_p2.setText(formatterP.format(totalAvailablePlan / (totalTruck-totalWaitSell)));

                                    //Set Available
                                    text_g2_n3.setText(formatter.format(totalAvailable));
                                    text_g2_p3.setText(formatterP.format(totalAvailable / (totalTruck-totalWaitSell)));

                                    //Set Repair
                                    text_g2_n4.setText(formatter.format(totalRepair));
                                    text_g2_p4.setText(formatterP.format(totalRepair / (totalTruck-totalWaitSell)));

                                    //Set Wait To Sell
                                    text_g2_n5.setText(formatter.format(totalWaitSell));
                                    text_g2_p5.setText("");

                                    //Set Other
                                    text_g2_n6.setText(formatter.format(totalOther));
                                    text_g2_p6.setText(formatterP.format(totalOther / (totalTruck-totalWaitSell)));
                                    break;
                                // Same reads and formulas as the I100 case, written into group 3's
                                // views.
                                case "I300":
                                    totalTruck = objResponseinRaw.getDouble("TotalTruck");
                                    totalWorking = objResponseinRaw.getDouble("TotalWorking");
                                    totalAvailable = objResponseinRaw.getDouble("TotalAvailable");
                                    totalRepair = objResponseinRaw.getDouble("TotalRepair");
                                    totalWaitSell = objResponseinRaw.getDouble("TotalWaitSell");
                                    totalAvailablePlan = objResponseinRaw.getDouble("TotalAvailablePlan");
                                    totalOther = objResponseinRaw.getDouble("TotalOther");

                                    //Set Total
                                    text_g3_total.setText("ทั้งหมด " + formatter.format(totalTruck) + " คัน");

                                    //Set Working
                                    text_g3_n1.setText(formatter.format(totalWorking));
                                    text_g3_p1.setText(formatterP.format(totalWorking / (totalTruck-totalWaitSell)));

                                    //Set Available
                                    text_g3_n2.setText(formatter.format(totalAvailablePlan));
                                    text_g3_p2.setText(formatterP.format(totalAvailablePlan / (totalTruck-totalWaitSell)));

                                    //Set Available
                                    text_g3_n3.setText(formatter.format(totalAvailable));
                                    text_g3_p3.setText(formatterP.format(totalAvailable / (totalTruck-totalWaitSell)));

                                    //Set Repair
                                    text_g3_n4.setText(formatter.format(totalRepair));
                                    text_g3_p4.setText(formatterP.format(totalRepair / (totalTruck-totalWaitSell)));

                                    //Set Wait To Sell
                                    text_g3_n5.setText(formatter.format(totalWaitSell));
                                    text_g3_p5.setText("");

                                    //Set Other
                                    text_g3_n6.setText(formatter.format(totalOther));
                                    text_g3_p6.setText(formatterP.format(totalOther / (totalTruck-totalWaitSell)));
                                    break;
                                // Rows with Company_ID "O500" fill group 4 using the same reads
                                // and formulas.
                                case "O500":
                                    totalTruck = objResponseinRaw.getDouble("TotalTruck");
                                    totalWorking = objResponseinRaw.getDouble("TotalWorking");
                                    totalAvailable = objResponseinRaw.getDouble("TotalAvailable");
                                    totalRepair = objResponseinRaw.getDouble("TotalRepair");
                                    totalWaitSell = objResponseinRaw.getDouble("TotalWaitSell");
                                    totalAvailablePlan = objResponseinRaw.getDouble("TotalAvailablePlan");
                                    totalOther = objResponseinRaw.getDouble("TotalOther");

                                    //Set Total
                                    text_g4_total.setText("ทั้งหมด " + formatter.format(totalTruck) + " คัน");

                                    //Set Working
                                    text_g4_n1.setText(formatter.format(totalWorking));
                                    text_g4_p1.setText(formatterP.format(totalWorking / (totalTruck-totalWaitSell)));

                                    //Set Available
                                    text_g4_n2.setText(formatter.format(totalAvailablePlan));
                                    text_g4_p2.setText(formatterP.format(totalAvailablePlan / (totalTruck-totalWaitSell)));

                                    //Set Available
                                    text_g4_n3.setText(formatter.format(totalAvailable));
                                    text_g4_p3.setText(formatterP.format(totalAvailable / (totalTruck-totalWaitSell)));

                                    //Set Repair
                                    text_g4_n4.setText(formatter.format(totalRepair));
                                    text_g4_p4.setText(formatterP.format(totalRepair / (totalTruck-totalWaitSell)));

                                    //Set Wait To Sell
                                    text_g4_n5.setText(formatter.format(totalWaitSell));
                                    text_g4_p5.setText("");

                                    //Set Other
                                    text_g4_n6.setText(formatter.format(totalOther));
                                    text_g4_p6.setText(formatterP.format(totalOther / (totalTruck-totalWaitSell)));
                                    break;
                            }

                        }

                    } else {
                        // Error path: the server's Error text goes to the debug log, and all views
                        // keep their earlier values.
                        String strError = objResult.getString("Error").toString();
                        Log.d("WS GetOverview", strError);
                    }
                } catch (JSONException e) {
                    // Parse failures only print the stack trace; views keep whatever was set
                    // before the exception was thrown.
                    e.printStackTrace();
                }

            }
        }
    }

}
