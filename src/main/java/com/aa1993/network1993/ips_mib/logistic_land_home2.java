/*
 * Shows a land logistics overview: on create it posts today's date to a head-engine service, turns
 * each returned route into a map in MyArrList0, and draws the routes through
 * ImageAdapterLogisitcLand as a titled button over a bar chart. A toolbar image button reloads
 * that view, or, when session.LogisticStatusName is neither Head nor Tail, fetches a marine
 * summary whose rows go into MyArrList2 and are drawn by ImageAdapterLogisticMarineToon. Each list
 * gets its full height from setListViewHeightBasedOnChildren, which must run after its adapter is
 * set. Rows open detail screens with the row's id, and onResume marks the screen active and sends
 * a page-visit log request.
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

public class logistic_land_home2 extends AppCompatActivity {


    /**
     * Set true in onResume. It only decides whether the HTTP handlers add URL logging and the
     * extra failure toast.
     */
    boolean isActive = false;

    /**
     * Created in the head-view request's onStart. The countdown and onSuccess both act on whatever
     * dialog this field refers to at that moment, so a newer request replaces the one they
     * dismiss.
     */
    ProgressDialog PD;
    Handler mHandler = new Handler();
    private static final String TAG = logistic_land_home2.class.getSimpleName();
    /**
     * Static, so it is shared by every instance of this activity. The countdown checks it before
     * dismissing the dialog.
     */
    static boolean active = true;
    ArrayList<HashMap<String, String>> MyArrList;
    /**
     * Row models for the land list, rebuilt on each successful head-view response. Each map holds
     * string arrays rather than single strings (see the parse in GetViewHeadEngineAll).
     */
    ArrayList<HashMap<String, String[]>> MyArrList0;
    /**
     * Row models for the marine list, one flat string map per tableFc entry, read by
     * ImageAdapterLogisticMarineToon.
     */
    ArrayList<HashMap<String, String>> MyArrList2;
    /**
     * Holds the 45-second countdown started with each head-view request.
     */
    CountDownTimer mCount1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistic_land_home2);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        myToolbar.setTitle("Logistic Land Overview");
        myToolbar.setSubtitle("By Network & Telecom");
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        myToolbar.setNavigationIcon(R.drawable.ic_action_back);

        final Calendar c = Calendar.getInstance();
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMdd");
        // Formatted before the three-minute shift below, so it holds the date at the moment the
        // screen opened. The button handler captures this same value, so later refreshes still
        // request the day on which the screen was created.
        final String strDateStart = dateformat.format(c.getTime());

        SimpleDateFormat dateformat_h = new SimpleDateFormat("HH");
        String dateformat_h_str = dateformat_h.format(c.getTime());

        SimpleDateFormat dateformat_m = new SimpleDateFormat("mm");
        c.add(Calendar.MINUTE, -3);
        String dateformat_m_str = dateformat_m.format(c.getTime());

        SimpleDateFormat dateformat_day = new SimpleDateFormat("dd");
        String dateformat_day_str = dateformat_day.format(c.getTime());

        SimpleDateFormat dateformat_month = new SimpleDateFormat("MM");
        String dateformat_month_str = dateformat_month.format(c.getTime());

        SimpleDateFormat dateformat_monthName = new SimpleDateFormat("MMM");
        String dateformat_monthName_str = dateformat_monthName.format(c.getTime());

        SimpleDateFormat dateformat_year = new SimpleDateFormat("yyyy");
        String dateformat_year_str = dateformat_year.format(c.getTime());

        // Seeds the shared status so the first button press takes the Head branch.
        session.LogisticStatusName = "Head";

        ImageButton btnToon = (ImageButton) findViewById(R.id.imageButtonToon);
        // Head and Tail both reload the head view with the captured date. Any other status value
        // switches to the marine summary instead.
        btnToon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (session.LogisticStatusName.equals("Head")) {
                    GetViewHeadEngineAll(strDateStart, "Head", "All");
                } else if (session.LogisticStatusName.equals("Tail")) {
                    GetViewHeadEngineAll(strDateStart, "Head", "All");
                } else {
                    GetMarineSummaryToon();
                }
            }
        });
        // Initial load. The list stays empty until this asynchronous request succeeds.
        GetViewHeadEngineAll(strDateStart, "Head", "All");
    }

    /**
     * Posts date, type and status to the head-engine service and rebuilds MyArrList0 and the land
     * list from the ViewRouteStatus array. Both the URL query and the POST body carry the same
     * three values. A progress dialog covers the request: onSuccess closes it, while the other
     * paths leave it to the 45-second countdown.
     */
    protected void GetViewHeadEngineAll(String strDate, String Type, String Status) {
        String host = getResources().getString(R.string.hostWSName);
        String agentId = getResources().getString(R.string.agentid);
        String agentcode = getResources().getString(R.string.agentcode);
        String url = "";
        url += host + "/wsltms/api/MisLand/GetViewHeadEngineAll/";
        url += "?date=" + strDate;
        url += "&type=" + Type;
        url += "&status=" + Status;
        Log.d(TAG, "URL start=" + url);

        RequestParams parameters = new RequestParams();
        parameters.put("date", strDate);
        parameters.put("type", Type);
        parameters.put("status", Status);
        AsyncHttpClient client = new AsyncHttpClient();
        // 45 000 ms timeout. The next line also allows up to two retries.
        client.setTimeout(45 * 1000);
        client.setMaxRetriesAndTimeout(2, 45 * 1000);
        // The locale header comes from session.lang for every request this screen makes.
        client.addHeader("locale", session.lang);
        final String finalUrl = url;
        client.post(url, parameters, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (isActive) {
                    Log.d(TAG, "URL=" + finalUrl);
                }
                PD = ProgressDialog.show(logistic_land_home2.this, "MIS", "Connecting server....");
                // Ticks every 1 000 ms but acts only in onFinish. After 45 000 ms it closes the
                // dialog if it is still showing and the static flag is set.
                mCount1 = new CountDownTimer(45000, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        if (active == true && PD != null && PD.isShowing()) {
                            PD.dismiss();
                        }
                    }
                }.start();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Always shows a short toast with a fixed text. The exception text is added only
                // while isActive is true and a throwable is present.
                String strError = "1";
                Toast.makeText(logistic_land_home2.this, strError, Toast.LENGTH_SHORT).show();
                if (isActive) {
                    if (throwable != null) {
                        Log.d(TAG, "HTTP Failed=" + throwable.toString());
                        Toast.makeText(logistic_land_home2.this, throwable.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d(TAG, "HTTP Success");
                String strResult = "";
                try {
                    // PD was assigned in onStart, which runs before this callback.
                    PD.dismiss();
                    JSONObject jObj = new JSONObject(response.toString());
                    strResult = jObj.getString("result");
                    // Any result other than OK skips parsing and only shows the returned result
                    // value in a toast.
                    if (strResult.equals("OK")) {
                        Log.d(TAG, "Result=ok");
                        JSONArray HaedUnitArr = jObj.getJSONArray("ViewRouteStatus");
                        MyArrList0 = new ArrayList<HashMap<String, String[]>>();
                        Integer inumberSeq = 0;
                        int HeadNumber = HaedUnitArr.length();
                        if (HeadNumber > 0) {
                            // These three arrays are created once and filled over the whole loop.
                            // Every route's map stores the same array objects, so the adapter
                            // reads entry [position] from them.
                            String[] colIdArr = new String[HeadNumber];
                            String[] colTitleArr = new String[HeadNumber];
                            String[] colColorArr = new String[HeadNumber];
                            JSONObject HeadUnitObj = null;
                            for (int i = 0; i < HeadNumber; i++) {
                                HeadUnitObj = HaedUnitArr.getJSONObject(i);
                                // optString logs a missing id or title as empty; the fallbacks
                                // below fill them in.
                                Log.d(TAG, "DestiantionId=" + HeadUnitObj.optString("id") + "," + HeadUnitObj.optString("title"));
                                try {
                                    colIdArr[i] = HeadUnitObj.getString("id");
                                } catch (Exception e) {
                                    colIdArr[i] = "";
                                }
                                try {
                                    colTitleArr[i] = HeadUnitObj.getString("title");
                                } catch (Exception e) {
                                    colTitleArr[i] = "";
                                }
                                // Every route button gets the same fixed background color.
                                colColorArr[i] = "#114B5F";

                                // A missing rows key throws and aborts the parse. An empty rows
                                // array gives empty arrays and a chart with no bars.
                                JSONArray xDataArr = HeadUnitObj.getJSONArray("rows");
                                String[] Label1Arr = new String[xDataArr.length()];
                                String[] Color1Arr = new String[xDataArr.length()];
                                String[] Value1Arr = new String[xDataArr.length()];
                                for (int j = 0; j < xDataArr.length(); j++) {
                                    JSONObject xDataObj = xDataArr.getJSONObject(j);
                                    Log.d(TAG, "xData1=" + xDataObj.optString("label") + "," + xDataObj.optString("value"));
                                    // A missing color falls back to white, a missing label to
                                    // empty, and a missing value to "0", so the later float
                                    // conversion still succeeds for absent values.
                                    try {
                                        Color1Arr[j] = xDataObj.getString("color");
                                    } catch (Exception e) {
                                        Color1Arr[j] = "#ffffff";
                                    }
                                    try {
                                        Label1Arr[j] = xDataObj.getString("label");
                                    } catch (Exception e) {
                                        Label1Arr[j] = "";
                                    }
                                    try {
                                        Value1Arr[j] = xDataObj.getString("value");
                                    } catch (Exception e) {
                                        Value1Arr[j] = "0";
                                    }
                                }
                                // Example: with three routes, each of the three maps points to the
                                // same three-element title array, while label1, color1 and value1
                                // are specific to that route.
                                HashMap<String, String[]> map = new HashMap<String, String[]>();
                                map.put("id", colIdArr);
                                map.put("title", colTitleArr);
                                map.put("color", colColorArr);
                                // Guards the log line, because index 0 does not exist when a route
                                // has no rows.
                                if (Label1Arr.length > 0) {
                                    Log.d(TAG, "xData2=" + Label1Arr[0] + " color= " + Color1Arr[0] + " value=" + Value1Arr[0]);
                                }
                                map.put("label1", Label1Arr);
                                map.put("color1", Color1Arr);
                                map.put("value1", Value1Arr);
                                MyArrList0.add(map);

                            }
                            // The "Updated" label shows the device's local time when the response
                            // was parsed, not a time from the server.
                            final Calendar c = Calendar.getInstance();
                            SimpleDateFormat dateformatYMD = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                            final String DateTimeStr = dateformatYMD.format(c.getTime());
                            TextView txtUpdate = (TextView) findViewById(R.id.txtUpdate);
                            txtUpdate.setText("Updated:" + DateTimeStr);


                            final ListView lv1 = (ListView) findViewById(R.id.listViewLand);
                            lv1.setAdapter(new ImageAdapterLogisitcLand(logistic_land_home2.this));
                            lv1.setEnabled(false);
                            logistic_land_home2.this.registerForContextMenu(lv1);
                            // Runs after setAdapter, because it measures every row through the
                            // list's adapter.
                            setListViewHeightBasedOnChildren(lv1);
                        }
                    } else {
                        String strError = "Result=" + jObj.getString("result");
                        Toast.makeText(logistic_land_home2.this, strError, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * GETs the marine summary with a 20-second timeout and no progress dialog. It renames the two
     * summary buttons, refreshes the update label, replaces the session's menu lists and rebuilds
     * MyArrList2 and the marine list.
     */
    protected void GetMarineSummaryToon() {
        String host = getResources().getString(R.string.hostWSName);
        String agentId = getResources().getString(R.string.agentid);
        String agentcode = getResources().getString(R.string.agentcode);
        final String urlFix = host + "/wsmarinetrans/api/spMISKPIV2/main";
        Log.d(TAG, "URL start=" + urlFix);
        RequestParams parameters = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(20 * 1000);
        client.addHeader("locale", session.lang);
        client.get(urlFix, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (isActive) {
                    Log.d(TAG, "URL=" + urlFix);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                String strError = "1";
                Toast.makeText(logistic_land_home2.this, strError, Toast.LENGTH_SHORT).show();
                if (isActive) {
                    if (throwable != null) {
                        Log.d(TAG, "HTTP Failed=" + throwable.toString());
                        Toast.makeText(logistic_land_home2.this, throwable.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d(TAG, "HTTP Success");
                String strResult = "";

                try {
                    JSONObject jObj = new JSONObject(response.toString());
                    // These five keys are read before the result check. If any of them is missing,
                    // the JSONException skips the whole update.
                    String strDateID = jObj.getString("dateID");
                    String strLastUpdate = jObj.getString("lastUpdate");
                    String strMsg = jObj.getString("result");
                    String strHead = jObj.getString("lighterTitle");
                    String strTail = jObj.getString("fcTitle");
                    if (strMsg.equals("OK")) {
                        Button btn1 = (Button) findViewById(R.id.buttonSummaryHead);
                        btn1.setText(strHead);
                        Button btn2 = (Button) findViewById(R.id.buttonSummaryTail);
                        btn2.setText(strTail);

                        final Calendar c = Calendar.getInstance();
                        SimpleDateFormat dateformatYMD = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                        final String DateTimeStr = dateformatYMD.format(c.getTime());
                        TextView txtUpdate = (TextView) findViewById(R.id.txtUpdate);
                        // Unlike the head view, the label here shows the server's lastUpdate
                        // string as it is.
                        txtUpdate.setText(strLastUpdate);
                        JSONArray iArr = jObj.getJSONArray("tableFc");
                        int inumber = iArr.length();
                        // Replaced with new lists on each success, so entries from earlier
                        // responses are dropped.
                        session.DestinationMainDataToon = new ArrayList<MenuListItem>();
                        session.DestinationMainDataShowToon = new ArrayList<String>();
                        MyArrList2 = new ArrayList<HashMap<String, String>>();
                        JSONObject iobj = null;
                        // Each optional field falls back on its own: colors to white, and labels
                        // and values to empty strings.
                        for (int i = 0; i < inumber; i++) {
                            iobj = iArr.getJSONObject(i);
                            String strId = "";
                            try {
                                strId = iobj.getString("id");
                            } catch (Exception e) {
                                strId = "";
                            }
                            String strTitle = "";
                            try {
                                strTitle = iobj.getString("title");
                            } catch (Exception e) {
                                strTitle = "";
                            }
                            String strColor = "";
                            try {
                                strColor = iobj.getString("color");
                            } catch (Exception e) {
                                strColor = "#ffffff";
                            }
                            String strColor1 = "";
                            try {
                                strColor1 = iobj.getString("color1");
                            } catch (Exception e) {
                                strColor1 = "#ffffff";
                            }
                            String strColor2 = "";
                            try {
                                strColor2 = iobj.getString("color2");
                            } catch (Exception e) {
                                strColor2 = "#ffffff";
                            }
                            String strColor3 = "";
                            try {
                                strColor3 = iobj.getString("color3");
                            } catch (Exception e) {
                                strColor3 = "#ffffff";
                            }
                            String strColor4 = "";
                            try {
                                strColor4 = iobj.getString("color4");
                            } catch (Exception e) {
                                strColor4 = "#ffffff";
                            }
                            String strColor5 = "";
                            try {
                                strColor5 = iobj.getString("color5");
                            } catch (Exception e) {
                                strColor5 = "#ffffff";
                            }
                            String strLabel1 = "";
                            try {
                                strLabel1 = iobj.getString("label1");
                            } catch (Exception e) {
                                strLabel1 = "";
                            }
                            String strLabel2 = "";
                            try {
                                strLabel2 = iobj.getString("label2");
                            } catch (Exception e) {
                                strLabel2 = "";
                            }
                            String strLabel3 = "";
                            try {
                                strLabel3 = iobj.getString("label3");
                            } catch (Exception e) {
                                strLabel3 = "";
                            }
                            String strLabel4 = "";
                            try {
                                strLabel4 = iobj.getString("label4");
                            } catch (Exception e) {
                                strLabel4 = "";
                            }
                            String strLabel5 = "";
                            try {
                                strLabel5 = iobj.getString("label5");
                            } catch (Exception e) {
                                strLabel5 = "";
                            }

                            String strValue1 = "";
                            try {
                                strValue1 = iobj.getString("value1");
                            } catch (Exception e) {
                                strValue1 = "";
                            }
                            String strValue2 = "";
                            try {
                                strValue2 = iobj.getString("value2");
                            } catch (Exception e) {
                                strValue2 = "";
                            }
                            String strValue3 = "";
                            try {
                                strValue3 = iobj.getString("value3");
                            } catch (Exception e) {
                                strValue3 = "";
                            }
                            String strValue4 = "";
                            try {
                                strValue4 = iobj.getString("value4");
                            } catch (Exception e) {
                                strValue4 = "";
                            }
                            String strValue5 = "";
                            try {
                                strValue5 = iobj.getString("value5");
                            } catch (Exception e) {
                                strValue5 = "";
                            }
                            // The title is passed as both the second and third argument. The shown
                            // list gets the same title in the same order.
                            session.DestinationMainDataToon.add(new MenuListItem(strId, strTitle, strTitle));
                            Log.d(TAG, "Menu_DestinationMainDataToon=" + session.DestinationMainDataToon);
                            session.DestinationMainDataShowToon.add(strTitle);

                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("id", strId);
                            map.put("title", strTitle);
                            map.put("color", strColor);
                            map.put("label1", strLabel1);
                            map.put("label2", strLabel2);
                            map.put("label3", strLabel3);
                            map.put("label4", strLabel4);
                            map.put("label5", strLabel5);
                            map.put("color1", strColor1);
                            map.put("color2", strColor2);
                            map.put("color3", strColor3);
                            map.put("color4", strColor4);
                            map.put("color5", strColor5);
                            map.put("value1", strValue1);
                            map.put("value2", strValue2);
                            map.put("value3", strValue3);
                            map.put("value4", strValue4);
                            map.put("value5", strValue5);
                            MyArrList2.add(map);
                        }
                        final ListView lv1 = (ListView) findViewById(R.id.listViewMarine);
                        // Must be set after MyArrList2 is filled, because getCount reads its size.
                        lv1.setAdapter(new ImageAdapterLogisticMarineToon(logistic_land_home2.this));
                        lv1.setEnabled(false);
                        logistic_land_home2.this.registerForContextMenu(lv1);
                        setListViewHeightBasedOnChildren(lv1);
                    } else {
                        String strError = "Result=" + strMsg;
                        Toast.makeText(logistic_land_home2.this, strError, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Renders one land route per row from MyArrList0.
     */
    public class ImageAdapterLogisitcLand extends BaseAdapter {
        private Context context;


        public ImageAdapterLogisitcLand(Context context) {
            this.context = context;
        }

        public int getCount() {
            // One row per route map.
            return MyArrList0.size();
        }

        /**
         * Returns the position itself, not the map.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Recycled views are reused as they are. Every field is set again below, unless the
            // catch interrupts.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.column_logistic_land_home, null);
            }
            try {
                // title, id and color come from the shared arrays and are indexed by position. The
                // label1, color1 and value1 arrays belong to this route alone.
                String[] titleList = MyArrList0.get(position).get("title");
                String[] idList = MyArrList0.get(position).get("id");
                String[] colorList = MyArrList0.get(position).get("color");
                String[] label1List = MyArrList0.get(position).get("label1");
                String[] color1List = MyArrList0.get(position).get("color1");
                // Float.parseFloat throws on a non-numeric value. The catch below then returns the
                // row without updating its button or chart, so a recycled row keeps its old
                // content.
                float[] value1List = convertStringArraytoFloatArray(MyArrList0.get(position).get("value1"));
                final String title_str = titleList[position];
                final String color = colorList[position];
                Log.d(TAG, "id=" + idList[position] + "title=" + titleList[position] + ",color=" + colorList[position]);
                final String Id_Str = idList[position];
                final Button btn1 = (Button) convertView.findViewById(R.id.buttonSummaryRoute);
                btn1.setText(title_str);
                btn1.setBackgroundColor(Color.parseColor(color));
                // Opens the land detail screen with this route's id and title and the group type
                // "Head".
                btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(logistic_land_home2.this, logistic_land_home_detail.class);
                        Log.d(TAG, "id=" + Id_Str + ".title=" + title_str);
                        intent.putExtra("LandDestinationMainId", Id_Str);
                        intent.putExtra("LandDestinationMainName", title_str);
                        intent.putExtra("LandGroupType", "Head");
                        startActivity(intent);
                    }
                });
                final BarChart chart1 = (BarChart) convertView.findViewById(R.id.charBarRoute);
                // One bar per row of this route. Values, labels and colors are aligned by index.
                addDataBar(chart1, value1List, label1List, "สถานะ", getColors5(color1List), Id_Str);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Renders one marine entry per row from MyArrList2. It shows the title and the first two label
     * and color pairs.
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (convertView == null) {
                // Inflated only when no recycled view is passed in.
                convertView = inflater.inflate(R.layout.column_logistic_land_home_tail, null);
            }
            String[] label_str = new String[5];
            String[] color_str = new String[5];
            float[] data_int = new float[5];
            label_str[0] = MyArrList2.get(position).get("label1");
            label_str[1] = MyArrList2.get(position).get("label2");

            color_str[0] = MyArrList2.get(position).get("color1");
            color_str[1] = MyArrList2.get(position).get("color2");
            try {
                // An empty or non-numeric value is turned into 0 instead of throwing.
                data_int[0] = Float.parseFloat(MyArrList2.get(position).get("value1"));
            } catch (Exception e) {
                data_int[0] = 0;
            }

            try {
                data_int[1] = Float.parseFloat(MyArrList2.get(position).get("value2"));
            } catch (Exception e) {
                data_int[1] = 0;
            }
            final String title_str = MyArrList2.get(position).get("title");
            final String color = MyArrList2.get(position).get("color");

            final String Id_Str = MyArrList2.get(position).get("id");
            final TextView col_str0 = (TextView) convertView.findViewById(R.id.ColName0);
            col_str0.setText(title_str);
            // color must be a string Color.parseColor accepts. This method has no catch, so an
            // invalid value throws IllegalArgumentException out of getView.
            col_str0.setBackgroundColor(Color.parseColor(color));
            LinearLayout panel0 = (LinearLayout) convertView.findViewById(R.id.linearLayoutSummaryRoute);
            // A tap anywhere on the row's panel opens the second detail screen with this entry's
            // id and the group type "fc".
            panel0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(logistic_land_home2.this, logistic_land_home_detail2.class);
                    intent.putExtra("DestinationMainId", Id_Str);
                    intent.putExtra("MarineGroupType", "fc");
                    startActivity(intent);
                }
            });

            String strcolor1 = MyArrList2.get(position).get("color1");
            TextView col_str1 = (TextView) convertView.findViewById(R.id.ColName1);
            col_str1.setText(MyArrList2.get(position).get("label1"));
            col_str1.setBackgroundColor(Color.parseColor(strcolor1));
            String strcolor2 = MyArrList2.get(position).get("color2");
            TextView col_str2 = (TextView) convertView.findViewById(R.id.ColName2);
            // Breaks the label after each colon, so "A:B" is shown as "A:" and "B" on two lines.
            col_str2.setText(MyArrList2.get(position).get("label2").replace(":", ":\n"));
            col_str2.setBackgroundColor(Color.parseColor(strcolor2));


            return convertView;
        }
    }


    /**
     * Parses each color string in order. The result has the same length as the input, and an empty
     * input gives an empty array. An invalid string throws IllegalArgumentException, which the
     * land adapter's catch absorbs.
     */
    private int[] getColors5(String[] strColors) {
        int colorSize = strColors.length;
        int[] intColors = new int[colorSize];
        for (int i = 0; i < colorSize; i++) {
            intColors[i] = Color.parseColor(strColors[i]);
        }
        return intColors;
    }


    /**
     * Fills a bar chart with one entry per value, using the labels as x values and the colors per
     * bar. It hides the legend, the right axis and the grid lines, then redraws. The data, label
     * and color arrays are expected to line up by index.
     */
    private void addDataBar(BarChart chart, float[] data, String[] xData, String title, int[] colors, String colorBG) {

        Legend l = chart.getLegend();
        l.setEnabled(false);

        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setBorderWidth(200);
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

        // Entry i sits at x index i, so data[i] pairs with xData[i].
        for (int i = 0; i < data.length; i++) {
            if (data[i] == 0) {
                yVals1.add(new BarEntry(0f, i));
            } else {
                yVals1.add(new BarEntry(data[i], i));
            }
        }

        ArrayList<String> labels = new ArrayList<String>();

        // Labels keep the input order, so label i names bar i.
        for (int i = 0; i < xData.length; i++) {
            labels.add(xData[i]);
        }

        ArrayList<BarDataSet> dataset = new ArrayList<BarDataSet>();

        BarDataSet bardataset = new BarDataSet(yVals1, title);
        // The colors are applied per entry in order and repeat if there are fewer colors than
        // bars.
        bardataset.setColors(colors);
        dataset.add(bardataset);

        BarData data2 = new BarData(labels, dataset);
        data2.setValueTextSize(10f);
        data2.setValueTextColor(Color.BLACK);
        // Every value above a bar is printed through the grouping formatter below.
        data2.setValueFormatter(new MyValueFormatter());


        Legend LegTop = chart.getLegend();
        LegTop.setEnabled(false);
        LegTop.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
        chart.setDescription("");
        chart.setData(data2);

        XAxis Xa = chart.getXAxis();
        Xa.setLabelsToSkip(0);
        Xa.setPosition(XAxis.XAxisPosition.BOTTOM);
        Xa.setLabelRotationAngle(0f);
        Xa.setTextSize(10f);


        chart.setExtraBottomOffset(10f);
        chart.setExtraRightOffset(5f);
        chart.getAxisRight().setEnabled(false);
        // Clears any highlighted bar that the chart keeps from a reused row.
        chart.highlightValues(null);


        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);

        // Short animation: 50 ms on the x axis and 100 ms on the y axis.
        chart.animateXY(50, 100);
        chart.setEnabled(false);


        chart.getAxisLeft().setDrawGridLines(false);
        chart.getXAxis().setDrawGridLines(false);


        // Forces a redraw with the new data.
        chart.invalidate();
    }

    /**
     * Prints bar values as whole numbers with thousands separators.
     */
    public class MyValueFormatter implements ValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter() {
            // Example: 1500 prints as "1,500" and 2345.6 as "2,346", since the pattern has no
            // fraction digits.
            mFormat = new DecimalFormat("#,###,###");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                        ViewPortHandler viewPortHandler) {
            return mFormat.format(value);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Set before IpsLog, so that request's onStart already logs its URL.
        isActive = true;
        IpsLog();
        super.onResume();
    }


    /**
     * Sends a GET that records a visit to this page, with the app name, page name, session
     * employee id, account and agent values in the query string. The result only affects logging
     * and toasts.
     */
    protected void IpsLog() {
        String host = getResources().getString(R.string.hostWSName);
        String agentId = getResources().getString(R.string.agentid);
        String agentcode = getResources().getString(R.string.agentcode);

        String url = host + "/ws/api/IPS/AppLog/";

        url += "?AppName=" + getResources().getString(R.string.app_name2);
        url += "&PageName=Logistic_Land_Overview";
        url += "&EmpId=" + session.EmpId;
        url += "&Account=" + session.UserAccount;
        url += "&agentid=" + agentId;
        url += "&agentcode=" + agentcode;

        RequestParams parameters = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(45 * 1000);
        client.addHeader("locale", session.lang);
        final String finalUrl = url;
        client.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (isActive) {
                    Log.d(TAG, "URL=" + finalUrl);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                String strError = "1";
                Toast.makeText(logistic_land_home2.this, strError, Toast.LENGTH_SHORT).show();
                if (isActive) {
                    if (throwable != null) {
                        Log.d(TAG, "HTTP Failed=" + throwable.toString());
                        Toast.makeText(logistic_land_home2.this, throwable.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // JsonHttpResponseHandler calls this overload only for a JSON array body, so other
            // successful bodies never reach this log line.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray res) {
                super.onSuccess(statusCode, headers, res);
                Log.d(TAG, "HTTP Success");
                try {
                    Log.d("IpsLog Record", "IpsLog Recorded");
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(logistic_land_home2.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Converts each string with Float.parseFloat. A null input returns null, and any non-numeric
     * element throws out of the method.
     */
    public float[] convertStringArraytoFloatArray(String[] strArr) throws Exception {
        float[] res = null;
        if (strArr != null) {
            res = new float[strArr.length];

            for (int i = 0; i < strArr.length; i++) {
                res[i] = Float.parseFloat(strArr[i]);
            }
        }
        return res;
    }

    /**
     * Sets the list's height to the total height of all rows plus the dividers, so every row is
     * laid out at once. It does nothing when no adapter is set.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // The list's current width with UNSPECIFIED mode, reused for both the layout params and
        // the measure call.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View listItem = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passes the previous row back in as the recycled view, so the adapter fills a single
            // view once per position.
            listItem = listAdapter.getView(i, listItem, listView);
            // Only the first row gets explicit layout params. Later iterations reuse the same view
            // object, which keeps them.
            if (i == 0)
                listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
}
