/*
 * Fetches a logistics overview from a web service when the screen is created and again every
 * minute while it is in the foreground, and also records the page visit with a logging service on
 * each resume. Replies come back as local broadcasts; MyReceiver picks them apart by their
 * "return" tag, fills the export and domestic panels from the first row of the reply, and sets
 * each panel's colour from its percentage. When a percentage is below 30, a per-panel Runnable
 * flips that panel between red and white on its own Handler. Tapping a panel stops the refresh
 * loop and opens a detail screen for that panel's fleet id. The fleet ids are replaced by the
 * values in each successful reply.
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

public class Transport_Other_Overview extends AppCompatActivity {

    LinearLayout LinearLayoutExport, LinearLayoutDomestic, LinearLayoutScrap;
    TextView ItemValue01, ItemValue02, ItemValue03, ItemDiff01, ItemDiff02, ItemDiff03;
    TextView ItemDiffPerCent01, ItemDiffPerCent02, ItemDiffPerCent03;
    View v;
    /**
     * Each panel has its own blink Handler, so cancelling one panel's loop leaves the others
     * running. mHandler drives only the one-minute refresh.
     */
    Handler mHandlerExport = new Handler(), mHandlerDomestic = new Handler(), mHandlerScrap = new Handler();
    Handler mHandler = new Handler();
    private String Log_TAG = "Transport Other Overview";
    private Toolbar toolbar;

    /**
     * Company_Id goes unchanged into every detail Intent. The three fleet ids start with these
     * defaults, and a successful overview reply overwrites the export and domestic ones, so a tap
     * uses the latest server value.
     */
    String Company_Id = "I200";
    String Export_Fleet_Id = "I201";
    String Domestic_Fleet_Id = "I202";
    String Scrap_Fleet_Id = "I203";

    //---------------- Set blink -----------------
    public int red1 ;
    public int red2;
    public int color1;
    public int color2;
    public int green1;
    public int green2;
    public int blue1;
    public int blue2;
    ObjectAnimator anim;
    /**
     * Milliseconds between colour flips, so one full red-white cycle of a blinking panel takes
     * 1400 ms.
     */
    static final int INTERVAL = 700;
    /**
     * A true flag means the next tick of that panel's blink loop paints it red, and false means it
     * paints white.
     */
    boolean whichColorExport= true;
    boolean whichColorDomestic = true;
    boolean whichColorScrap = true;
    private View myViewExport;
    private View myViewDomestic;
    private View myViewScrap;
    //-------------------------------------------

    private ViewGroup mContainerView;

    //========= Web Service ===========
    MyReceiver myReceiverObj;
    //=================================

    //========================================================= Overview ==================
    private final Runnable m_Runnable = new Runnable()
    {

        // Rebuilds the overview URL from string resources and starts the request tagged
        // "TransportOtherMain", then reschedules itself. It keeps polling until some caller
        // removes it from mHandler.
        @Override
        public void run()
        {
            String hostWSName = getResources().getString(R.string.hostWSName);
            String agentid = getResources().getString(R.string.agentid);
            String agentcode = getResources().getString(R.string.agentcode);

            //================== Subtract 3 mins from Query Date =============
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
            String dateToday = df.format(c.getTime());
            SimpleDateFormat dfhr = new SimpleDateFormat("HH");
            String getTimehr = dfhr.format(c.getTime());
            SimpleDateFormat dfm = new SimpleDateFormat("mm");
            c.add(Calendar.MINUTE, -3);
            String getTimemin= dfm.format(c.getTime());

            //================= Get overview =================
            String strURL = hostWSName + "/ws/api/Logistic/Get_InternalJob_Main_DA/";
            strURL = strURL + "?agentid=" + agentid;
            strURL = strURL + "&agentcode=" + agentcode;

            // The reply arrives later as a broadcast and is handled only while MyReceiver is
            // registered, between onResume and onPause.
            MyUtilities.StartWebService(Transport_Other_Overview.this, strURL, "TransportOtherMain");

            // Self-repost: each run queues the next one 60 s later, so there is only ever one
            // pending refresh as long as every start goes through removeCallbacks or onResume.
            mHandler.postDelayed(m_Runnable, 60000);    //1 min

        }
    };

    //-------------------------------------Export-----------------------------------------

    private final Runnable m_RunnableExport = new Runnable() {

        // The panel view is looked up again on every tick. The unconditional red set just below is
        // always replaced by the branch, so the visible colour alternates. Trace: flag true gives
        // red and sets false, the next tick gives white and sets true.
        public void run() {
            myViewExport = findViewById(R.id.LinearLayoutExport);
            myViewExport.setBackgroundResource(R.drawable.status_red);

            if(whichColorExport == true){
                myViewExport.setBackgroundResource(R.drawable.status_red);
                whichColorExport = false;
            }else{
                myViewExport.setBackgroundResource(R.drawable.status_white);
                whichColorExport = true;
            }
            // Queues the next flip. The loop ends only when the receiver removes it for a
            // percentage of 30 or more, or in onDestroy.
            mHandlerExport.postDelayed(m_RunnableExport, INTERVAL);

        }
    };

    //----------------------------------Domestic-----------------------------------------

    private final Runnable m_RunnableDomestic = new Runnable() {

        // Same toggle as the export loop, driven by whichColorDomestic on mHandlerDomestic.
        public void run() {
            myViewDomestic = findViewById(R.id.LinearLayoutDomestic);
            myViewDomestic.setBackgroundResource(R.drawable.status_red);

            if(whichColorDomestic == true){
                myViewDomestic.setBackgroundResource(R.drawable.status_red);
                whichColorDomestic = false;
            }else{
                myViewDomestic.setBackgroundResource(R.drawable.status_white);
                whichColorDomestic = true;
            }
            mHandlerDomestic.postDelayed(m_RunnableDomestic, INTERVAL);

        }
    };

    //----------------------------------Scrap-----------------------------------------

    private final Runnable m_RunnableScrap = new Runnable() {

        // Same toggle as the export loop, driven by whichColorScrap on mHandlerScrap.
        public void run() {
            myViewScrap = findViewById(R.id.LinearLayoutScrap);
            myViewScrap.setBackgroundResource(R.drawable.status_red);

            if(whichColorScrap == true){
                myViewScrap.setBackgroundResource(R.drawable.status_red);
                whichColorScrap = false;
            }else{
                myViewScrap.setBackgroundResource(R.drawable.status_white);
                whichColorScrap = true;
            }
            mHandlerScrap.postDelayed(m_RunnableScrap, INTERVAL);

        }
    };


    //--------------------------------------------------------------------------------
    //========================================= Actions ==============================
    public void clickExport(View view) {

        // Stops the refresh before leaving so no poll is queued while the detail screen is in
        // front. onResume queues a new one on return.
        mHandler.removeCallbacks(m_Runnable);

        Intent i = new Intent(Transport_Other_Overview.this, TransportIn_Detail.class);
        i.putExtra("COMPANY_ID", Company_Id);
        // Uses whatever fleet id the field holds now, which is the server's EXPORT_FLEET_ID once a
        // reply has been handled.
        i.putExtra("FLEET_ID", Export_Fleet_Id);
        startActivity(i);
    }

    public void clickDomestic(View view) {

        mHandler.removeCallbacks(m_Runnable);

        Intent i = new Intent(Transport_Other_Overview.this, TransportIn_Detail.class);
        i.putExtra("COMPANY_ID", Company_Id);
        i.putExtra("FLEET_ID", Domestic_Fleet_Id);
        startActivity(i);
    }

    public void clickHelp(View view) {
        mHandler.removeCallbacks(m_Runnable);

        // The help screen receives only a production type of "Logistic", with no company or fleet
        // ids.
        Intent i = new Intent(Transport_Other_Overview.this, Help_Logistic.class);
        i.putExtra("ProductionType", "Logistic");
        startActivity(i);

    }

    public void clickScrap(View view) {

        mHandler.removeCallbacks(m_Runnable);

        // The detail screen gets the scrap fleet id. Unlike the export and domestic ids, the
        // receiver never changes this one.
        Intent i = new Intent(Transport_Other_Overview.this, TransportIn_Detail.class);
        i.putExtra("COMPANY_ID", Company_Id);
        i.putExtra("FLEET_ID", Scrap_Fleet_Id);
        startActivity(i);
    }

    private Boolean exit = false;

    //=============== onCreate ============
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById, including the ones inside the blink
        // Runnables and the receiver.
        setContentView(R.layout.activity_transport__other__overview);

        //在ActionBar顯示返回鍵
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow. Its tap arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);

        //== Web Service
        myReceiverObj = new MyReceiver();

        // Replaces the Handlers made by the field initializers. The blink Runnables post to these
        // fields, so all posting happens on the main-thread Looper.
        mHandler = new Handler();
        mHandlerExport = new Handler();
        mHandlerDomestic = new Handler();
        mHandlerScrap = new Handler();

        //================== Get overview =================
        String strURL;

        String hostWSName = getResources().getString(R.string.hostWSName);
        String service = getResources().getString(R.string.service);
        String agentid = getResources().getString(R.string.agentid);
        String agentcode = getResources().getString(R.string.agentcode);

        //================== Subtract 3 mins from Query Date =============
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        String dateToday = df.format(c.getTime());
        SimpleDateFormat dfhr = new SimpleDateFormat("HH");
        String getTimehr = dfhr.format(c.getTime());
        SimpleDateFormat dfm = new SimpleDateFormat("mm");
        c.add(Calendar.MINUTE, -3);
        String getTimemin= dfm.format(c.getTime());

        //================= Get overview =================
        strURL = hostWSName + "/ws/api/Logistic/Get_InternalJob_Main_DA/";
        strURL = strURL + "?agentid=" + agentid;
        strURL = strURL + "&agentcode=" + agentcode;

        // First request, sent at once. The periodic runs start only from onResume, so the next
        // refresh comes 60 s after the screen resumes.
        MyUtilities.StartWebService(Transport_Other_Overview.this, strURL, "TransportOtherMain");
    }

    @Override
    protected void onResume() {
        // On every resume, sends a visit record with the app name, this page name and the
        // session's employee id and account, then restarts polling.
        String hostWSName = getResources().getString(R.string.hostWSName);
        String agentid = getResources().getString(R.string.agentid);
        String agentcode = getResources().getString(R.string.agentcode);
        String strURL = "" ,
                ips_mib_WS_URL = hostWSName +"/ws/api/IPS/AppLog/" ,
                app_name_param = "?AppName=" + getResources().getString(R.string.app_name2) ,
                page_name_param = "&PageName=Transport_Other_Overview",
                empid_param = "&EmpId="+session.EmpId,
                employee_param = "&Account="+session.UserAccount;
        //=== Record IPS Log
        strURL = ips_mib_WS_URL + app_name_param + page_name_param + empid_param + employee_param;

        //========= Web Service
        strURL = strURL + "&agentid=" + agentid + "&agentcode=" + agentcode;
        // The "IpsLog" reply is only written to the debug log by the receiver; no screen state
        // changes.
        MyUtilities.StartWebService(Transport_Other_Overview.this, strURL, "IpsLog");
        //=======================

        IntentFilter filter = new IntentFilter("IPSWebService");
        // Listens for the "IPSWebService" action, which carries the "return" tag and "data" extras
        // that the receiver reads.
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiverObj, filter);
        // Resuming always queues a fresh refresh. The click handlers and onPause remove it, so two
        // resumes in a row without a pause would be the only way to stack two.
        mHandler.postDelayed(m_Runnable, 60000);    //1 min
        super.onResume();
    }
    @Override
    protected void onPause() {
        // Stops polling and stops listening, so no reply handling touches the UI while the screen
        // is hidden. Replies that arrive while paused are not processed.
        mHandler.removeCallbacks(m_Runnable);

        LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiverObj);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancels the export and domestic blink loops so they stop posting to this activity after
        // it is gone.
        mHandlerExport.removeCallbacks(m_RunnableExport);
        mHandlerDomestic.removeCallbacks(m_RunnableDomestic);
        super.onDestroy();
    }

    //选择菜单
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            //返回按钮
            case android.R.id.home:
                // Stops polling before finishing, so no queued refresh runs after the activity
                // closes.
                mHandler.removeCallbacks(m_Runnable);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    //按下返回鍵触动事件, 這裡會關閉此頁面
    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with the same stop-then-finish sequence as the up
        // arrow.
        mHandler.removeCallbacks(m_Runnable);
        finish();
    }

    //========= Handle Web Service Return Result ================
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String returnWho, resultString;
            TextView ItemTitle;

            // "return" names which request produced the reply, and "data" is the raw JSON text of
            // the response.
            returnWho = intent.getStringExtra("return");
            resultString = intent.getStringExtra("data");

            //===== Overview result
            if (returnWho.equals("TransportOtherMain")) {
                try {
                    JSONObject jObject = new JSONObject(resultString);
                    // A reply counts as good only when ResultTable[0].Result is exactly "OK". Any
                    // other value is shown to the user as a toast.
                    if (jObject.getJSONArray("ResultTable").getJSONObject(0).getString("Result").equals("OK") == true) {

                        JSONArray result = jObject.getJSONArray("Table0");

                        // Only the first row of Table0 is read. An empty table leaves every panel
                        // as it was, with no toast.
                        if(result.length() > 0) {
                            JSONObject jresult = result.getJSONObject(0);
                            String updatetime = "";
                            updatetime = jresult.getString("CREATEDATE");
                            String text_message ="Data Update : " + updatetime;
                            Toast.makeText(Transport_Other_Overview.this, text_message, Toast.LENGTH_SHORT).show();

                            ItemTitle = (TextView) findViewById(R.id.txtUpdate);
                            ItemTitle.setText("Updated:" + updatetime);

                            // == No. 1 Export
                            String getTotal = jresult.getString("EXPORT_TOTAL");
                            String getWorking = jresult.getString("EXPORT_WORKING");
                            String getDiffPerCent = jresult.getString("EXPORT_PERCENT");
                            // Overwrites the export fleet id, so later taps on the export panel
                            // send this server value.
                            Export_Fleet_Id = jresult.getString("EXPORT_FLEET_ID");

                            LinearLayoutExport = (LinearLayout) findViewById(R.id.LinearLayoutExport);
                            // Percentage bands: 70 or more is green, 50 up to 70 is yellow, 30 up
                            // to 50 is orange, and below 30 blinks. For example, 45 passes <70 and
                            // <50 but fails <30, so the panel turns orange. Every branch removes
                            // the blink loop first, so a recovering panel stops flashing. The
                            // blink branch removes before it posts, so repeated replies never
                            // stack two loops.
                            if (Double.parseDouble(getDiffPerCent) < 70) {
                                if (Double.parseDouble(getDiffPerCent) < 50) {
                                    if (Double.parseDouble(getDiffPerCent) < 30) {
                                        mHandlerExport.removeCallbacks(m_RunnableExport);
                                        mHandlerExport.postDelayed(m_RunnableExport, INTERVAL);
                                    } else {
                                        mHandlerExport.removeCallbacks(m_RunnableExport);
                                        LinearLayoutExport.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_orange));
                                    }
                                } else {
                                    mHandlerExport.removeCallbacks(m_RunnableExport);
                                    LinearLayoutExport.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_yellow));
                                }

                            } else {
                                mHandlerExport.removeCallbacks(m_RunnableExport);
                                LinearLayoutExport.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_green));
                            }

                            // The pattern rounds to whole numbers with thousands grouping, for
                            // example 1234.6 shows as "1,235". A percent of 29.5 shows as "30%"
                            // yet still blinks, because the band test above uses the unrounded
                            // value.
                            DecimalFormat myFormatter = new DecimalFormat("#,###,##0");
                            ItemValue01 = (TextView) findViewById(R.id.ItemValueExport);
                            // Float.valueOf throws NumberFormatException on a non-numeric field,
                            // which the catch below handles.
                            ItemValue01.setText(myFormatter.format(Float.valueOf(getWorking)));
                            ItemDiff01 = (TextView) findViewById(R.id.ItemDiffExport);
                            ItemDiff01.setText("Total: " + myFormatter.format(Float.valueOf(getTotal)));
                            ItemDiffPerCent01 = (TextView) findViewById(R.id.ItemDiffPerCentExport);
                            ItemDiffPerCent01.setText(myFormatter.format(Float.valueOf(getDiffPerCent)) + "%");


                            // == No. 3 Domestic
                            String getTotal3 = jresult.getString("DOMESTIC_TOTAL");
                            String getWorking3 = jresult.getString("DOMESTIC_WORKING");
                            String getDiffPerCent3 = jresult.getString("DOMESTIC_PERCENT");
                            // Same overwrite as the export id. A tap on the domestic panel sends
                            // this value from then on.
                            Domestic_Fleet_Id = jresult.getString("DOMESTIC_FLEET_ID");


                            LinearLayoutDomestic = (LinearLayout) findViewById(R.id.LinearLayoutDomestic);
                            // Same bands and loop handling as the export panel, applied to
                            // DOMESTIC_PERCENT with the domestic Handler and Runnable.
                            if (Double.parseDouble(getDiffPerCent3) < 70) {
                                if (Double.parseDouble(getDiffPerCent3) < 50) {
                                    if (Double.parseDouble(getDiffPerCent3) < 30) {
                                        mHandlerDomestic.removeCallbacks(m_RunnableDomestic);
                                        mHandlerDomestic.postDelayed(m_RunnableDomestic, INTERVAL);
                                    } else {
                                        mHandlerDomestic.removeCallbacks(m_RunnableDomestic);
                                        LinearLayoutDomestic.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_orange));
                                    }
                                } else {
                                    mHandlerDomestic.removeCallbacks(m_RunnableDomestic);
                                    LinearLayoutDomestic.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_yellow));

                                }

                            } else {
                                mHandlerDomestic.removeCallbacks(m_RunnableDomestic);
                                LinearLayoutDomestic.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_green));
                            }


                            // Same formatting as the export panel: working count as the main
                            // value, the total below it, and the rounded percentage.
                            ItemValue03 = (TextView) findViewById(R.id.ItemValueDomestic);
                            ItemValue03.setText(myFormatter.format(Float.valueOf(getWorking3)));
                            ItemDiff03 = (TextView) findViewById(R.id.ItemDiffDomestic);
                            ItemDiff03.setText("Total: " + myFormatter.format(Float.valueOf(getTotal3)));
                            ItemDiffPerCent03 = (TextView) findViewById(R.id.ItemDiffPerCentDomestic);
                            ItemDiffPerCent03.setText(myFormatter.format(Float.valueOf(getDiffPerCent3)) + "%");

                        }

                    }else{

                        // Shows the raw Result text so the user sees the service's own status
                        // message.
                        Toast.makeText(Transport_Other_Overview.this, jObject.getJSONArray("ResultTable").getJSONObject(0).getString("Result"), Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException | NumberFormatException e) {
                    // JSON errors and non-numeric values both end here. Any panel updates made
                    // before the failing field stay on screen. For example, a bad DOMESTIC_PERCENT
                    // leaves the export panel already refreshed.
                    Log.d("err" , e.getMessage());
                    Toast.makeText(Transport_Other_Overview.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            //===== IPS log record
            }else if (returnWho.equals("IpsLog")){
                // The log reply is only acknowledged. Its data is not read.
                Log.d("IpsLog Record", "IpsLog Recorded");
            }

        }
    }
    //==========Handle Web Service Return Result ==========================
}
