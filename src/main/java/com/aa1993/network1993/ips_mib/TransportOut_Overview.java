/*
 * Shows the working count, total and percentage for the IP1 and LW fleet groups, fetched from a
 * web service and refreshed every minute. onCreate sends the first TransportOutMain request at
 * once. Replies arrive as local broadcasts on the IPSWebService action and are handled by
 * MyReceiver, which is registered only between onResume and onPause. m_Runnable re-posts itself
 * every 60 s while the screen is resumed. Each panel's background is chosen by percentage band,
 * and below 30 a per-panel runnable toggles red and white every 700 ms. The click handlers stop
 * the refresh and open TransportIn_Detail with the company id and a fleet id, which the latest
 * reply may have replaced.
 */
package com.aa1993.network1993.ips_mib;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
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

public class TransportOut_Overview extends AppCompatActivity {

    TextView ItemValue01;
    TextView ItemDiff01;
    TextView ItemDiffPerCent01;

    TextView ItemValue02;
    TextView ItemDiff02;
    TextView ItemDiffPerCent02;

    /**
     * The 03 set is bound to the LW panel's views in MyReceiver and looked up again on every
     * reply.
     */
    TextView ItemValue03;
    TextView ItemDiff03;
    TextView ItemDiffPerCent03;

    View v;

    LinearLayout LinearLayoutIP1;
    LinearLayout LinearLayoutLW;
    LinearLayout LinearLayoutScrap;

    public int color1;
    public int color2;
    public int green1;
    public int green2;
    public int red1;
    public int red2;
    public int blue1;
    public int blue2;
    ObjectAnimator anim;

    /**
     * mHandler drives the 60-second refresh, and each of the other three drives one panel's blink
     * loop; onCreate replaces all four with new instances.
     */
    Handler mHandler = new Handler();
    Handler mHandlerIP1 = new Handler();
    Handler mHandlerLW = new Handler();
    Handler mHandlerScrap = new Handler();

    //報表閃爍時間
    static final int INTERVAL = 700 ;//0.7 sec

    //ToolBar
    private Toolbar toolbar;

    private ViewGroup mContainerView;
    private View myViewIP1;
    private View myViewLW;
    private View myViewScrap;

    private String Log_TAG = "TransportOtherOverview";

    /**
     * Sent as COMPANY_ID and FLEET_ID to the detail screen; the IP1 and LW fleet ids are
     * overwritten by each successful reply.
     */
    String Company_Id="O500";
    String IP1_Fleet_Id="O501";
    String LW_Fleet_Id="O502";
    String Scrap_Fleet_Id="O503";

    //顏色交替
    boolean whichColorIP1 = true;
    /**
     * Each flag picks the colour for the next blink tick: true paints red and flips to false, so a
     * panel alternates red, white, red every INTERVAL.
     */
    boolean whichColorLW = true;
    boolean whichColorScrap = true;

    /**
     * Created in onCreate and registered only while resumed, so replies broadcast while paused are
     * not handled.
     */
    MyReceiver myReceiverObj;

    //閃爍
    private final Runnable m_RunnableIP1 = new Runnable()
    {
        // Looks the view up on every tick and re-posts itself, so blinking continues until
        // removeCallbacks is called on mHandlerIP1.
        public void run()
        {

            myViewIP1 = (View)findViewById(R.id.LinearLayoutIP1);
            myViewIP1.setBackgroundResource(R.drawable.status_red);
            if (whichColorIP1) {
                myViewIP1.setBackgroundResource(R.drawable.status_red);
                whichColorIP1 = false;
            } else {
                myViewIP1.setBackgroundResource(R.drawable.status_white);
                whichColorIP1 = true;
            }

            // Self-posting keeps the loop alive; a second postDelayed without removeCallbacks
            // first would run two interleaved loops on the same flag.
            mHandlerIP1.postDelayed(m_RunnableIP1, INTERVAL);


        }
    };

