/*
 * Loads a marine logistics summary from one web service endpoint and shows it as one of two tabbed
 * lists, Boat and Toon. Both fetch methods send the same GET request, but Boat reads the reply's
 * "tableLighter" array and Toon reads "tableFc". Each fetch stores its rows as string maps in
 * MyArrList or MyArrList2, rebuilds the matching session lists, then attaches a fresh adapter. The
 * Boat adapter draws a five-bar chart per row through addDataBar and getColors5, while the Toon
 * adapter shows two coloured text cells. session.LogisticStatusName holds the chosen tab and
 * decides what refresh reloads, and each onResume sends a page-view log request.
 */
package com.aa1993.network1993.ips_mib;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle order matters: onCreate wires the buttons and starts the first Boat fetch, and
 * onResume flips isActive and sends the usage log each time the screen returns to the foreground.
 */
public class logistic_marine_home extends AppCompatActivity  {

    private static final String TAG = logistic_marine_home.class.getSimpleName();

    ProgressDialog PD;
    /**
     * One map per row, with keys id, title, color, label1..label5, color1..color5 and
     * value1..value5. Each list is null until its tab's first successful reply, and the adapter is
     * attached only after the list has been filled. A new list replaces the old one on every
     * successful fetch.
     */
    ArrayList<HashMap<String, String>> MyArrList,MyArrList2;

