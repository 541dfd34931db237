/*
 * Shows a live transport dashboard in which each fleet tile displays how many units are working,
 * the fleet total and the working percentage, and is coloured by that percentage. A summary
 * request goes out once in onCreate, and then every minute through m_Runnable on mHandler while
 * the screen is in the foreground. The reply comes back as a local broadcast to MyReceiver, which
 * parses the JSON, fills the tiles and starts or stops a per-tile blinking runnable for fleets
 * under 30%. onResume registers the receiver and schedules polling, and onPause undoes both. Tile
 * clicks stop polling and open the detail screen with company and fleet id extras.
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

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransportIn_Overview extends AppCompatActivity {
    private ViewGroup mContainerView;
    private Toolbar toolbar;
    /**
     * mHandler drives the one-minute polling loop, and each other Handler drives the blinking
     * runnable of one tile. A no-argument Handler binds to the Looper of the thread that creates
     * it, so the runnables run on the UI thread and may touch views directly.
     */
    Handler mHandler = new Handler();
    Handler mHandlerPulpDyer = new Handler();
    Handler mHandlerLog = new Handler();
    Handler mHandlerChip = new Handler();
    Handler mHandlerWasteIP1 = new Handler();
    Handler mHandlerBiomass  = new Handler();
    Handler mHandlerScrap = new Handler();
    Handler mHandlerTransferMat  = new Handler();
    Handler mHandlerWasteIP2  = new Handler();
    Handler mHandlerCoal  = new Handler();

    /**
     * These ids are sent as extras to the detail screen. The fleet ids start from these defaults
     * and are replaced by the *_FLEET_ID values of each successful reply, so a tile clicked before
     * the first reply sends the default id.
     */
    String Company_Id = "I100";
    String Log_Fleet_Id = "I101";
    String Chip_Fleet_Id = "I102";
    String WasteIP1_Fleet_Id = "I103";
    String WasteIP2_Fleet_Id = "I104";
    String Coal_Fleet_Id = "I105";
    String Biomass_Fleet_Id = "I106";
    String Scrap_Fleet_Id = "I107";
    String TransferMat_Fleet_Id = "I108";


    private String Log_TAG = "TransportIn Overview";

    /**
     * Blink phase of each tile: true means the next tick paints red and false means it paints
     * white. The flags start true, so a fresh blink opens on red. They are not reset when blinking
     * stops, so a restarted blink may open on white.
     */
    boolean whichColorLog = true;
    boolean whichColorChip = true;
    boolean whichColorTransferMat = true;
    boolean whichColorWasteIP2 = true;
    boolean whichColorCoal = true;
    boolean whichColorWasteIP1 = true;
    boolean whichColorPulpDryer= true;
    boolean whichColorBiomass = true;
    boolean whichColorScrap = true;

    /**
     * These views are looked up again on every reply. The number suffixes do not follow the tile
     * order: 01 is WasteIP1, 02 is Chip, 03 is Log, 04 is TransferMat, 05 is Coal and 06 is
     * Biomass.
     */
    TextView ItemValue01  ;
    TextView ItemDiff01 ;
    TextView ItemDiffPerCent01 ;

    TextView ItemValue02  ;
    TextView ItemDiff02 ;
    TextView ItemDiffPerCent02 ;

    TextView ItemValue03 ;
    TextView ItemDiff03 ;
    TextView ItemDiffPerCent03 ;

    TextView ItemValue04 ;
    TextView ItemDiff04 ;
    TextView ItemDiffPerCent04 ;

    TextView ItemValue05 ;
    TextView ItemDiff05 ;
    TextView ItemDiffPerCent05 ;

    TextView ItemValue06 ;
    TextView ItemDiff06 ;
    TextView ItemDiffPerCent06 ;

    TextView ItemValue07 ;
    TextView ItemDiff07 ;
    TextView ItemDiffPerCent07 ;

    /**
     * Tile containers whose background shows the percentage band; they are re-fetched by id on
     * each reply before they are coloured.
     */
    LinearLayout LinearLayoutLog;
    LinearLayout LinearLayoutChip;
    LinearLayout LinearLayoutTransferMat;
    LinearLayout LinearLayoutCoal;
    LinearLayout LinearLayoutWasteIP1;
    LinearLayout LinearLayoutWasteIP2;
    LinearLayout LinearLayoutBiomass;
    LinearLayout LinearLayoutScrap;

    /**
     * Created in onCreate and registered or unregistered in onResume and onPause, so broadcasts
     * sent while the activity is paused do not reach it.
     */
    MyReceiver myReceiverObj;

    public int color1 = 0;
    public int color2 = 0;
    public int red1 = 0;
    public int red2 = 0;
    public int blue1 = 0;
    public int blue2 = 0;
    public int green1 = 0;
    public int green2 = 0;

    ObjectAnimator anim;

    View v ;
    private View myViewLog;
    private View myViewChip;
    private View myViewTransferMat;
    private View myViewCoal;
    private View myViewWasteIP1;
    private View myViewWasteIP2;
    private View myViewPulpDryer;
    private View myViewBiomass;
    private View myViewScrap;

    /**
     * Half-period of a blink in milliseconds: red for 700 ms, then white for 700 ms, so a full
     * cycle takes 1.4 s.
     */
    static final int INTERVAL = 700;

    private Boolean exit = false;

    /**
     * Polling task: it builds the summary request URL from string resources and the agent
     * credentials, starts the web service call and re-posts itself. Because it reschedules itself,
     * it keeps running until mHandler.removeCallbacks(m_Runnable) is called.
     */
    private final Runnable m_Runnable = new Runnable()
    {
        @Override
        public void run() {
            String hostWS;
            String service;
            String agentid;
            String agentcode;
            String WSName;

            hostWS = getResources().getString(R.string.hostWSName);
            agentid = getResources().getString(R.string.agentid);
            agentcode = getResources().getString(R.string.agentcode);
            final Calendar c = Calendar.getInstance();
            DateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            String formattedDate = formatter.format(c.getTime());
            formatter = new SimpleDateFormat("HH");
            String formattedHour1 = formatter.format(c.getTime());
            formatter = new SimpleDateFormat("mm");
            c.add(Calendar.MINUTE, -3);
            String formattedHour12 = formatter.format(c.getTime());
            // The receiver recognizes this reply by matching "TransportInMain" in the broadcast's
            // "return" extra, so this name and the string checked in MyReceiver must stay
            // identical.
            WSName = "TransportInMain";
            service = hostWS + "/ws/api/Logistic/Get_InternalJob_Main_LNS/";
            service += "?agentid=" + agentid;
            service += "&agentcode=" + agentcode;

            MyUtilities.StartWebService(TransportIn_Overview.this, service, WSName);

            // Re-posting schedules the next poll 60,000 ms after this one. onPause, the click
            // handlers, home and back all remove it, so polling stops whenever the screen is left.
            mHandler.postDelayed(m_Runnable, 1000 * 60);  //call every minute

        }

    };

    /**
     * Blink task for the TransferMat tile. On each tick it looks the view up, sets red or white
     * from whichColorTransferMat, flips the flag and re-posts itself after INTERVAL. Trace: flag
     * true gives red and sets the flag false, then 700 ms later the tile turns white and the flag
     * becomes true again. The red set before the branch is replaced within the same call when the
     * flag is false, so the visible colour follows only the flag.
     */
    private final Runnable m_RunnableTransferMat = new Runnable() {
        @Override
        public void run() {
            myViewTransferMat = findViewById(R.id.LinearLayoutTransferMat);
            myViewTransferMat.setBackgroundResource(R.drawable.status_red);

            if (whichColorTransferMat) {
                myViewTransferMat.setBackgroundResource(R.drawable.status_red);
                whichColorTransferMat = false;
            } else {
                myViewTransferMat.setBackgroundResource(R.drawable.status_white);
                whichColorTransferMat = true;
            }
            mHandlerTransferMat.postDelayed(m_RunnableTransferMat, INTERVAL);

        }
    };

    /**
     * Same red and white cycle for the Coal tile, using whichColorCoal and mHandlerCoal; it runs
     * until MyReceiver or onDestroy removes it.
     */
    private final Runnable m_RunnableCoal = new Runnable() {
        @Override
        public void run() {
            myViewCoal = findViewById(R.id.LinearLayoutCoal);
            myViewCoal.setBackgroundResource(R.drawable.status_red);

            if (whichColorCoal) {
                myViewCoal.setBackgroundResource(R.drawable.status_red);
                whichColorCoal = false;
            } else {
                myViewCoal.setBackgroundResource(R.drawable.status_white);
                whichColorCoal = true;
            }
            mHandlerCoal.postDelayed(m_RunnableCoal, INTERVAL);

        }
    };

    /**
     * Same red and white cycle for the Log tile, using whichColorLog and mHandlerLog.
     */
    private final Runnable m_RunnableLog = new Runnable() {
        @Override
        public void run() {
            myViewLog = findViewById(R.id.LinearLayoutLog);
            myViewLog.setBackgroundResource(R.drawable.status_red);

            if (whichColorLog) {
                myViewLog.setBackgroundResource(R.drawable.status_red);
                whichColorLog = false;
            } else {
                myViewLog.setBackgroundResource(R.drawable.status_white);
                whichColorLog = true;
            }
            mHandlerLog.postDelayed(m_RunnableLog, INTERVAL);

        }
    };

    /**
     * Same red and white cycle for the Chip tile, using whichColorChip and mHandlerChip.
     */
    private final Runnable m_RunnableChip = new Runnable() {
        @Override
        public void run() {
            myViewChip = findViewById(R.id.LinearLayoutChip);
            myViewChip.setBackgroundResource(R.drawable.status_red);

            if (whichColorChip) {
                myViewChip.setBackgroundResource(R.drawable.status_red);
                whichColorChip = false;
            } else {
                myViewChip.setBackgroundResource(R.drawable.status_white);
                whichColorChip = true;
            }
            mHandlerChip.postDelayed(m_RunnableChip, INTERVAL);

        }
    };

    /**
     * Same red and white cycle for the WasteIP1 tile, using whichColorWasteIP1 and
     * mHandlerWasteIP1.
     */
    private final Runnable m_RunnableWasteIP1 = new Runnable() {
        @Override
        public void run() {
            myViewWasteIP1 = findViewById(R.id.LinearLayoutWasteIP1);
            myViewWasteIP1.setBackgroundResource(R.drawable.status_red);

            if (whichColorWasteIP1) {
                myViewWasteIP1.setBackgroundResource(R.drawable.status_red);
                whichColorWasteIP1 = false;
            } else {
                myViewWasteIP1.setBackgroundResource(R.drawable.status_white);
                whichColorWasteIP1 = true;
            }
            mHandlerWasteIP1.postDelayed(m_RunnableWasteIP1, INTERVAL);

        }
    };

    /**
     * Same red and white cycle for the Biomass tile, using whichColorBiomass and mHandlerBiomass.
     */
    private final Runnable m_RunnableBiomass = new Runnable() {
        @Override
        public void run() {
            myViewBiomass = findViewById(R.id.LinearLayoutBiomass);
            myViewBiomass.setBackgroundResource(R.drawable.status_red);

            if (whichColorBiomass) {
                myViewBiomass.setBackgroundResource(R.drawable.status_red);
                whichColorBiomass = false;
            } else {
                myViewBiomass.setBackgroundResource(R.drawable.status_white);
                whichColorBiomass = true;
            }
            mHandlerBiomass.postDelayed(m_RunnableBiomass, INTERVAL);

        }
    };

    /**
     * Same red and white cycle for the Scrap tile, using whichColorScrap and mHandlerScrap.
     */
    private final Runnable m_RunnableScrap = new Runnable() {
        @Override
        public void run() {
            myViewScrap = findViewById(R.id.LinearLayoutScrap);
            myViewScrap.setBackgroundResource(R.drawable.status_red);

            if (whichColorScrap) {
                myViewScrap.setBackgroundResource(R.drawable.status_red);
                whichColorScrap = false;
            } else {
                myViewScrap.setBackgroundResource(R.drawable.status_white);
                whichColorScrap = true;
            }
            mHandlerScrap.postDelayed(m_RunnableScrap, INTERVAL);

        }
    };

    /**
     * Sets up the layout and the toolbar with a back icon, creates the receiver and the handlers,
     * and fires the first summary request at once, so the tiles fill without waiting for the first
     * minute of polling. The receiver is registered only in onResume, which the framework runs
     * after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport_in__overview);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);

        myReceiverObj = new MyReceiver();

        // The handlers are recreated here before anything is posted, so every runnable is
        // scheduled on these instances. removeCallbacks must target the same Handler that posted
        // the runnable.
        mHandler = new Handler();

        mHandlerPulpDyer = new Handler();
        mHandlerLog = new Handler();
        mHandlerChip = new Handler();
        mHandlerWasteIP1 = new Handler();
        mHandlerWasteIP2= new Handler();
        mHandlerTransferMat = new Handler();
        mHandlerCoal= new Handler();
        mHandlerBiomass  = new Handler();
        mHandlerScrap = new Handler();

        String hostWS;
        String service;
        String agentid;
        String agentcode;
        String WSName;

        hostWS = getResources().getString(R.string.hostWSName);
        service= getResources().getString(R.string.service);
        agentid = getResources().getString(R.string.agentid);
        agentcode = getResources().getString(R.string.agentcode);

        final Calendar c = Calendar.getInstance();
        DateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        String formattedDate = formatter.format(c.getTime());
        formatter = new SimpleDateFormat("HH");
        String formattedHour1 = formatter.format(c.getTime());
        formatter = new SimpleDateFormat("mm");
        c.add(Calendar.MINUTE, -3);
        String formattedHour12 = formatter.format(c.getTime());

        // Same request name and URL as m_Runnable, so this reply is handled by the same
        // "TransportInMain" branch of MyReceiver.
        WSName = "TransportInMain";
        service = hostWS + "/ws/api/Logistic/Get_InternalJob_Main_LNS/";
        service += "?agentid=" + agentid;
        service += "&agentcode=" + agentcode;

        MyUtilities.StartWebService(TransportIn_Overview.this, service, WSName);

    }

    /**
     * Opens the detail screen for the Log fleet. Polling stops first so no request is sent in the
     * background, and onResume restarts it when the user comes back. Log_Fleet_Id holds the value
     * from the latest reply, or the default if no reply has arrived yet.
     */
    public void clickLog(View v) {
        mHandler.removeCallbacks(m_Runnable);

        Intent intent = new Intent(TransportIn_Overview.this, TransportIn_Detail.class);
        intent.putExtra("COMPANY_ID",  Company_Id);
        intent.putExtra("FLEET_ID",  Log_Fleet_Id);

        startActivity(intent);

    }

    /**
     * Same as clickLog, but it sends the Chip fleet id.
     */
    public void clickChip(View v) {
        mHandler.removeCallbacks(m_Runnable);

        Intent intent = new Intent(TransportIn_Overview.this, TransportIn_Detail.class);
        intent.putExtra("COMPANY_ID",  Company_Id);
        intent.putExtra("FLEET_ID",  Chip_Fleet_Id);

        startActivity(intent);

    }

    /**
     * Same as clickLog, but it sends the WasteIP1 fleet id.
     */
    public void clickWasteIP1(View v) {
        mHandler.removeCallbacks(m_Runnable);

        Intent intent = new Intent(TransportIn_Overview.this, TransportIn_Detail.class);
        intent.putExtra("COMPANY_ID",  Company_Id);
        intent.putExtra("FLEET_ID",  WasteIP1_Fleet_Id);

        startActivity(intent);

    }

    /**
     * Same as clickLog, but it sends the TransferMat fleet id.
     */
    public void clickTransferMat(View v) {
        mHandler.removeCallbacks(m_Runnable);

        Intent intent = new Intent(TransportIn_Overview.this, TransportIn_Detail.class);
        intent.putExtra("COMPANY_ID",  Company_Id);
        intent.putExtra("FLEET_ID",  TransferMat_Fleet_Id);

        startActivity(intent);

    }

    /**
     * Same as clickLog, but it sends the Coal fleet id.
     */
    public void clickCoal(View v) {
        mHandler.removeCallbacks(m_Runnable);

        Intent intent = new Intent(TransportIn_Overview.this, TransportIn_Detail.class);
        intent.putExtra("COMPANY_ID",  Company_Id);
        intent.putExtra("FLEET_ID",  Coal_Fleet_Id);

        startActivity(intent);

    }
    /**
     * Opens the help screen instead of the detail screen, tagged with ProductionType "Logistic".
     * Polling is stopped here as in the tile handlers.
     */
    public void clickHelp(View v) {
        mHandler.removeCallbacks(m_Runnable);

        Intent intent = new Intent(TransportIn_Overview.this, Help_Logistic.class);
        intent.putExtra("ProductionType", "Logistic");
        startActivity(intent);

    }

    /**
     * Same as clickLog, but it sends the Biomass fleet id.
     */
    public void clickBiomass(View v) {
        mHandler.removeCallbacks(m_Runnable);

        Intent intent = new Intent(TransportIn_Overview.this, TransportIn_Detail.class);
        intent.putExtra("COMPANY_ID",  Company_Id);
        intent.putExtra("FLEET_ID",  Biomass_Fleet_Id);

        startActivity(intent);

    }

    /**
     * Same as clickLog, but it sends the Scrap fleet id.
     */
    public void clickScrap(View v) {
        mHandler.removeCallbacks(m_Runnable);

        Intent intent = new Intent(TransportIn_Overview.this, TransportIn_Detail.class);
        intent.putExtra("COMPANY_ID",  Company_Id);
        intent.putExtra("FLEET_ID",  Scrap_Fleet_Id);

        startActivity(intent);

    }
    /**
     * Each time the screen comes to the foreground, this records a page visit, registers the
     * receiver and schedules the next poll. super.onResume is called last, after this work.
     */
    @Override
    protected void onResume() {

        String hostWS = getResources().getString(R.string.hostWSName);
        String agentid = getResources().getString(R.string.agentid);
        String agentcode = getResources().getString(R.string.agentcode);

        String service;
        String WSName;
        //IPS Log
        WSName = "IpsLog";
        // The page-visit request carries the app name, this page's name, the session's employee id
        // and account, and the agent credentials. Its reply returns as "IpsLog" and is only
        // logged.
        service = hostWS + "/ws/api/IPS/AppLog/";
        service += "?AppName=" + getResources().getString(R.string.app_name2);
        service += "&PageName=" + "TransportIn_Overview";
        service += "&EmpId=" + session.EmpId;
        service += "&Account=" + session.UserAccount;
        service += "&agentid=" + agentid;
        service += "&agentcode=" + agentcode;
        MyUtilities.StartWebService(TransportIn_Overview.this, service, WSName);
        // Replies are picked up from local broadcasts with action "IPSWebService", which covers
        // both the summary and the page-visit replies.
        IntentFilter filter = new IntentFilter("IPSWebService");
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiverObj, filter);

        // The first poll is delayed rather than sent at once, because onCreate has already fetched
        // data. After returning from the detail screen, the tiles therefore keep their old values
        // for up to a minute.
        mHandler.postDelayed(m_Runnable, 1000 * 60);
        super.onResume();

    }

    /**
     * Undoes onResume: it stops polling and unregisters the receiver. Registration and
     * unregistration must stay paired, because every resume registers the receiver again.
     */
    @Override
    protected void onPause() {
        mHandler.removeCallbacks(m_Runnable);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiverObj);
        super.onPause();
    }

    /**
     * Removes any pending blink ticks for the Log, Chip, WasteIP1, TransferMat, Coal and Biomass
     * tiles, so their runnables stop re-posting after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        mHandlerLog.removeCallbacks(m_RunnableLog);
        mHandlerChip.removeCallbacks(m_RunnableChip);
        mHandlerWasteIP1.removeCallbacks(m_RunnableWasteIP1);
        mHandlerTransferMat.removeCallbacks(m_RunnableTransferMat);
        mHandlerCoal.removeCallbacks(m_RunnableCoal);
        mHandlerBiomass.removeCallbacks(m_RunnableBiomass);
        super.onDestroy();
    }

    /**
     * The toolbar's home arrow stops polling and closes the screen and returns true. Every other
     * menu item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                mHandler.removeCallbacks(m_Runnable);

                finish();
                result = true;
                break;


            default:
                result = super.onOptionsItemSelected(item);

        }
        return result;

    }

    /**
     * Stops polling and then finishes directly. super.onBackPressed is not called, and finish
     * gives the same result for this activity.
     */
    @Override
    public void onBackPressed() {

        mHandler.removeCallbacks(m_Runnable);

        finish();

    }

    /**
     * Dispatches on the broadcast's "return" extra: "TransportInMain" replies update the tiles,
     * "IpsLog" replies are only logged, and any other value is ignored.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String str_return = intent.getStringExtra("return");
            final String str_data = intent.getStringExtra("data");
            if (str_return.equals("TransportInMain")) {
                try
                {
                    Log.d(Log_TAG, str_data);

                    // The expected reply has the shape
                    // {"ResultTable":[{"Result":...}],"Table0":[{...tile fields...}]}. The tiles
                    // are updated only when Result equals "OK".
                    JSONObject jObj = new JSONObject(str_data);
                    JSONArray jArrayResult= jObj.getJSONArray("ResultTable");
                    JSONObject resultTable = jArrayResult.getJSONObject(0);
                    String Result = resultTable.getString("Result");
                    // Error handling
                    if ( Result.equals("OK")){
                        JSONArray result = jObj.getJSONArray("Table0");
                        JSONObject rc;

                        // The break at the end of the body ends the loop after its first pass, so
                        // an empty Table0 leaves every tile unchanged.
                        for (int i=0;i<result.length();i++)  // only the first row is used
                        {
                            rc = result.getJSONObject(i);

                            // CREATEDATE is the server's time for the snapshot. It is shown both
                            // in a toast and in the header text, so each reply gives visible
                            // feedback.
                            Toast.makeText(TransportIn_Overview.this, "Data Update : " + rc.getString("CREATEDATE"), Toast.LENGTH_SHORT).show();
                            TextView txtUpdated = (TextView) findViewById(R.id.txtUpdate);
                            txtUpdated.setText("Updated:" + rc.getString("CREATEDATE"));

                            String Log_Total = rc.getString("LOG_TOTAL");
                            String Log_Working = rc.getString("LOG_WORKING");
                            String Log_Percent= rc.getString("LOG_PERCENT");
                            // The fleet id from the server overwrites the default, so the next
                            // clickLog sends the value the server reported.
                            Log_Fleet_Id = rc.getString("LOG_FLEET_ID");

                            LinearLayoutLog = (LinearLayout) findViewById(R.id.LinearLayoutLog);

                            // Percentage bands: 70 or more is green, 50 up to 70 is yellow, 30 up
                            // to 50 is orange, and below 30 the tile blinks. For example, 72 gives
                            // green, 45 gives orange and 25 gives blinking. Every branch removes
                            // the pending blink first. This stops a blink left over from an
                            // earlier reply, and in the blink branch it keeps only one tick
                            // pending before re-posting.
                            if (Double.parseDouble(Log_Percent) < 70  ) {
                                if (Double.parseDouble(Log_Percent) < 50  ) {
                                    if (Double.parseDouble(Log_Percent) < 30  ) {
                                        mHandlerLog.removeCallbacks(m_RunnableLog);
                                        mHandlerLog.postDelayed(m_RunnableLog, INTERVAL);
                                    }
                                    else {
                                        mHandlerLog.removeCallbacks(m_RunnableLog);
                                        LinearLayoutLog.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_orange));
                                    }
                                }
                                else {
                                    mHandlerLog.removeCallbacks(m_RunnableLog);
                                    LinearLayoutLog.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_yellow));
                                }
                            }
                            else {
                                mHandlerLog.removeCallbacks(m_RunnableLog);
                                LinearLayoutLog.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_green));
                            }

                            // This pattern rounds to a whole number and groups thousands with
                            // commas. For example, 1234.6 becomes "1,235" and a percentage of 45.6
                            // becomes "46". The percentage text therefore carries no decimals,
                            // even though the bands above compare the full value.
                            DecimalFormat formatter_3d = new DecimalFormat("#,###,##0");
                            ItemValue03 = (TextView) findViewById(R.id.ItemValueLog);
                            // Float.valueOf and Double.parseDouble throw NumberFormatException on
                            // non-numeric text, and the catch below handles it.
                            ItemValue03.setText(formatter_3d.format(Float. valueOf(Log_Working)));

                            ItemDiff03 = (TextView) findViewById(R.id.ItemDiffLog);
                            ItemDiff03.setText("Total: " + " " + formatter_3d.format(Float. valueOf(Log_Total)));

                            ItemDiffPerCent03 = (TextView) findViewById(R.id.ItemDiffPerCentLog);
                            ItemDiffPerCent03.setText(formatter_3d.format(Float. valueOf(Log_Percent)) + "%");


                            // The Chip tile follows the same sequence as the Log tile: read total,
                            // working, percent and fleet id, colour by band, then fill the three
                            // texts.
                            String Chip_Total = rc.getString("CHIP_TOTAL");
                            String Chip_Working = rc.getString("CHIP_WORKING");
                            String Chip_Percent= rc.getString("CHIP_PERCENT");
                            Chip_Fleet_Id= rc.getString("CHIP_FLEET_ID");

                            LinearLayoutChip = (LinearLayout) findViewById(R.id.LinearLayoutChip);

                            // Same band thresholds as the Log tile: 70, 50 and 30.
                            if (Double.parseDouble(Chip_Percent) < 70  ) {
                                if (Double.parseDouble(Chip_Percent) < 50  ) {
                                    if (Double.parseDouble(Chip_Percent) < 30  ) {
                                        mHandlerChip.removeCallbacks(m_RunnableChip);
                                        mHandlerChip.postDelayed(m_RunnableChip, INTERVAL);
                                    }
                                    else {
                                        mHandlerChip.removeCallbacks(m_RunnableChip);
                                        LinearLayoutChip.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_orange));
                                    }
                                }
                                else {
                                    mHandlerChip.removeCallbacks(m_RunnableChip);
                                    LinearLayoutChip.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_yellow));
                                }
                            }
                            else {
                                mHandlerChip.removeCallbacks(m_RunnableChip);
                                LinearLayoutChip.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_green));
                            }

                            ItemValue02 = (TextView) findViewById(R.id.ItemValueChip);
                            ItemValue02.setText(formatter_3d.format(Float. valueOf(Chip_Working)));

                            ItemDiff02 = (TextView) findViewById(R.id.ItemDiffChip);
                            ItemDiff02.setText("Total: " + " " + formatter_3d.format(Float. valueOf(Chip_Total)));

                            ItemDiffPerCent02 = (TextView) findViewById(R.id.ItemDiffPerCentChip);
                            ItemDiffPerCent02.setText(formatter_3d.format(Float. valueOf(Chip_Percent)) + "%");


                            // The WasteIP1 tile uses the same read, band and fill sequence, with
                            // the *_01 text views.
                            String WasteIP1_Total = rc.getString("WASTEIP1_TOTAL");
                            String WasteIP1_Working = rc.getString("WASTEIP1_WORKING");
                            String WasteIP1_Percent= rc.getString("WASTEIP1_PERCENT");
                            WasteIP1_Fleet_Id = rc.getString("WASTEIP1_FLEET_ID");

                            LinearLayoutWasteIP1 = (LinearLayout) findViewById(R.id.LinearLayoutWasteIP1);

                            if (Double.parseDouble(WasteIP1_Percent) < 70  ) {
                                if (Double.parseDouble(WasteIP1_Percent) < 50  ) {
                                    if (Double.parseDouble(WasteIP1_Percent) < 30  ) {
                                        mHandlerWasteIP1.removeCallbacks(m_RunnableWasteIP1);
                                        mHandlerWasteIP1.postDelayed(m_RunnableWasteIP1, INTERVAL);
                                    }
                                    else {
                                        mHandlerWasteIP1.removeCallbacks(m_RunnableWasteIP1);
                                        LinearLayoutWasteIP1.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_orange));
                                    }
                                }
                                else {
                                    mHandlerWasteIP1.removeCallbacks(m_RunnableWasteIP1);
                                    LinearLayoutWasteIP1.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_yellow));
                                }
                            }
                            else {
                                mHandlerWasteIP1.removeCallbacks(m_RunnableWasteIP1);
                                LinearLayoutWasteIP1.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_green));
                            }

                            ItemValue01 = (TextView) findViewById(R.id.ItemValueWasteIP1);
                            ItemValue01.setText(formatter_3d.format(Float. valueOf(WasteIP1_Working)));

                            ItemDiff01 = (TextView) findViewById(R.id.ItemDiffWasteIP1);
                            ItemDiff01.setText("Total: " + " " + formatter_3d.format(Float. valueOf(WasteIP1_Total)));

                            ItemDiffPerCent01 = (TextView) findViewById(R.id.ItemDiffPerCentWasteIP1);
                            ItemDiffPerCent01.setText(formatter_3d.format(Float. valueOf(WasteIP1_Percent)) + "%");

                            // The TransferMat tile uses the same read, band and fill sequence,
                            // with the *_04 text views.
                            String TransferMat_Total = rc.getString("TRANSFERMAT_TOTAL");
                            String TransferMat_Working = rc.getString("TRANSFERMAT_WORKING");
                            String TransferMat_Percent= rc.getString("TRANSFERMAT_PERCENT");
                            TransferMat_Fleet_Id = rc.getString("TRANSFERMAT_FLEET_ID");

                            LinearLayoutTransferMat = (LinearLayout) findViewById(R.id.LinearLayoutTransferMat);

                            if (Double.parseDouble(TransferMat_Percent) < 70  ) {
                                if (Double.parseDouble(TransferMat_Percent) < 50  ) {
                                    if (Double.parseDouble(TransferMat_Percent) < 30  ) {
                                        mHandlerTransferMat.removeCallbacks(m_RunnableTransferMat);
                                        mHandlerTransferMat.postDelayed(m_RunnableTransferMat, INTERVAL);
                                    }
                                    else {
                                        mHandlerTransferMat.removeCallbacks(m_RunnableTransferMat);
                                        LinearLayoutTransferMat.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_orange));
                                    }
                                }
                                else {
                                    mHandlerTransferMat.removeCallbacks(m_RunnableTransferMat);
                                    LinearLayoutTransferMat.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_yellow));
                                }
                            }
                            else {
                                mHandlerTransferMat.removeCallbacks(m_RunnableTransferMat);
                                LinearLayoutTransferMat.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_green));
                            }

                            ItemValue04 = (TextView) findViewById(R.id.ItemValueTransferMat);
                            ItemValue04.setText(formatter_3d.format(Float. valueOf(TransferMat_Working)));

                            ItemDiff04 = (TextView) findViewById(R.id.ItemDiffTransferMat);
                            ItemDiff04.setText("Total: " + " " + formatter_3d.format(Float. valueOf(TransferMat_Total)));

                            ItemDiffPerCent04 = (TextView) findViewById(R.id.ItemDiffPerCentTransferMat);
                            ItemDiffPerCent04.setText(formatter_3d.format(Float. valueOf(TransferMat_Percent)) + "%");


                            // The Coal tile uses the same read, band and fill sequence, with the
                            // *_05 text views.
                            String Coal_Total = rc.getString("COAL_TOTAL");
                            String Coal_Working = rc.getString("COAL_WORKING");
                            String Coal_Percent= rc.getString("COAL_PERCENT");
                            Coal_Fleet_Id= rc.getString("COAL_FLEET_ID");

                            LinearLayoutCoal = (LinearLayout) findViewById(R.id.LinearLayoutCoal);

                            if (Double.parseDouble(Coal_Percent) < 70  ) {
                                if (Double.parseDouble(Coal_Percent) < 50  ) {
                                    if (Double.parseDouble(Coal_Percent) < 30  ) {
                                        mHandlerCoal.removeCallbacks(m_RunnableCoal);
                                        mHandlerCoal.postDelayed(m_RunnableCoal, INTERVAL);
                                    }
                                    else {
                                        mHandlerCoal.removeCallbacks(m_RunnableCoal);
                                        LinearLayoutCoal.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_orange));
                                    }
                                }
                                else {
                                    mHandlerCoal.removeCallbacks(m_RunnableCoal);
                                    LinearLayoutCoal.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_yellow));
                                }
                            }
                            else {
                                mHandlerCoal.removeCallbacks(m_RunnableCoal);
                                LinearLayoutCoal.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_green));
                            }

                            ItemValue05 = (TextView) findViewById(R.id.ItemValueCoal);
                            ItemValue05.setText(formatter_3d.format(Float. valueOf(Coal_Working)));

                            ItemDiff05 = (TextView) findViewById(R.id.ItemDiffCoal);
                            ItemDiff05.setText("Total: " + " " + formatter_3d.format(Float. valueOf(Coal_Total)));

                            ItemDiffPerCent05 = (TextView) findViewById(R.id.ItemDiffPerCentCoal);
                            ItemDiffPerCent05.setText(formatter_3d.format(Float. valueOf(Coal_Percent)) + "%");

                            // The Biomass tile uses the same read, band and fill sequence, with
                            // the *_06 text views.
                            String Biomass_Total = rc.getString("BIOMASS_TOTAL");
                            String Biomass_Working = rc.getString("BIOMASS_WORKING");
                            String Biomass_Percent= rc.getString("BIOMASS_PERCENT");
                            Biomass_Fleet_Id= rc.getString("BIOMASS_FLEET_ID");

                            LinearLayoutBiomass = (LinearLayout) findViewById(R.id.LinearLayoutBiomass);

                            if (Double.parseDouble(Biomass_Percent) < 70  ) {
                                if (Double.parseDouble(Biomass_Percent) < 50  ) {
                                    if (Double.parseDouble(Biomass_Percent) < 30  ) {
                                        mHandlerBiomass.removeCallbacks(m_RunnableBiomass);
                                        mHandlerBiomass.postDelayed(m_RunnableBiomass, INTERVAL);
                                    }
                                    else {
                                        mHandlerBiomass.removeCallbacks(m_RunnableBiomass);
                                        LinearLayoutBiomass.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_orange));
                                    }
                                }
                                else {
                                    mHandlerBiomass.removeCallbacks(m_RunnableBiomass);
                                    LinearLayoutBiomass.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_yellow));
                                }
                            }
                            else {
                                mHandlerBiomass.removeCallbacks(m_RunnableBiomass);
                                LinearLayoutBiomass.setBackgroundDrawable(getResources().getDrawable(R.drawable.status_green));
                            }

                            ItemValue06 = (TextView) findViewById(R.id.ItemValueBiomass);
                            ItemValue06.setText(formatter_3d.format(Float. valueOf(Biomass_Working)));

                            ItemDiff06 = (TextView) findViewById(R.id.ItemDiffBiomass);
                            ItemDiff06.setText("Total: " + " " + formatter_3d.format(Float. valueOf(Biomass_Total)));

                            ItemDiffPerCent06 = (TextView) findViewById(R.id.ItemDiffPerCentBiomass);
                            ItemDiffPerCent06.setText(formatter_3d.format(Float. valueOf(Biomass_Percent)) + "%");

                            break;
                        }

                    }
                    else {
                        // When the Result is not "OK", its text is shown to the user, and the
                        // tiles keep their previous values and colours.
                        String str_status = jArrayResult.getJSONObject(0).getString("Result");
                        Toast.makeText(TransportIn_Overview.this, str_status, Toast.LENGTH_SHORT).show();

                    }

                }
                catch (JSONException | NumberFormatException e) {
                    // A missing key or a non-numeric value stops the update at that field. Tiles
                    // handled before the failure keep their new values, and later tiles keep their
                    // old ones.
                    Log.d("err", e.getMessage());
                    Toast.makeText(TransportIn_Overview.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            } else if (str_return.equals("IpsLog")) {
                // The page-visit reply needs no UI change, so it is only written to the log.
                Log.d("IpsLog Record", "IpsLog Recorded");

            }
        }
    }
}