    private final Runnable m_RunnableLW = new Runnable()
    {
        // Same red and white alternation as the IP1 loop, applied to the LW panel with its own
        // handler and flag.
        public void run()
        {

            myViewLW = (View)findViewById(R.id.LinearLayoutLW);
            myViewLW.setBackgroundResource(R.drawable.status_red);
            if (whichColorLW) {
                myViewLW.setBackgroundResource(R.drawable.status_red);
                whichColorLW = false;
            } else {
                myViewLW.setBackgroundResource(R.drawable.status_white);
                whichColorLW = true;
            }

            mHandlerLW.postDelayed(m_RunnableLW, INTERVAL);


        }
    };

    private final Runnable m_RunnableScrap = new Runnable()
    {
        // Same alternation for the Scrap panel, with its own handler and flag.
        public void run()
        {

            myViewScrap = (View)findViewById(R.id.LinearLayoutScrap);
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

    //定時更新報表資料 (每60秒)
    private final Runnable m_Runnable = new Runnable()
    {
        // Rebuilds the main request URL from string resources and sends it, then schedules itself
        // again 60000 ms later.
        public void run()
        {

            String agentid = getResources().getString(R.string.agentid);
            String agentcode = getResources().getString(R.string.agentcode);
            String hostWSName = getResources().getString(R.string.hostWSName);

            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            String SearchDate = sdf.format(c.getTime());

            //  對應的小時
            sdf = new SimpleDateFormat("HH");
            //CallTime format to Hour (ex:10)
            String Hour = sdf.format(c.getTime());

            //  對應的分鐘
            sdf = new SimpleDateFormat("mm");
            // The minute is taken three minutes earlier but the hour is not; at 10:02 this gives
            // Hour 10 and Minus03 59.
            c.add(Calendar.MINUTE, -3);
            //CallTime format to Minite (ex:05)
            String Minus03 = sdf.format(c.getTime());

            String urlstr = hostWSName + "/ws/api/Logistic/Get_InternalJob_Main_BHL/";
            urlstr=urlstr+"?agentid="+agentid;
            urlstr=urlstr+"&agentcode="+agentcode;

            // The tag TransportOutMain is the value MyReceiver matches against the return extra to
            // route the reply.
            MyUtilities.StartWebService(TransportOut_Overview.this, urlstr, "TransportOutMain");

            // The re-post keeps the refresh running until removeCallbacks(m_Runnable) is called in
            // onPause, a click handler, back or home.
            mHandler.postDelayed(m_Runnable, 60000L);

        }
    };


    /**
     * Removes the pending refresh before leaving, and sends the current IP1 fleet id, which the
     * last reply may have replaced.
     */
    public void clickIP1(View v){

        mHandler.removeCallbacks(m_Runnable);
        //設計要切換到另外一個Intent進行事件處理
        Intent it=new Intent(this,TransportIn_Detail.class);
        it.putExtra("COMPANY_ID",Company_Id);
        it.putExtra("FLEET_ID",IP1_Fleet_Id);
        startActivity(it);

    }

    /**
     * Opens the same detail screen as clickIP1, but with the LW fleet id.
     */
    public void clickLW(View v){

        mHandler.removeCallbacks(m_Runnable);
        //設計要切換到另外一個Intent進行事件處理
        Intent it=new Intent(this,TransportIn_Detail.class);
        it.putExtra("COMPANY_ID",Company_Id);
        it.putExtra("FLEET_ID",LW_Fleet_Id);
        startActivity(it);

    }

    /**
     * Stops the refresh, then opens the help screen with ProductionType set to Logistic.
     */
    public void clickHelp(View v) {
        mHandler.removeCallbacks(m_Runnable);

        Intent it = new Intent(this, Help_Logistic.class);
        it.putExtra("ProductionType", "Logistic");
        startActivity(it);

    }

    /**
     * Scrap_Fleet_Id is not updated by any reply, so it keeps its initial value.
     */
    public void clickScrap(View v){

        mHandler.removeCallbacks(m_Runnable);
        //設計要切換到另外一個Intent進行事件處理
        Intent it=new Intent(this,TransportIn_Detail.class);
        it.putExtra("COMPANY_ID",Company_Id);
        it.putExtra("FLEET_ID",Scrap_Fleet_Id);
        startActivity(it);

    }

    /**
     * Sets up the toolbar with a back icon and creates the receiver and handlers. It then sends
     * the first TransportOutMain request immediately instead of waiting for the 60-second timer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport_out__overview);

//        1.建立面板
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);

//        2.建立接收webservice結果的廣播元件
        myReceiverObj = new MyReceiver();

        //3.開始頁面時，在項目上自動更新Runnable代表執行60秒鐘後開始更新
        mHandler = new Handler();
        // Handlers created here bind to the main thread's looper, so the runnables they run may
        // touch views.
        mHandlerIP1 = new Handler();
        mHandlerLW = new Handler();
        mHandlerScrap = new Handler();

        String hostWSName = getResources().getString(R.string.hostWSName);
        String service = getResources().getString(R.string.service);
        String agentid = getResources().getString(R.string.agentid);
        String agentcode = getResources().getString(R.string.agentcode);

        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String SearchDate = sdf.format(c.getTime());

        //  對應的小時
        sdf = new SimpleDateFormat("HH");
        //CallTime format to Hour (ex:10)
        String Hour = sdf.format(c.getTime());

        //  對應的分鐘
        sdf = new SimpleDateFormat("mm");
        c.add(Calendar.MINUTE,-3);
        //CallTime format to Minite (ex:05)
        String Minus03 = sdf.format(c.getTime());

        String urlstr = hostWSName + "/ws/api/Logistic/Get_InternalJob_Main_BHL/";
        urlstr=urlstr+"?agentid="+agentid;
        urlstr=urlstr+"&agentcode="+agentcode;

        //4.啟動呼叫webservice
        MyUtilities.StartWebService(this,urlstr,"TransportOutMain");
    }

    /**
     * Records the page visit on the AppLog endpoint with the IpsLog tag and registers the receiver
     * for IPSWebService. It then schedules the first periodic refresh 60 s ahead.
     */
    @Override
    protected void onResume() {

        String hostWSName = getResources().getString(R.string.hostWSName);

        //5.獲取所需要的資料
        String agentid = getResources().getString(R.string.agentid);
        String agentcode = getResources().getString(R.string.agentcode);
        String urlstr = hostWSName + "/ws/api/IPS/AppLog/";
        urlstr = urlstr +"?AppName="+getResources().getString(R.string.app_name2);
        urlstr = urlstr +"&PageName=TransportOut_Overview";
        // The employee id and account are read from the session fields.
        urlstr = urlstr +"&EmpId="+session.EmpId;
        urlstr = urlstr +"&Account="+session.UserAccount;
        urlstr = urlstr +"&agentid="+ agentid;
        urlstr = urlstr +"&agentcode="+ agentcode;
        //Start Log to Server
        MyUtilities.StartWebService(this,urlstr,"IpsLog");

        //建立廣播的Filter設定廣播位置

        IntentFilter MyFilter = new IntentFilter("IPSWebService");
        //註冊廣播元件
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiverObj,MyFilter);

        // Paired with the removeCallbacks in onPause, so each resume leaves one pending refresh.
        mHandler.postDelayed(m_Runnable, 60000L);
        super.onResume();
    }

    @Override
    protected void onPause() {

        // Stops the refresh and unregisters the receiver; the IP1 and LW blink loops are removed
        // only in onDestroy.
        mHandler.removeCallbacks(m_Runnable);

//取消廣播元件
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiverObj);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mHandlerIP1.removeCallbacks(m_RunnableIP1);
        mHandlerLW.removeCallbacks(m_RunnableLW);
        super.onDestroy();
    }