    CountDownTimer mCount1;
    static boolean active = true;
    /**
     * True only between onResume and onPause. The HTTP callbacks check it so that they log and
     * show error toasts only while the screen is in front.
     */
    boolean isActive = false;
    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistic_marine_home2);

        /** Toolbar Setting **/
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Logistic Marine Overview");
        toolbar.setSubtitle("By Network & Telecom");
        setSupportActionBar(toolbar);
        // The up arrow shown here is handled in onOptionsItemSelected, which closes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);

        Calendar now = Calendar.getInstance();
        SimpleDateFormat hh = new SimpleDateFormat("HH");
        String sHour = hh.format(now.getTime());
        SimpleDateFormat mi = new SimpleDateFormat("mm");
        now.add(Calendar.MINUTE, -3);
        String sMinFullDemo = mi.format(now.getTime());
        SimpleDateFormat dd = new SimpleDateFormat("dd");
        String sDay = dd.format(now.getTime());
        SimpleDateFormat MM = new SimpleDateFormat("MM");
        String sMonth = MM.format(now.getTime());
        SimpleDateFormat MMM = new SimpleDateFormat("MMM");
        String sMonthName = MMM.format(now.getTime());
        SimpleDateFormat yyyy = new SimpleDateFormat("yyyy");
        String sYear = yyyy.format(now.getTime());

        // Shared tab state, read by the detail, refresh and fetch-reply code. It starts as Boat to
        // match the header text and the default fetch at the end of onCreate.
        session.LogisticStatusName = "Boat";// Boat or Toon

        final Button buttonSummaryBoat = (Button) findViewById(R.id.buttonSummaryBoat);
        final Button buttonSummaryToon = (Button) findViewById(R.id.buttonSummaryToon);
        final TextView txtHeader = (TextView) findViewById(R.id.txtHeader);
        // The header starts with the Boat tab's caption, the same text the Boat button sets when
        // tapped.
        txtHeader.setText("เรือโป๊ะ");

        /** Detail Button **/
        final ImageButton btMoreDetail = (ImageButton) findViewById(R.id.btMoreDetail);
        // All three branches start the same logistic_marine_web1 screen, so the chosen tab does
        // not change where this button leads.
        btMoreDetail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (session.LogisticStatusName.equals("Boat")) {
                    Intent i = new Intent(logistic_marine_home.this, logistic_marine_web1.class);
                    startActivity(i);
                }// Lighter
                else if (session.LogisticStatusName.equals("Toon")){
                    Intent i = new Intent(logistic_marine_home.this, logistic_marine_web1.class);
                    startActivity(i);
                }
                else{
                    Intent i = new Intent(logistic_marine_home.this, logistic_marine_web1.class);
                    startActivity(i);
                }

            }
        });

        /** Lighter **/
        buttonSummaryBoat.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The show and hide drawables swap to mark which tab is selected.
                buttonSummaryBoat.setBackground(getResources().getDrawable(R.drawable.logistic_top_show));
                buttonSummaryToon.setBackground(getResources().getDrawable(R.drawable.logistic_top_hide));
                txtHeader.setText("เรือโป๊ะ");

                // The state is set before the fetch starts, so the reply's tab check sees Boat
                // unless the user switches again while the request is in flight.
                session.LogisticStatusName =  "Boat";
                GetMarineSummaryBoat();
            }
        });
        /** Toon **/
        buttonSummaryToon.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                buttonSummaryBoat.setBackground(getResources().getDrawable(R.drawable.logistic_top_hide));
                buttonSummaryToon.setBackground(getResources().getDrawable(R.drawable.logistic_top_show));
                // Setting Toon here makes any Boat reply still in flight skip its list binding.
                session.LogisticStatusName = "Toon";
                txtHeader.setText("ทุ่น");
                GetMarineSummaryToon();

            }
        });
        /**Refresh**/
        final ImageButton refreshbTN = (ImageButton) findViewById(R.id.refreshbTN);
        // Reloads the tab in session.LogisticStatusName. Any value other than "Boat", including an
        // unexpected one, reloads Toon.
        refreshbTN.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick( final View arg0) {
                //when button is clicked
                if (session.LogisticStatusName.equals("Boat")) {
                    GetMarineSummaryBoat();
                }// Lighter
                else if (session.LogisticStatusName.equals("Toon")){
                    GetMarineSummaryToon();
                }else{
                    GetMarineSummaryToon();

                }
            }
        });


        // Default View
        GetMarineSummaryBoat();

    }//END  Oncreate

    /**
     * Fetches the summary and fills the Boat tab. The reply is handled asynchronously: onStart
     * logs, onFailure shows toasts, and onSuccess parses, stores the rows and, if Boat is still
     * selected, binds the ListView. The handler is created on the UI thread, so its callbacks run
     * there and can touch views directly.
     */
    protected void GetMarineSummaryBoat() {
        String hostname = getResources().getString(R.string.hostWSName);
        String TAG_agentid = getResources().getString(R.string.agentid);
        String TAG_agentcode = getResources().getString(R.string.agentcode);
        String LOG_URLStart = hostname + "/wsmarinetrans/api/spMISKPIV2/main";

        Log.d(TAG, "URL start=" + LOG_URLStart);

        RequestParams params = new RequestParams();

        AsyncHttpClient client = new AsyncHttpClient();
        // 20000 ms, a 20-second limit for the request.
        client.setTimeout(20000);
        // The UI language from session.lang goes to the service as a "locale" header on every
        // call.
        client.addHeader("locale", session.lang);//Language send to Ws
        client.get(LOG_URLStart, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The request is logged only if the screen is still resumed.
                if (isActive) {
                    Log.d(TAG, "URL=" + LOG_URLStart);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(logistic_marine_home.this, "1", Toast.LENGTH_SHORT).show();
                if (isActive) {
                    if (throwable != null) {
                        Log.d(TAG, "HTTP Failed=" + throwable.toString());
                        Toast.makeText(logistic_marine_home.this, throwable.toString(), Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d(TAG, "HTTP Success");

                try {
                    {
                        // The reply is copied into a new JSONObject by serialising it and parsing
                        // the text again.
                        JSONObject jObj = new JSONObject(response.toString());
                        //READ MAIN DATA (LAST UPDATE)
                        String dateID = jObj.getString("dateID");
                        String lastUpdate = jObj.getString("lastUpdate");
                        String result = jObj.getString("result");
                        String lighterTitle = jObj.getString("lighterTitle");
                        String fcTitle = jObj.getString("fcTitle");

                        // The comparison is exact and case-sensitive. Any other value, such as
                        // "ok" or "FAIL", is only shown in a toast, and the list is left as it
                        // was.
                        if (result.equals("OK")) {
                            //SHOW FIGURES
                            try {

                                // Both tab captions come from the server on every successful
                                // fetch, whichever tab made the request.
                                Button btnBoat = (Button) findViewById(R.id.buttonSummaryBoat);
                                btnBoat.setText(lighterTitle);
                                Button btnToon = (Button) findViewById(R.id.buttonSummaryToon);
                                btnToon.setText(fcTitle);

                                final Calendar c = Calendar.getInstance();
                                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                                String strDate = simpleDateFormat2.format(c.getTime());
                                //show updated date
                                TextView txtUpdate = (TextView) findViewById(R.id.txtUpdate);
                                // The server's lastUpdate text is shown as is, without
                                // reformatting.
                                txtUpdate.setText(lastUpdate);

                                //read list of routes (list view)
                                JSONArray arrays = jObj.getJSONArray("tableLighter");
                                // The session lists and MyArrList are replaced, not appended to,
                                // so they always match the latest reply. They are rebuilt even
                                // when the reply arrives after the user has switched to Toon.
                                session.DestinationMainDataBoat = new ArrayList<MenuListItem>();
                                session.DestinationMainDataShowBoat = new ArrayList<String>();
                                MyArrList = new ArrayList<HashMap<String, String>>();
                                for (int i = 0; i < arrays.length(); i++) {
                                    JSONObject jb = arrays.getJSONObject(i);

                                    // Row fields are optional: each one falls back to a default
                                    // when getString throws for a missing key. A numeric JSON
                                    // value is turned into its text form.
                                    String id = "";
                                    try {
                                        id = jb.getString("id");
                                    } catch (Exception ex) {
                                        id = "";
                                    }

                                    String title = "";
                                    try {
                                        title = jb.getString("title");
                                    } catch (Exception ex) {
                                        title = "";
                                    }
                                    // Colours default to "#ffffff" (white), so Color.parseColor in
                                    // the adapter gets a valid string when a key is absent. A
                                    // colour that is present but malformed still reaches
                                    // parseColor, which throws IllegalArgumentException.
                                    String color = "#ffffff";
                                    try {
                                        color = jb.getString("color");
                                    } catch (Exception ex) {
                                        color = "#ffffff";
                                    }

                                    String color1 = "#ffffff";
                                    try {
                                        color1 = jb.getString("color1");
                                    } catch (Exception ex) {
                                        color1 = "#ffffff";
                                    }
                                    String color2 = "#ffffff";
                                    try {
                                        color2 = jb.getString("color2");
                                    } catch (Exception ex) {
                                        color2 = "#ffffff";
                                    }
                                    String color3 = "#ffffff";
                                    try {
                                        color3 = jb.getString("color3");
                                    } catch (Exception ex) {
                                        color3 = "#ffffff";
                                    }
                                    String color4 = "#ffffff";
                                    try {
                                        color4 = jb.getString("color4");
                                    } catch (Exception ex) {
                                        color4 = "#ffffff";
                                    }
                                    String color5 = "#ffffff";
                                    try {
                                        color5 = jb.getString("color5");
                                    } catch (Exception ex) {
                                        color5 = "#ffffff";
                                    }
                                    String label1 = "";
                                    try {
                                        label1 = jb.getString("label1");
                                    } catch (Exception ex) {
                                        label1 = "";
                                    }
                                    String label2 = "";
                                    try {
                                        label2 = jb.getString("label2");
                                    } catch (Exception ex) {
                                        label2 = "";
                                    }
                                    String label3 = "";
                                    try {
                                        label3 = jb.getString("label3");
                                    } catch (Exception ex) {
                                        label3 = "";
                                    }
                                    String label4 = "";
                                    try {
                                        label4 = jb.getString("label4");
                                    } catch (Exception ex) {
                                        label4 = "";
                                    }
                                    String label5 = "";
                                    try {
                                        label5 = jb.getString("label5");
                                    } catch (Exception ex) {
                                        label5 = "";
                                    }

                                    // Values stay as text here. The adapter parses them to floats
                                    // and uses 0 for empty or non-numeric text.
                                    String value1 = "";
                                    try {
                                        value1 = jb.getString("value1");
                                    } catch (Exception ex) {
                                        value1 = "";
                                    }

                                    String value2 = "";
                                    try {
                                        value2 = jb.getString("value2");
                                    } catch (Exception ex) {
                                        value2 = "";
                                    }

                                    String value3 = "";
                                    try {
                                        value3 = jb.getString("value3");
                                    } catch (Exception ex) {
                                        value3 = "";
                                    }

                                    String value4 = "";
                                    try {
                                        value4 = jb.getString("value4");
                                    } catch (Exception ex) {
                                        value4 = "";
                                    }

                                    String value5 = "";
                                    try {
                                        value5 = jb.getString("value5");
                                    } catch (Exception ex) {
                                        value5 = "";
                                    }

                                    // The title is passed as both the second and the third
                                    // argument. The session list keeps the same order as the JSON
                                    // array.
                                    session.DestinationMainDataBoat.add(new MenuListItem(id,title, title));
                                    Log.d(TAG, "Menu_DestinationMainDataBoat=" + session.DestinationMainDataBoat);

                                    session.DestinationMainDataShowBoat.add(title);

                                    //To receive list of data
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("id", id);
                                    map.put("title", title);
                                    map.put("color", color);
                                    map.put("label1", label1);
                                    map.put("label2", label2);
                                    map.put("label3", label3);
                                    map.put("label4", label4);
                                    map.put("label5", label5);
                                    map.put("color1", color1);
                                    map.put("color2", color2);
                                    map.put("color3", color3);
                                    map.put("color4", color4);
                                    map.put("color5", color5);
                                    map.put("value1", value1);
                                    map.put("value2", value2);
                                    map.put("value3", value3);
                                    map.put("value4", value4);
                                    map.put("value5", value5);
                                    MyArrList.add(map);

                                }//for

                                //toon was picked while this reply was on its way: keep its list
                                if (!session.LogisticStatusName.equals("Boat")) {
                                    return;
                                }
                                ListView lv = (ListView) findViewById(R.id.listViewMarine);
                                // A fresh adapter is attached on every fetch. It reads MyArrList
                                // by position when drawing, so the list must be filled before this
                                // line.
                                lv.setAdapter(new ImageAdapterLogisitcLand(logistic_marine_home.this));
                                // The ListView itself is disabled. Navigation is instead attached
                                // to the button inside each row by the adapter.
                                lv.setEnabled(false);

                                registerForContextMenu(lv);

                                //force ListView to wrap_content
                                setListViewHeightBasedOnChildren(lv);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // The service answered but did not report "OK". The value is shown so
                            // the user sees why nothing changed.
                            Toast.makeText(logistic_marine_home.this, "Result=" + result, Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (JSONException e) {
                    // Reached when a required top-level key is missing. The error is only printed,
                    // so the screen keeps its previous data.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Mirrors GetMarineSummaryBoat against the same URL, headers and timeout. It reads "tableFc"
     * instead, fills MyArrList2 and the session Toon lists, and binds the Toon adapter.
     */
    protected void GetMarineSummaryToon() {
        String hostname = getResources().getString(R.string.hostWSName);
        String TAG_agentid = getResources().getString(R.string.agentid);
        String TAG_agentcode = getResources().getString(R.string.agentcode);
        String LOG_URLStart = hostname + "/wsmarinetrans/api/spMISKPIV2/main";

        Log.d(TAG, "URL start=" + LOG_URLStart);

        RequestParams params = new RequestParams();

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(20000);
        client.addHeader("locale", session.lang);//Language send to Ws
        client.get(LOG_URLStart, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (isActive) {
                    Log.d(TAG, "URL=" + LOG_URLStart);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(logistic_marine_home.this, "1", Toast.LENGTH_SHORT).show();
                if (isActive) {
                    if (throwable != null) {
                        Log.d(TAG, "HTTP Failed=" + throwable.toString());
                        Toast.makeText(logistic_marine_home.this, throwable.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d(TAG, "HTTP Success");

                try {
                    {
                        JSONObject jObj = new JSONObject(response.toString());
                        //READ MAIN DATA (LAST UPDATE)
                        String dateID = jObj.getString("dateID");
                        String lastUpdate = jObj.getString("lastUpdate");
                        String result = jObj.getString("result");
                        String lighterTitle = jObj.getString("lighterTitle");
                        String fcTitle = jObj.getString("fcTitle");

                        if (result.equals("OK")) {
                            //SHOW FIGURES
                            try {

                                Button btnBoat = (Button) findViewById(R.id.buttonSummaryBoat);
                                btnBoat.setText(lighterTitle);
                                Button btnToon = (Button) findViewById(R.id.buttonSummaryToon);
                                btnToon.setText(fcTitle);

                                final Calendar c = Calendar.getInstance();
                                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                                String strDate = simpleDateFormat2.format(c.getTime());
                                //show updated date
                                TextView txtUpdate = (TextView) findViewById(R.id.txtUpdate);
                                txtUpdate.setText(lastUpdate);

                                //read list of routes (list view)
                                JSONArray arrays = jObj.getJSONArray("tableFc");
                                // The Toon session lists and MyArrList2 are rebuilt from scratch
                                // on each successful reply, so their order follows the "tableFc"
                                // array.
                                session.DestinationMainDataToon = new ArrayList<MenuListItem>();
                                session.DestinationMainDataShowToon = new ArrayList<String>();
                                MyArrList2 = new ArrayList<HashMap<String, String>>();
                                for (int i = 0; i < arrays.length(); i++) {
                                    JSONObject jb = arrays.getJSONObject(i);

                                    String id = "";
                                    try {
                                        id = jb.getString("id");
                                    } catch (Exception ex) {
                                        id = "";
                                    }

                                    String title = "";
                                    try {
                                        title = jb.getString("title");
                                    } catch (Exception ex) {
                                        title = "";
                                    }
                                    String color = "#ffffff";
                                    try {
                                        color = jb.getString("color");
                                    } catch (Exception ex) {
                                        color = "#ffffff";
                                    }

                                    String color1 = "#ffffff";
                                    try {
                                        color1 = jb.getString("color1");
                                    } catch (Exception ex) {
                                        color1 = "#ffffff";
                                    }
                                    String color2 = "#ffffff";
                                    try {
                                        color2 = jb.getString("color2");
                                    } catch (Exception ex) {
                                        color2 = "#ffffff";
                                    }
                                    String color3 = "#ffffff";
                                    try {
                                        color3 = jb.getString("color3");
                                    } catch (Exception ex) {
                                        color3 = "#ffffff";
                                    }
                                    String color4 = "#ffffff";
                                    try {
                                        color4 = jb.getString("color4");
                                    } catch (Exception ex) {
                                        color4 = "#ffffff";
                                    }
                                    String color5 = "#ffffff";
                                    try {
                                        color5 = jb.getString("color5");
                                    } catch (Exception ex) {
                                        color5 = "#ffffff";
                                    }
                                    String label1 = "";
                                    try {
                                        label1 = jb.getString("label1");
                                    } catch (Exception ex) {
                                        label1 = "";
                                    }
                                    String label2 = "";
                                    try {
                                        label2 = jb.getString("label2");
                                    } catch (Exception ex) {
                                        label2 = "";
                                    }
                                    String label3 = "";
                                    try {
                                        label3 = jb.getString("label3");
                                    } catch (Exception ex) {
                                        label3 = "";
                                    }
                                    String label4 = "";
                                    try {
                                        label4 = jb.getString("label4");
                                    } catch (Exception ex) {
                                        label4 = "";
                                    }
                                    String label5 = "";
                                    try {
                                        label5 = jb.getString("label5");
                                    } catch (Exception ex) {
                                        label5 = "";
                                    }

                                    String value1 = "";
                                    try {
                                        value1 = jb.getString("value1");
                                    } catch (Exception ex) {
                                        value1 = "";
                                    }

                                    String value2 = "";
                                    try {
                                        value2 = jb.getString("value2");
                                    } catch (Exception ex) {
                                        value2 = "";
                                    }

                                    String value3 = "";
                                    try {
                                        value3 = jb.getString("value3");
                                    } catch (Exception ex) {
                                        value3 = "";
                                    }

                                    String value4 = "";
                                    try {
                                        value4 = jb.getString("value4");
                                    } catch (Exception ex) {
                                        value4 = "";
                                    }

                                    String value5 = "";
                                    try {
                                        value5 = jb.getString("value5");
                                    } catch (Exception ex) {
                                        value5 = "";
                                    }

                                    session.DestinationMainDataToon.add(new MenuListItem(id,title, title));
                                    Log.d(TAG, "Menu_DestinationMainDataToon=" + session.DestinationMainDataToon);

                                    session.DestinationMainDataShowToon.add(title);

                                    //To receive list of data
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("id", id);
                                    map.put("title", title);
                                    map.put("color", color);
                                    map.put("label1", label1);
                                    map.put("label2", label2);
                                    map.put("label3", label3);
                                    map.put("label4", label4);
                                    map.put("label5", label5);
                                    map.put("color1", color1);
                                    map.put("color2", color2);
                                    map.put("color3", color3);
                                    map.put("color4", color4);
                                    map.put("color5", color5);
                                    map.put("value1", value1);
                                    map.put("value2", value2);
                                    map.put("value3", value3);
                                    map.put("value4", value4);
                                    map.put("value5", value5);
                                    MyArrList2.add(map);

                                }//for

                                // Unlike the Boat reply, this bind does not check
                                // session.LogisticStatusName before attaching its adapter.
                                ListView lv = (ListView) findViewById(R.id.listViewMarine);
                                lv.setAdapter(new ImageAdapterLogisticMarineToon(logistic_marine_home.this));
                                lv.setEnabled(false);

                                registerForContextMenu(lv);

                                //force ListView to wrap_content
                                setListViewHeightBasedOnChildren(lv);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(logistic_marine_home.this, "Result=" + result, Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Boat rows: the count comes from MyArrList, and each row shows a title button and a five-bar
     * chart of that row's values. getItem and getItemId both return the position, not the row map.
     */
    public class ImageAdapterLogisitcLand extends BaseAdapter {
        private Context context;
        public ImageAdapterLogisitcLand(Context context) {
            this.context = context;
        }
        public int getCount() {
            // Reads the field each time it is called, so it reflects whichever list the last Boat
            // reply stored.
            return MyArrList.size();
        }
        public Object getItem(int position) {
            return position;
        }
        public long getItemId(int position) {
            return position;
        }


        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A row view is inflated only when there is none to reuse. Everything below is rebound
            // on every call, including the click listener, so a recycled row never keeps an
            // earlier row's id or chart data.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.column_logistic_marine_home, null);
            }

            // Five slots, matching the label1..5, color1..5 and value1..5 keys.
            String[] Xlabel = new String[5];
            float[] yvalues = new float[5];

             Xlabel[0] = MyArrList.get(position).get("label1");
             Xlabel[1] = MyArrList.get(position).get("label2");
             Xlabel[2] = MyArrList.get(position).get("label3");
             Xlabel[3] = MyArrList.get(position).get("label4");
             Xlabel[4] = MyArrList.get(position).get("label5");

             String[] sColorList = new String[5];
             sColorList[0] = MyArrList.get(position).get("color1");
             sColorList[1] = MyArrList.get(position).get("color2");
             sColorList[2] = MyArrList.get(position).get("color3");
             sColorList[3] = MyArrList.get(position).get("color4");
             sColorList[4] = MyArrList.get(position).get("color5");

            // Missing or non-numeric values become 0. For example, "12" gives 12.0f, while ""
            // makes parseFloat throw NumberFormatException and gives 0.
            try {yvalues[0] = Float.parseFloat(MyArrList.get(position).get("value1"));}
            catch (Exception ex) {yvalues[0] = 0;}
            try {yvalues[1] = Float.parseFloat(MyArrList.get(position).get("value2"));}
            catch (Exception ex) {yvalues[1] = 0;}
            try {yvalues[2] = Float.parseFloat(MyArrList.get(position).get("value3"));}
            catch (Exception ex) {yvalues[2] = 0;}
            try {yvalues[3] = Float.parseFloat(MyArrList.get(position).get("value4"));}
            catch (Exception ex) {yvalues[3] = 0;}
            try {yvalues[4] = Float.parseFloat(MyArrList.get(position).get("value5"));}
            catch (Exception ex) {yvalues[4] = 0;}

            String title = MyArrList.get(position).get("title");
            String colorString = MyArrList.get(position).get("color");
            Log.d(TAG, "color=" + MyArrList.get(position).get("color"));
            final String Id_Str = MyArrList.get(position).get("id");

            //Value
            Button btVal  = (Button) convertView.findViewById(R.id.buttonSummaryRoute);
            btVal.setText(title);
            // parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB". The white default applies
            // when the server omits "color".
            btVal.setBackgroundColor(Color.parseColor(colorString));

            btVal.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // The row id is passed as DestinationMainId, and "lighter" tells the detail
                    // screen which group the row comes from. Id_Str is final so the listener can
                    // capture it.
                    Intent intent = new Intent(logistic_marine_home.this, logistic_marine_home_detail.class);
                    intent.putExtra("DestinationMainId", Id_Str);
                    intent.putExtra("MarineGroupType", "lighter");
                    startActivity(intent);
                }
            });
            BarChart chart = (BarChart) convertView.findViewById(R.id.charBarRoute);
            // The label array, value array and colour array are all indexed 0..4, so bar i gets
            // label i and colour i.
            addDataBar(chart, yvalues, Xlabel, "สถานะ", getColors5(sColorList),Id_Str);

            return convertView;
        }
    }

    /**
     * Toon rows: the count comes from MyArrList2, and each row has a coloured title cell plus two
     * value cells built from label1/color1 and label2/color2, with no chart. A tap anywhere on the
     * row opens the second detail screen.
     */
    public class ImageAdapterLogisticMarineToon extends BaseAdapter {
        private Context context;

        public ImageAdapterLogisticMarineToon(Context context) {

            this.context = context;
        }
        public int getCount() {
            return MyArrList2.size();
        }
        public Object getItem(int position) {
            return position;
        }
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (convertView == null) {
                // Toon rows use their own layout, which holds the title and two value cells
                // instead of a chart.
                convertView = inflater.inflate(R.layout.column_logistic_marine_home_toon, null);
            }

            String[] Xlabel = new String[5];
            String[] sColorList = new String[5];
            float[] yvalues = new float[5];

            Xlabel[0] = MyArrList2.get(position).get("label1");
            Xlabel[1] = MyArrList2.get(position).get("label2");
            sColorList[0] = MyArrList2.get(position).get("color1");
            sColorList[1] = MyArrList2.get(position).get("color2");

            try {
                yvalues[0] = Float.parseFloat(MyArrList2.get(position).get("value1"));
            } catch (Exception ex) {
                yvalues[0] = 0;
            }
            try {
                yvalues[1] = Float.parseFloat(MyArrList2.get(position).get("value2"));
            } catch (Exception ex) {
                yvalues[1] = 0;
            }

            String title = MyArrList2.get(position).get("title");
            String colorString = MyArrList2.get(position).get("color");
            final String Id_Str = MyArrList2.get(position).get("id");
            // Bind Name
            TextView Cname  = (TextView) convertView.findViewById(R.id.ColName0);
            Cname.setText(title);
            // The title cell's background comes from the row's "color" value, white when the
            // server omitted it.
            Cname.setBackgroundColor(Color.parseColor(colorString));

            LinearLayout Layout = (LinearLayout) convertView.findViewById(R.id.linearLayoutSummaryRoute);
            // The whole row layout handles the tap, passing the row id and "fc" to
            // logistic_marine_home_detail2.
            Layout.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(logistic_marine_home.this, logistic_marine_home_detail2.class);
                    intent.putExtra("DestinationMainId", Id_Str);
                    intent.putExtra("MarineGroupType","fc");
                    startActivity(intent);
                }
            });


            //Value
            String color1 = MyArrList2.get(position).get("color1");
            TextView Cellval = (TextView) convertView.findViewById(R.id.ColName1);
            // The first value cell shows label1 unchanged on a color1 background.
            Cellval.setText(MyArrList2.get(position).get("label1"));
            Cellval.setBackgroundColor(Color.parseColor(color1));

            String color2 =  MyArrList2.get(position).get("color2");
            TextView Cellval2 = (TextView) convertView.findViewById(R.id.ColName2);
            // A line break is added after every colon so the parts stack. For example, "Total:5"
            // becomes "Total:" with "5" on the next line. The map always holds a string for label2
            // (empty by default), so replace never receives null.
            String sVal = MyArrList2.get(position).get("label2").replace(":",":\n");
            Cellval2.setText( sVal );
            Cellval2.setBackgroundColor(Color.parseColor(color2));

            return   convertView;
        }
    }

    // define the display assigned for the bar chart
    private int[] getColors5(String[] sColor) {

        // have as many colors as stack-values per entry
        int[] colors = new int[7];

        // Each of the five colour strings is parsed into an ARGB int. The array has seven slots,
        // but the chart cycles colours by entry index modulo the list size, so its five entries
        // use only slots 0 to 4.
        colors[0] = Color.parseColor(sColor[0]);
        colors[1] = Color.parseColor(sColor[1]);
        colors[2] = Color.parseColor(sColor[2]);
        colors[3] = Color.parseColor(sColor[3]);
        colors[4] = Color.parseColor(sColor[4]);

        return colors;
    }

    /**
     * Sets up one bar chart for one row. It builds five entries with x indexes 0..4, matches them
     * to the five x labels, colours each bar from colors, formats the values with
     * MyValueFormatter, and then fixes the axis, legend and zoom settings before redrawing.
     */
    private void addDataBar(BarChart brChart, float[] yvalues, String[] xlables, String dtName, int[] colors, String Id_Str) {

        brChart.getLegend().setEnabled(false);
        brChart.setDragEnabled(true);
        brChart.setScaleEnabled(true);

        brChart.setBorderWidth(200);

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

        for (int i=0; i < yvalues.length; i++) {
            // Both branches create BarEntry(value, i). In this chart API the second argument is
            // the x index, so bar i lines up with xVals.get(i).
            if (yvalues[i] == 0)
                yVals1.add(new BarEntry(0, i));
            else
                yVals1.add(new BarEntry(yvalues[i], i));

        }

        // The x-label count must equal the entry count. Both callers pass arrays of five, so each
        // bar gets exactly one label.
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i=0; i < xlables.length; i++) {
            xVals.add(xlables[i]);
        }

        // create bar data set
        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();

        BarDataSet barDataSet1 = new BarDataSet(yVals1, dtName);
        barDataSet1.setColors(colors);
        dataSets.add(barDataSet1);

        // All bars form a single data set, which is why one colour array covers them all.
        BarData data = new BarData(xVals, dataSets);
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.BLACK);
        // Value text above each bar uses the custom formatter, for example 1234 shown as "1,234"
        // followed by the unit word.
        data.setValueFormatter(new MyValueFormatter());

        // get caption on the top
        Legend legend = brChart.getLegend();
        legend.setEnabled(false);
        legend.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);

        brChart.setDescription("");
        brChart.setData(data);

        // common setting
        XAxis xAxis = brChart.getXAxis();
        // Zero skipped labels forces all five x labels to be drawn, even when they are crowded.
        xAxis.setLabelsToSkip(0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelRotationAngle(0);
        xAxis.setTextSize(10f);

        brChart.setExtraBottomOffset(10f);
        brChart.setExtraRightOffset(5f);

        brChart.getAxisRight().setEnabled(false);
        // Clears any highlight left on a chart view recycled from another row.
        brChart.highlightValues(null);

        brChart.setPinchZoom(false);
        brChart.setDoubleTapToZoomEnabled(false);
        // Durations in milliseconds: 50 ms for the x animation and 100 ms for the y animation.
        brChart.animateXY(50, 100);
        brChart.setEnabled(false);

        brChart.getAxisLeft().setDrawGridLines(false);
        brChart.getXAxis().setDrawGridLines(false);
        // Forces a redraw so that a reused chart view shows this row's data instead of the old
        // row's.
        brChart.invalidate();

    }

    /**
     * Formats bar values as whole numbers with thousands grouping, then adds a unit word.
     * DecimalFormat rounds half-even by default, so 1234.6 becomes "1,235" and 12.5 becomes "12".
     */
    public class MyValueFormatter implements ValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter() {
            mFormat = new DecimalFormat("#,###,###");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return mFormat.format(value) + " ลำ";
        }
    }


    /**
     * Handles the toolbar's up arrow by closing this screen. Any other menu item goes to the
     * default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        // isActive is set before IpsLog so that the log request's onStart callback already sees
        // the screen as active.
        isActive = true;
        IpsLog();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Cleared so that replies arriving after the screen leaves the foreground skip their
        // logging and error toasts.
        isActive = false;
        super.onPause();
    }

    /**
     * Records a page view by sending a GET to the usage-log service. The query carries the app
     * name, this page's fixed name, the user's EmpId and account from session, and the agent id
     * and code from resources. The reply content is not read; success only writes a log line.
     */
    protected void IpsLog() {

        String TAG_agentid;
        String TAG_agentcode;
        String hostname;

        hostname = getResources().getString(R.string.hostWSName);
        TAG_agentid = getResources().getString(R.string.agentid);
        TAG_agentcode = getResources().getString(R.string.agentcode);

        String LOG_URLStart = hostname + "/ws/api/IPS/AppLog/";
        // Query values are appended directly to the URL string, in the order AppName, PageName,
        // EmpId, Account, agentid, agentcode.
        LOG_URLStart = LOG_URLStart + "?AppName=" + getResources().getString(R.string.app_name2);
        LOG_URLStart = LOG_URLStart + "&PageName=Logistic_Marine_Overview";

        LOG_URLStart = LOG_URLStart + "&EmpId=" + session.EmpId;
        LOG_URLStart = LOG_URLStart + "&Account=" + session.UserAccount;
        LOG_URLStart = LOG_URLStart + "&agentid=" + TAG_agentid;
        LOG_URLStart = LOG_URLStart + "&agentcode=" + TAG_agentcode;

        RequestParams params = new RequestParams();

        final String url = LOG_URLStart;
        AsyncHttpClient client = new AsyncHttpClient();
        // 45000 ms, a 45-second limit, longer than the 20 seconds used by the summary fetches.
        client.setTimeout(45000);

        client.addHeader("locale", session.lang);//Language send to Ws
        client.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (isActive) {
                    Log.d(TAG, "URL=" + url);

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // The same failure pattern as the summary fetches: a "1" toast always, and the
                // detailed error only while resumed and when a throwable is present.
                Toast.makeText(logistic_marine_home.this, "1", Toast.LENGTH_SHORT).show();
                if (isActive) {
                    if (throwable != null) {
                        Log.d(TAG, "HTTP Failed=" + throwable.toString());
                        Toast.makeText(logistic_marine_home.this, throwable.toString(), Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);
                Log.d(TAG, "HTTP Success");

                try {
                    {
                        Log.d("IpsLog Record", "IpsLog Recorded");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(logistic_marine_home.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Sizes a ListView to fit all of its rows. It builds and measures each row through the
     * adapter, sums their heights, adds the dividers between rows, and writes the total into the
     * list's layout params. It returns without changes when no adapter is attached.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // UNSPECIFIED mode lets each row take its natural size, so the width from getWidth serves
        // only as a hint.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View listItem = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row view is passed back as convertView. Both adapters here reuse a
            // non-null view, so a single row view is rebound and measured for every position.
            listItem = listAdapter.getView(i, listItem, listView);
            if (i == 0) {
                // A row inflated with a null parent has no layout params. They are set once on the
                // first row, and the reused view keeps them for later positions.
                listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count minus one. For example, three rows of 200 px
        // with a 2 px divider give 600 + 2 × 2 = 604 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }


}//END
