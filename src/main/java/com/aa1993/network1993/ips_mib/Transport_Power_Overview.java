/*
 * Shows a live dashboard of four transport fleet tiles, fetching one summary row from a web
 * service every minute and colouring each tile by its working percentage. Requests go out through
 * MyUtilities.StartWebService with a tag, and results come back as local broadcasts on the
 * "IPSWebService" action, which MyReceiver sorts by the "return" extra. The receiver is registered
 * in onResume and removed in onPause, while m_Runnable re-posts itself on mHandler every 60
 * seconds. Tiles below 30 percent flash through per-tile Runnables that toggle red and white every
 * INTERVAL milliseconds. Clicking a tile opens TransportIn_Detail with the company id and the
 * fleet id stored from the last response.
 */
package com.aa1993.network1993.ips_mib;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Transport_Power_Overview extends AppCompatActivity {
    private Toolbar toolbar;
    /**
     * Value, total and percent views for the four tiles, in the order WasteIP2, Coal, Biomass,
     * TransferMat; they are looked up again by id on every OK response before their text is set.
     */
    TextView ItemValue01;
    TextView ItemValue02;
    TextView ItemValue03;
    TextView ItemValue04;
    TextView ItemDiff01;
    TextView ItemDiff02;
    TextView ItemDiff03;
    TextView ItemDiff04;
    TextView ItemDiffPerCent01;
    TextView ItemDiffPerCent02;
    TextView ItemDiffPerCent03;
    TextView ItemDiffPerCent04;
    // loop get data
    Handler mHandler = new Handler();
    /**
     * Each flashing Runnable re-posts itself only to its own handler, and removeCallbacks must use
     * that same handler for the flashing to stop.
     */
    Handler mHandlerTransferMat = new Handler();
    Handler mHandlerBiomass = new Handler();
    Handler mHandlerScrap = new Handler();
    Handler mHandlerWasteIP2 = new Handler();
    Handler mHandlerCoal = new Handler();
    /**
     * Sent as the COMPANY_ID and FLEET_ID extras by the click handlers; each OK response replaces
     * the WasteIP2, Coal, Biomass and TransferMat ids, so a click before the first response sends
     * these initial values.
     */
    String Company_Id = "I300";
    String WasteIP2_Fleet_Id = "I304";
    String Coal_Fleet_Id = "I305";
    String Biomass_Fleet_Id = "I306";
    String Scrap_Fleet_Id = "I308";
    String TransferMat_Fleet_Id = "I307";
    /**
     * Tile containers whose background drawable shows the band: green, yellow, orange or flashing
     * red and white.
     */
    LinearLayout LinearLayoutWasteIP2;
    LinearLayout LinearLayoutCoal;
    LinearLayout LinearLayoutBiomass;
    LinearLayout LinearLayoutScrap;
    LinearLayout LinearLayoutTransferMat;
    private String Log_TAG = "TransportIn Overview";

    /**
     * Created once in onCreate, so the same instance is registered in onResume and unregistered in
     * onPause.
     */
    MyReceiver myReceiverObj;
    View v;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport__power__overview);
        // get ToolBar and setSupportActionBar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Enable Toolbar back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        myReceiverObj = new MyReceiver();

        // Replaces the field-initialised handlers; nothing has been posted yet, so no pending
        // callback is lost.
        mHandler = new Handler();
        mHandlerWasteIP2 = new Handler();
        mHandlerCoal = new Handler();
        mHandlerTransferMat = new Handler();
        mHandlerBiomass = new Handler();
        mHandlerScrap = new Handler();
        // Host, agent id and agent code come from string resources, so the endpoint and
        // credentials change without code edits.
        String HostWSName = getResources().getString(R.string.hostWSName);
        String urlWS = getResources().getString(R.string.service);
        String AgentID = getResources().getString(R.string.agentid);
        String AgentCode = getResources().getString(R.string.agentcode);
        // Current datetime
        Calendar Cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String tDate = sdf.format(Cal.getTime());
        SimpleDateFormat sdfHour = new SimpleDateFormat("HH");
        String tHour = sdfHour.format(Cal.getTime());
        SimpleDateFormat sdfMin = new SimpleDateFormat("mm");
        Cal.add(Calendar.MINUTE, -3);
        String tMin = sdfMin.format(Cal.getTime());
        // The request URL is the endpoint path plus agentid and agentcode query parameters, the
        // same URL that m_Runnable rebuilds on each poll.
        String urlValue1 = HostWSName + "/ws/api/Logistic/Get_InternalJob_Main_DAPOWER/";
        String urlValue2 = "?agentid=" + AgentID;
        String urlValue3 = "&agentcode=" + AgentCode;
        String urlValueAll = urlValue1 + urlValue2 + urlValue3;
        // First fetch; the tag "Get_InternalJob_Main_DAPOWER" must match the string MyReceiver
        // compares against the "return" extra, or the response is ignored.
        MyUtilities.StartWebService(this, urlValueAll, "Get_InternalJob_Main_DAPOWER");
    }

    /**
     * Stops the pending poll before leaving; onPause would remove it too, and onResume posts a new
     * one when the user comes back.
     */
    public void clickWasteIP2(View view) {
        mHandler.removeCallbacks(m_Runnable);
        Intent WasteIP2 = new Intent(this, TransportIn_Detail.class);
        WasteIP2.putExtra("COMPANY_ID", Company_Id);
        WasteIP2.putExtra("FLEET_ID", WasteIP2_Fleet_Id);
        startActivity(WasteIP2);
    }

    /**
     * Same pattern as clickWasteIP2, passing the TransferMat fleet id.
     */
    public void clickTransferMat(View view) {
        mHandler.removeCallbacks(m_Runnable);
        Intent TransferMat = new Intent(this, TransportIn_Detail.class);
        TransferMat.putExtra("COMPANY_ID", Company_Id);
        TransferMat.putExtra("FLEET_ID", TransferMat_Fleet_Id);
        startActivity(TransferMat);
    }

    /**
     * Same pattern, passing the Coal fleet id.
     */
    public void clickCoal(View view) {
        mHandler.removeCallbacks(m_Runnable);
        Intent Coal = new Intent(this, TransportIn_Detail.class);
        Coal.putExtra("COMPANY_ID", Company_Id);
        Coal.putExtra("FLEET_ID", Coal_Fleet_Id);
        startActivity(Coal);
    }

    /**
     * Opens the help screen with ProductionType "Logistic"; no fleet id is sent.
     */
    public void clickHelp(View view) {
        mHandler.removeCallbacks(m_Runnable);
        Intent HelpPage = new Intent(this, Help_Logistic.class);
        HelpPage.putExtra("ProductionType", "Logistic");
        startActivity(HelpPage);
    }

    /**
     * Same pattern, passing the Biomass fleet id.
     */
    public void clickBiomass(View view) {
        mHandler.removeCallbacks(m_Runnable);
        Intent Biomass = new Intent(this, TransportIn_Detail.class);
        Biomass.putExtra("COMPANY_ID", Company_Id);
        Biomass.putExtra("FLEET_ID", Biomass_Fleet_Id);
        startActivity(Biomass);
    }

    /**
     * Same pattern, passing the value held in Scrap_Fleet_Id.
     */
    public void clickScrap(View view) {
        mHandler.removeCallbacks(m_Runnable);
        Intent Scrap = new Intent(this, TransportIn_Detail.class);
        Scrap.putExtra("COMPANY_ID", Company_Id);
        Scrap.putExtra("FLEET_ID", Scrap_Fleet_Id);
        startActivity(Scrap);
    }

    // fast flash light
    ObjectAnimator anim;
    /**
     * Delay in milliseconds between colour toggles, so one red-then-white cycle of a flashing tile
     * lasts 1400 ms.
     */
    static final int INTERVAL = 700;

    public int red1;
    public int blue1;
    public int green1;
    public int red2;
    public int blue2;
    public int green2;
    public int color1,color2;

    private ViewGroup mContainerView;
    private View myViewTransferMat;
    private View myViewBiomass;
    private View myViewWasteIP2;
    private View myViewCoal;
    private View myViewScrap;

    /**
     * Each resume sends an "IpsLog" page-visit record, registers the receiver and schedules the
     * next refresh.
     */
    @Override
    protected void onResume() {
        String HostWSName = getResources().getString(R.string.hostWSName);
        String AgentID = getResources().getString(R.string.agentid);
        String AgentCode = getResources().getString(R.string.agentcode);
        String urlValue1 = HostWSName + "/ws/api/IPS/AppLog/";
        String urlValue2 = "?AppName=" + getResources().getString(R.string.app_name2);
        String urlValue3 = "&PageName=Transport_Power_Overview";
        // session values are appended as they stand; the response to this request only produces a
        // debug log line in MyReceiver.
        String urlValue4 = "&EmpId=" + session.EmpId;
        String urlValue5 = "&Account=" + session.UserAccount;
        String urlValue6 = "&agentid=" + AgentID;
        String urlValue7 = "&agentcode=" + AgentCode;
        String urlValueAll = urlValue1 + urlValue2 + urlValue3 + urlValue4 + urlValue5 + urlValue6 + urlValue7;
        MyUtilities.StartWebService(this, urlValueAll, "IpsLog");
        // Only broadcasts with the "IPSWebService" action reach MyReceiver, and only while the
        // activity is between onResume and onPause.
        IntentFilter backgroundFilter = new IntentFilter("IPSWebService");
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiverObj, backgroundFilter);
        // The first poll runs 60 000 ms after resume, and m_Runnable then reschedules itself.
        // Without the removeCallbacks in onPause, each resume would add another polling chain.
        mHandler.postDelayed(m_Runnable, 1000 * 60);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Stopping the poll and unregistering together means no refresh fires while no receiver is
        // listening. The flashing Runnables are not stopped here, so they keep toggling while
        // paused.
        mHandler.removeCallbacks(m_Runnable);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiverObj);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending flash toggles, so none run against a destroyed activity.
        mHandlerWasteIP2.removeCallbacks(m_RunnableWasteIP2);
        mHandlerCoal.removeCallbacks(m_RunnableCoal);
        mHandlerBiomass.removeCallbacks(m_RunnableBiomass);
        mHandlerTransferMat.removeCallbacks(m_RunnableTransferMat);
        super.onDestroy();
    }

    // use for toolbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) // Toolbar home Id
        {
            // Cancels the pending poll before finishing, as every exit path here does.
            mHandler.removeCallbacks(m_Runnable);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on the main thread for each "IPSWebService" broadcast. "return" holds the request tag
     * and "data" the raw JSON body.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String request = intent.getStringExtra("return");
            String response = intent.getStringExtra("data");

            // Tag dispatch: the dashboard payload updates the tiles, the log acknowledgement is
            // only logged, and any other tag is ignored.
            if (request.equals("Get_InternalJob_Main_DAPOWER")) {
                try {
                    Log.d(Log_TAG, response);
                    // Parsing
                    JSONObject jsonRootObject = new JSONObject(response);
                    // The service reports status in ResultTable[0].Result; the data rows in Table0
                    // are read only when that value is "OK".
                    JSONArray jsonArrayTable = jsonRootObject.getJSONArray("ResultTable");
                    JSONObject jsonObject = jsonArrayTable.getJSONObject(0);
                    String Result = jsonObject.getString("Result");
                    if (Result.equals("OK")) {
                        JSONArray jsonArray = jsonRootObject.getJSONArray("Table0");
                        // only the first row is shown
                        if (jsonArray.length() > 0) {
                            JSONObject jsonObj = jsonArray.getJSONObject(0);
                            Toast.makeText(Transport_Power_Overview.this, "Data Update : " + jsonObj.getString("CREATEDATE"), Toast.LENGTH_SHORT).show();
                            TextView tv = (TextView) findViewById(R.id.txtUpdate);
                            String txtUpdate = "Updated:" + jsonObj.getString("CREATEDATE");
                            tv.setText(txtUpdate);
                            // Rounds to whole numbers with grouping, e.g. "1234567.6" becomes
                            // 1,234,568 in a comma-grouping locale; the default HALF_EVEN rounding
                            // turns 2.5 into 2.
                            DecimalFormat formatter = new DecimalFormat("#,###,##0");
                            String WasteIP2_Total = jsonObj.getString("WASTEIP2_TOTAL");
                            String WasteIP2_Alloc = jsonObj.getString("WASTEIP2_WORKING");
                            String WasteIP2_Percent = jsonObj.getString("WASTEIP2_PERCENT");
                            // Stored so that a later clickWasteIP2 opens the fleet the server
                            // reports, not the initial id.
                            WasteIP2_Fleet_Id = jsonObj.getString("WASTEIP2_FLEET_ID");
                            LinearLayoutWasteIP2 = (LinearLayout) findViewById(R.id.LinearLayoutWasteIP2);
                            // Bands are checked from the top down: 75 gives green, 65 yellow, 45
                            // orange and 25 flashing. A value of exactly 70 is green and exactly
                            // 30 is orange, because every test is strictly less-than.
                            if (Double.parseDouble(WasteIP2_Percent) < 70) {
                                if (Double.parseDouble(WasteIP2_Percent) < 50) {
                                    if (Double.parseDouble(WasteIP2_Percent) < 30) {
                                        // Removing before posting keeps at most one pending flash
                                        // chain per tile; without it, each minute's response would
                                        // add another chain and the toggles would speed up.
                                        mHandlerWasteIP2.removeCallbacks(m_RunnableWasteIP2);
                                        mHandlerWasteIP2.postDelayed(m_RunnableWasteIP2, INTERVAL);
                                    } else {
                                        // Leaving the flashing band cancels the toggle first, so
                                        // the solid colour set next is not overwritten 700 ms
                                        // later.
                                        mHandlerWasteIP2.removeCallbacks(m_RunnableWasteIP2);
                                        LinearLayoutWasteIP2.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_orange));
                                    }
                                } else {
                                    mHandlerWasteIP2.removeCallbacks(m_RunnableWasteIP2);
                                    LinearLayoutWasteIP2.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_yellow));
                                }
                            } else {
                                mHandlerWasteIP2.removeCallbacks(m_RunnableWasteIP2);
                                LinearLayoutWasteIP2.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_green));
                            }
                            ItemValue01 = (TextView) findViewById(R.id.ItemValueWasteIP2);
                            // The raw string is parsed as a float, so "12.0" shows as 12; a
                            // non-numeric value throws NumberFormatException and jumps to the
                            // catch below.
                            ItemValue01.setText(formatter.format(Float.valueOf(WasteIP2_Alloc)));
                            ItemDiff01 = (TextView) findViewById(R.id.ItemDiffWasteIP2);
                            ItemDiff01.setText("Total:  " + formatter.format(Float.valueOf(WasteIP2_Total)));
                            ItemDiffPerCent01 = (TextView) findViewById(R.id.ItemDiffPerCentWasteIP2);
                            // The percent is rounded only for display: 29.6 shows as "30%", but
                            // the tile still flashes because the band test above used the
                            // unrounded 29.6.
                            ItemDiffPerCent01.setText(formatter.format(Float.valueOf(WasteIP2_Percent)) + "%");
                            // The Coal tile repeats the WasteIP2 steps with the COAL_ fields, its
                            // own layout, handler and Runnable.
                            String Coal_Total = jsonObj.getString("COAL_TOTAL");
                            String Coal_Alloc = jsonObj.getString("COAL_WORKING");
                            String Coal_Percent = jsonObj.getString("COAL_PERCENT");
                            Coal_Fleet_Id = jsonObj.getString("COAL_FLEET_ID");
                            LinearLayoutCoal = (LinearLayout) findViewById(R.id.LinearLayoutCoal);
                            if (Double.parseDouble(Coal_Percent) < 70) {
                                if (Double.parseDouble(Coal_Percent) < 50) {
                                    if (Double.parseDouble(Coal_Percent) < 30) {
                                        mHandlerCoal.removeCallbacks(m_RunnableCoal);
                                        mHandlerCoal.postDelayed(m_RunnableCoal, INTERVAL);
                                    } else {
                                        mHandlerCoal.removeCallbacks(m_RunnableCoal);
                                        LinearLayoutCoal.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_orange));
                                    }
                                } else {
                                    mHandlerCoal.removeCallbacks(m_RunnableCoal);
                                    LinearLayoutCoal.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_yellow));
                                }
                            } else {
                                mHandlerCoal.removeCallbacks(m_RunnableCoal);
                                LinearLayoutCoal.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_green));
                            }
                            ItemValue02 = (TextView) findViewById(R.id.ItemValueCoal);
                            ItemValue02.setText(formatter.format(Float.valueOf(Coal_Alloc)));
                            ItemDiff02 = (TextView) findViewById(R.id.ItemDiffCoal);
                            ItemDiff02.setText("Total:  " + formatter.format(Float.valueOf(Coal_Total)));
                            ItemDiffPerCent02 = (TextView) findViewById(R.id.ItemDiffPerCentCoal);
                            ItemDiffPerCent02.setText(formatter.format(Float.valueOf(Coal_Percent)) + "%");
                            // The Biomass tile repeats the same steps with the BIOMASS_ fields.
                            String Biomass_Total = jsonObj.getString("BIOMASS_TOTAL");
                            String Biomass_Alloc = jsonObj.getString("BIOMASS_WORKING");
                            String Biomass_Percent = jsonObj.getString("BIOMASS_PERCENT");
                            Biomass_Fleet_Id = jsonObj.getString("BIOMASS_FLEET_ID");
                            LinearLayoutBiomass = (LinearLayout) findViewById(R.id.LinearLayoutBiomass);
                            if (Double.parseDouble(Biomass_Percent) < 70) {
                                if (Double.parseDouble(Biomass_Percent) < 50) {
                                    if (Double.parseDouble(Biomass_Percent) < 30) {
                                        mHandlerBiomass.removeCallbacks(m_RunnableBiomass);
                                        mHandlerBiomass.postDelayed(m_RunnableBiomass, INTERVAL);
                                    } else {
                                        mHandlerBiomass.removeCallbacks(m_RunnableBiomass);
                                        LinearLayoutBiomass.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_orange));
                                    }
                                } else {
                                    mHandlerBiomass.removeCallbacks(m_RunnableBiomass);
                                    LinearLayoutBiomass.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_yellow));
                                }
                            } else {
                                mHandlerBiomass.removeCallbacks(m_RunnableBiomass);
                                LinearLayoutBiomass.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_green));
                            }
                            ItemValue03 = (TextView) findViewById(R.id.ItemValueBiomass);
                            ItemValue03.setText(formatter.format(Float.valueOf(Biomass_Alloc)));
                            ItemDiff03 = (TextView) findViewById(R.id.ItemDiffBiomass);
                            ItemDiff03.setText("Total:  " + formatter.format(Float.valueOf(Biomass_Total)));
                            ItemDiffPerCent03 = (TextView) findViewById(R.id.ItemDiffPerCentBiomass);
                            ItemDiffPerCent03.setText(formatter.format(Float.valueOf(Biomass_Percent)) + "%");
                            // The TransferMat tile repeats the same steps with the TRANSFERMAT_
                            // fields; this is the last tile updated from the row.
                            String TransferMat_Total = jsonObj.getString("TRANSFERMAT_TOTAL");
                            String TransferMat_Alloc = jsonObj.getString("TRANSFERMAT_WORKING");
                            String TransferMat_Percent = jsonObj.getString("TRANSFERMAT_PERCENT");
                            TransferMat_Fleet_Id = jsonObj.getString("TRANSFERMAT_FLEET_ID");
                            LinearLayoutTransferMat = (LinearLayout) findViewById(R.id.LinearLayoutTransferMat);
                            if (Double.parseDouble(TransferMat_Percent) < 70) {
                                if (Double.parseDouble(TransferMat_Percent) < 50) {
                                    if (Double.parseDouble(TransferMat_Percent) < 30) {
                                        mHandlerTransferMat.removeCallbacks(m_RunnableTransferMat);
                                        mHandlerTransferMat.postDelayed(m_RunnableTransferMat, INTERVAL);
                                    } else {
                                        mHandlerTransferMat.removeCallbacks(m_RunnableTransferMat);
                                        LinearLayoutTransferMat.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_orange));
                                    }
                                } else {
                                    mHandlerTransferMat.removeCallbacks(m_RunnableTransferMat);
                                    LinearLayoutTransferMat.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_yellow));
                                }
                            } else {
                                mHandlerTransferMat.removeCallbacks(m_RunnableTransferMat);
                                LinearLayoutTransferMat.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_green));
                            }
                            ItemValue04 = (TextView) findViewById(R.id.ItemValueTransferMat);
                            ItemValue04.setText(formatter.format(Float.valueOf(TransferMat_Alloc)));
                            ItemDiff04 = (TextView) findViewById(R.id.ItemDiffTransferMat);
                            ItemDiff04.setText("Total:  " + formatter.format(Float.valueOf(TransferMat_Total)));
                            ItemDiffPerCent04 = (TextView) findViewById(R.id.ItemDiffPerCentTransferMat);
                            ItemDiffPerCent04.setText(formatter.format(Float.valueOf(TransferMat_Percent)) + "%");
                        }
                    } else {
                        // For a non-OK status, the Result text itself is the message shown, and
                        // the tiles keep their previous values.
                        Toast.makeText(Transport_Power_Overview.this, jsonArrayTable.getJSONObject(0).getString("Result"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException | NumberFormatException e) {
                    Log.d("err", e.getMessage());
                    Toast.makeText(Transport_Power_Overview.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            } else if (request.equals("IpsLog")) {
                Log.d("IpsLog Record", "IpsLog Recorded");
            }
        }
    }

    /**
     * Runs on mHandler's looper, which is the main thread, once a minute. Each run sends the same
     * request as onCreate and reschedules itself, so the chain ends only when removeCallbacks is
     * called.
     */
    private final Runnable m_Runnable = new Runnable() {
        public void run() {
            String AgentID = getResources().getString(R.string.agentid);
            String AgentCode = getResources().getString(R.string.agentcode);
            String HostWSName = getResources().getString(R.string.hostWSName);
            // Current datetime
            Calendar Cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            String tDate = sdf.format(Cal.getTime());
            SimpleDateFormat sdfHour = new SimpleDateFormat("HH");
            String tHour = sdfHour.format(Cal.getTime());
            SimpleDateFormat sdfMin = new SimpleDateFormat("mm");
            Cal.add(Calendar.MINUTE, -3);
            String tMin = sdfMin.format(Cal.getTime());
            String urlValue1 = HostWSName + "/ws/api/Logistic/Get_InternalJob_Main_DAPOWER/";
            String urlValue2 = "?agentid=" + AgentID;
            String urlValue3 = "&agentcode=" + AgentCode;
            String urlValueAll = urlValue1 + urlValue2 + urlValue3;
            MyUtilities.StartWebService(Transport_Power_Overview.this, urlValueAll, "Get_InternalJob_Main_DAPOWER");
            // Re-posting at the end means the next poll is 60 000 ms after this one ran, not after
            // the response arrives.
            mHandler.postDelayed(m_Runnable, 1000 * 60);
        }
    };

//
// WasteIP2
//
    boolean whichColorWasteIP2 = true;
    /**
     * Posted only by the receiver when WasteIP2 is below 30 percent. Each run flips the background
     * and re-posts itself 700 ms later until the receiver or onDestroy removes it.
     */
    private final Runnable m_RunnableWasteIP2 = new Runnable() {

        public void run() {

            // The view is looked up again on every tick and kept in myViewWasteIP2.
            myViewWasteIP2 = findViewById(R.id.LinearLayoutWasteIP2);
            myViewWasteIP2.setBackgroundResource(R.drawable.status_red);

            // whichColorWasteIP2 starts true, so the first tick shows red and the next shows
            // white. The flag persists across flash chains, so a chain started later may begin on
            // white.
            if(whichColorWasteIP2 == true) {
                myViewWasteIP2.setBackgroundResource(R.drawable.status_red);
                whichColorWasteIP2 = false;
            }
            else {
                myViewWasteIP2.setBackgroundResource(R.drawable.status_white);
                whichColorWasteIP2 = true;
            }

            // The self re-post keeps the flashing going; the delay uses the shared INTERVAL.
            mHandlerWasteIP2.postDelayed(m_RunnableWasteIP2, INTERVAL);
        }

    };

//
// Coal
//
    boolean whichColorCoal = true;
    /**
     * Same toggle as m_RunnableWasteIP2 for the Coal tile, using whichColorCoal and mHandlerCoal.
     */
    private final Runnable m_RunnableCoal = new Runnable() {

        public void run() {

            myViewCoal = findViewById(R.id.LinearLayoutCoal);
            myViewCoal.setBackgroundResource(R.drawable.status_red);

            if(whichColorCoal == true) {
                myViewCoal.setBackgroundResource(R.drawable.status_red);
                whichColorCoal = false;
            }
            else {
                myViewCoal.setBackgroundResource(R.drawable.status_white);
                whichColorCoal = true;
            }

            mHandlerCoal.postDelayed(m_RunnableCoal, INTERVAL);
        }

    };

//
// Biomass
//
    boolean whichColorBiomass = true;
    /**
     * Same toggle for the Biomass tile, using whichColorBiomass and mHandlerBiomass.
     */
    private final Runnable m_RunnableBiomass = new Runnable() {

        public void run() {

            myViewBiomass = findViewById(R.id.LinearLayoutBiomass);
            myViewBiomass.setBackgroundResource(R.drawable.status_red);

            if(whichColorBiomass == true) {
                myViewBiomass.setBackgroundResource(R.drawable.status_red);
                whichColorBiomass = false;
            }
            else {
                myViewBiomass.setBackgroundResource(R.drawable.status_white);
                whichColorBiomass = true;
            }

            mHandlerBiomass.postDelayed(m_RunnableBiomass, INTERVAL);
        }

    };

//
// TransferMat
//
    boolean whichColorTransferMat = true;
    /**
     * Same toggle for the TransferMat tile, using whichColorTransferMat and mHandlerTransferMat.
     */
    private final Runnable m_RunnableTransferMat = new Runnable() {

        public void run() {

            myViewTransferMat = findViewById(R.id.LinearLayoutTransferMat);
            myViewTransferMat.setBackgroundResource(R.drawable.status_red);

            if(whichColorTransferMat == true) {
                myViewTransferMat.setBackgroundResource(R.drawable.status_red);
                whichColorTransferMat = false;
            }
            else {
                myViewTransferMat.setBackgroundResource(R.drawable.status_white);
                whichColorTransferMat = true;
            }

            mHandlerTransferMat.postDelayed(m_RunnableTransferMat, INTERVAL);
        }

    };

//
// Scrap
//
    boolean whichColorScrap = true;
    /**
     * Same toggle for the Scrap tile, using whichColorScrap and mHandlerScrap.
     */
    private final Runnable m_RunnableScrap = new Runnable() {

        public void run() {

            myViewScrap = findViewById(R.id.LinearLayoutScrap);
            myViewScrap.setBackgroundResource(R.drawable.status_red);

            if(whichColorScrap == true) {
                myViewScrap.setBackgroundResource(R.drawable.status_red);
                whichColorScrap = false;
            }
            else {
                myViewScrap.setBackgroundResource(R.drawable.status_white);
                whichColorScrap = true;
            }

            mHandlerScrap.postDelayed(m_RunnableScrap, INTERVAL);
        }

    };

    private Boolean exit = false;
    /**
     * Stops the minute poll and finishes directly instead of calling super, matching the toolbar
     * home action.
     */
    @Override
    public void onBackPressed() {
        mHandler.removeCallbacks(m_Runnable);
        finish();
    }

}