    /**
     * Dispatches on the return extra. TransportOutMain replies are parsed and drawn, IpsLog
     * replies are only logged, and any other tag is ignored.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the return extra makes the equals call below throw
            // NullPointerException.
            String xmlMessage = intent.getStringExtra("return");
            String mdata = intent.getStringExtra("data");

            if (xmlMessage.equals("TransportOutMain")) {
                try {
                    Log.d(Log_TAG, mdata);
                    JSONObject Jobj = new JSONObject(mdata);
                    JSONArray jr = Jobj.getJSONArray("ResultTable");
                    // Reads ResultTable[0].Result; any value other than OK is shown as a toast and
                    // nothing is redrawn.
                    if (jr.getJSONObject(0).getString("Result").equals("OK")) {
                        //Table0
                        JSONArray ja0 = Jobj.getJSONArray("Table0");

                        // Only the first row of Table0 is read, and an empty Table0 leaves the
                        // screen unchanged.
                        if (ja0.length() > 0) {
                            //  Just one record
                            JSONObject TableObj0 = ja0.getJSONObject(0);

                            //Update Timestamp
                            Toast.makeText(TransportOut_Overview.this, "Data Update" + " : " +TableObj0.getString("CREATEDATE"),
                                    Toast.LENGTH_SHORT).show();

                            TextView txtDateTime = (TextView) findViewById(R.id.txtUpdate);
                            // The row's CREATEDATE is shown both in the toast above and in the
                            // txtUpdate label.
                            txtDateTime.setText("Updated" + ":" +TableObj0.getString("CREATEDATE"));

                            //IP1
                            String IP1_Total = TableObj0.getString("IP1_TOTAL");
                            String IP1_Working = TableObj0.getString("IP1_WORKING");
                            String IP1_Percent = TableObj0.getString("IP1_PERCENT");
                            // Replaces the fleet id that clickIP1 sends.
                            IP1_Fleet_Id = TableObj0.getString("IP1_FLEET_ID");

                            LinearLayoutIP1 = (LinearLayout) findViewById(R.id.LinearLayoutIP1);
                            // Percentage bands: 70 and above is green, 50 to under 70 yellow, 30
                            // to under 50 orange, and under 30 blinks red and white. For example
                            // 45.5 gives orange and 12 starts blinking.
                            if (Double.parseDouble(IP1_Percent) < 70) {
                                if (Double.parseDouble(IP1_Percent) < 50) {
                                    if (Double.parseDouble(IP1_Percent) < 30) {
                                        // Removing before posting keeps a single blink loop even
                                        // when consecutive replies stay under 30.
                                        mHandlerIP1.removeCallbacks(m_RunnableIP1);
                                        mHandlerIP1.postDelayed(m_RunnableIP1,INTERVAL);
                                    } else {
                                        // Stops a blink started by an earlier low reading;
                                        // otherwise its next tick would paint over the fixed
                                        // colour.
                                        mHandlerIP1.removeCallbacks(m_RunnableIP1);
                                        Drawable drawable1 = TransportOut_Overview.this.getResources().getDrawable(R.drawable.status_orange);
                                        LinearLayoutIP1.setBackgroundDrawable(drawable1);
                                    }
                                } else {
                                    mHandlerIP1.removeCallbacks(m_RunnableIP1);
                                    Drawable drawable1 = TransportOut_Overview.this.getResources().getDrawable(R.drawable.status_yellow);
                                    LinearLayoutIP1.setBackgroundDrawable(drawable1);
                                }
                            } else {
                                mHandlerIP1.removeCallbacks(m_RunnableIP1);
                                Drawable drawable1 = TransportOut_Overview.this.getResources().getDrawable(R.drawable.status_green);
                                LinearLayoutIP1.setBackgroundDrawable(drawable1);
                            }

                            //  數字三位一逗號
                            DecimalFormat df = new DecimalFormat("#,###,##0");
                            // The pattern #,###,##0 groups thousands and drops decimals with
                            // half-even rounding, so 1234.6 prints as 1,235.
                            ItemValue01 = (TextView) findViewById(R.id.ItemValueIP1);
                            // Float.valueOf throws NumberFormatException on non-numeric text,
                            // which is caught below together with the JSON errors.
                            ItemValue01.setText(df.format(Float.valueOf(IP1_Working)));
                            ItemDiff01 = (TextView) findViewById(R.id.ItemDiffIP1);
                            ItemDiff01.setText("Total:" + df.format(Float.valueOf(IP1_Total)));
                            ItemDiffPerCent01 = (TextView) findViewById(R.id.ItemDiffPerCentIP1);
                            // The shown percentage is rounded, so 29.6 displays as 30% even though
                            // the band check used 29.6 and chose blinking.
                            ItemDiffPerCent01.setText(df.format(Float.valueOf(IP1_Percent)) + "%");

                            //LW
                            String LW_Total = TableObj0.getString("LW_TOTAL");
                            String LW_Working = TableObj0.getString("LW_WORKING");
                            String LW_Percent = TableObj0.getString("LW_PERCENT");
                            // Replaces the fleet id that clickLW sends.
                            LW_Fleet_Id = TableObj0.getString("LW_FLEET_ID");

                            LinearLayoutLW = (LinearLayout) findViewById(R.id.LinearLayoutLW);
                            // Same bands and blink handling as IP1, using the LW handler and
                            // runnable.
                            if (Double.parseDouble(LW_Percent) < 70) {
                                if (Double.parseDouble(LW_Percent) < 50) {
                                    if (Double.parseDouble(LW_Percent) < 30) {
                                        mHandlerLW.removeCallbacks(m_RunnableLW);
                                        mHandlerLW.postDelayed(m_RunnableLW,INTERVAL);
                                    } else {
                                        mHandlerLW.removeCallbacks(m_RunnableLW);
                                        Drawable drawable2 = TransportOut_Overview.this.getResources().getDrawable(R.drawable.status_orange);
                                        LinearLayoutLW.setBackgroundDrawable(drawable2);
                                    }
                                } else {
                                    mHandlerLW.removeCallbacks(m_RunnableLW);
                                    Drawable drawable2 = TransportOut_Overview.this.getResources().getDrawable(R.drawable.status_yellow);
                                    LinearLayoutLW.setBackgroundDrawable(drawable2);
                                }
                            } else {
                                mHandlerLW.removeCallbacks(m_RunnableLW);
                                Drawable drawable2 = TransportOut_Overview.this.getResources().getDrawable(R.drawable.status_green);
                                LinearLayoutLW.setBackgroundDrawable(drawable2);
                            }

                            //  數字三位一逗號
                            ItemValue03 = (TextView) findViewById(R.id.ItemValueLW);
                            ItemValue03.setText(df.format(Float.valueOf(LW_Working)));
                            ItemDiff03 = (TextView) findViewById(R.id.ItemDiffLW);
                            ItemDiff03.setText("Total:" + df.format(Float.valueOf(LW_Total)));
                            ItemDiffPerCent03 = (TextView) findViewById(R.id.ItemDiffPerCentLW);
                            ItemDiffPerCent03.setText(df.format(Float.valueOf(LW_Percent)) + "%");
                        }
                    } else
                        Toast.makeText(TransportOut_Overview.this, jr.getJSONObject(0).getString("Result"), Toast.LENGTH_SHORT).show();
                } catch (JSONException | NumberFormatException e) {

                    // A failure stops the update part-way, so IP1 may show new values while LW
                    // keeps the old ones.
                    Log.d("err", e.getMessage());
                    Toast.makeText(TransportOut_Overview.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            } else if (xmlMessage.equals("IpsLog")){
                Log.d("IpsLog Record", "IpsLog Recorded");
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow (android.R.id.home) stops the refresh and closes the screen, and
        // other items go to the superclass.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                mHandler.removeCallbacks(m_Runnable);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Closes the screen after removing the pending refresh, without calling the superclass
        // method.
        mHandler.removeCallbacks(m_Runnable);
        finish();
    }


}
