/*
 * An Android screen that shows a monthly table of marine logistic KPIs for one main destination.
 * Data and control flow from the launching Intent and the static fields on session into
 * GetViewHeadEnginStatusByDestination, which fetches JSON, fills MyArrList and binds it to the
 * list through ImageAdapterLogisitcLand. A month picker, a destination picker dialog and a refresh
 * button each start that same fetch with a different month or destination id. isActive follows the
 * resume/pause cycle and gates logging and failure toasts, and onResume also sends a page-visit
 * log request through IpsLog.
 */
package com.aa1993.network1993.ips_mib;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aa1993.network1993.ips_mib.listener.DateMonthDialogListener;
import com.aa1993.network1993.ips_mib.listener.OnCancelMonthDialogListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class logistic_marine_home_detail2 extends AppCompatActivity {
    /**
     * Log tag for this screen, formed from the class's simple name plus "_debug".
     */
    private static final String TAG = logistic_marine_home_detail2.class.getSimpleName() + "_debug";
    /**
     * Static flag read only by the progress-dialog timer's onFinish, where it must be true before
     * the dialog is dismissed.
     */
    static boolean active = true;
    /**
     * True between onResume and onPause; response handlers check it before they log or toast a
     * failure.
     */
    boolean isActive = false;
    Handler mHandler = new Handler();
    String DestinationMain_str = "";
    String DestinationSub_str = "";
    private String DateStart_str;
    private String DateEnd_str;
    /**
     * Numeric id of the main destination picked in the dialog, parsed from the chosen MenuListItem
     * and copied back into session as text.
     */
    private int MainID;
    private int SubID;
    private int mYear;
    private int mMonth;
    private int mDay;
    TextView txtDestinationMain;
    TextView txtDestinationSub;

    ProgressDialog PD;
    /**
     * Rows that ImageAdapterLogisitcLand reads when it draws, one map per KPI line keyed by "No",
     * "name", "color", kpiValue1..5 and kpiColor1..5; each successful response replaces the whole
     * list.
     */
    ArrayList<HashMap<String, String>> MyArrList;
    ArrayList<HashMap<String, String>> MyArrList2;
    /**
     * Fallback timer started with each request; it closes the progress dialog after 45 s if no
     * handler has closed it yet.
     */
    CountDownTimer mCount1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistic_marine_home_detail2);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Logistic marine Detail" + " (" + session.LogisticStatusName + ")");
        toolbar.setSubtitle("By Network & Telecom");
        setSupportActionBar(toolbar);
        // Show menu icon
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);

        // Current device time, cut into a yyyy part and a zero-padded MM part that together make
        // the "yyyy/MM" month key the web service expects.
        final Calendar DateStart = Calendar.getInstance();
        DateFormat DateStart_format = new SimpleDateFormat("yyyyMMdd");
        String today_str = DateStart_format.format(DateStart.getTime());
        SimpleDateFormat df5 = new SimpleDateFormat("yyyy");
        String years_str = df5.format(DateStart.getTime());
        SimpleDateFormat df6 = new SimpleDateFormat("MM");
        String months_str = df6.format(DateStart.getTime());
        SimpleDateFormat df7 = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
        String today_str2 = df7.format(DateStart.getTime());

        Intent intent = getIntent();
        // The caller passes the destination id and marine group type as string extras; they are
        // stored on session, where the fetch and the pickers read them.
        session.DestinationMainId = intent.getStringExtra("DestinationMainId");
        session.MarineGroupType = intent.getStringExtra("MarineGroupType");

        // Month key used by the refresh button and the destination picker; the month picker
        // replaces it with the picked month.
        session.YearMonth_Str = years_str + "/" + months_str;
        // First load for the current month and the destination id from the Intent, so the table
        // has data before the user picks anything.
        GetViewHeadEnginStatusByDestination("fc", years_str + "/" + months_str, session.DestinationMainId);

        //Button Month
        Button buttonMonth = (Button) findViewById(R.id.buttonMonth);
        buttonMonth.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stored on session for code elsewhere to read; nothing in this class reads it
                // back.
                session.LogisticReportType = "Month";
                RackMonthPicker rackMonthPicker = new RackMonthPicker(logistic_marine_home_detail2.this);
                rackMonthPicker.setLocale(Locale.ENGLISH)
                        .setPositiveButton(new DateMonthDialogListener() {
                            @Override
                            public void onDateMonth(int month, int startDate, int endDate, int year, String monthLabel) {
                                // month arrives 1-based, so month - 1 indexes this array; for
                                // example month 3 selects index 2, "March".
                                String[] DateList = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
                                String month_Str;
                                month_Str = DateList[month - 1];
                                // Pads the month to two digits, so month 3 becomes "03" and year Y
                                // gives the key "Y/03".
                                DecimalFormat format = new DecimalFormat("00");
                                String MonthNo = format.format(month);
                                TextView txtMonth = findViewById(R.id.txtUpdate);
                                // The chosen month and year replace the "Updated:" timestamp in
                                // the same text view.
                                txtMonth.setText(month_Str + " " + year);
                                Date date = new GregorianCalendar(year, month, 0).getTime();
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                                session.YearMonth_Str = year + "/" + MonthNo;
                                GetViewHeadEnginStatusByDestination("fc", year + "/" + MonthNo, session.DestinationMainId);
                            }
                        })
                        .setNegativeButton(new OnCancelMonthDialogListener() {
                            @Override
                            public void onCancel(AlertDialog dialog) {
                                dialog.cancel();
                            }
                        }).show();
            }
        });

        TextView txtDestinationMain = findViewById(R.id.txtDestinationMain);
        txtDestinationMain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                createDestinationMainData();
            }
        });
        TextView txtUpdate = findViewById(R.id.txtUpdate);
        // Timestamp of when the screen was created, in the dd-MMM-yyyy HH:mm pattern; it is not
        // updated by later fetches.
        txtUpdate.setText("Updated:" + today_str2);

        final ImageButton refreshButton = (ImageButton) findViewById(R.id.btnRefresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Fetches again with the stored month key and destination id, whatever they
                // currently hold.
                GetViewHeadEnginStatusByDestination("fc", session.YearMonth_Str, session.DestinationMainId);
            }
        });
    }

    private void createDestinationMainData() {
        // The dialog lists the display strings from session.DestinationMainDataShowToon, while a
        // click reads session.DestinationMainDataToon at the same position, so both lists must
        // stay aligned index by index.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, session.DestinationMainDataShowToon);
        final Dialog dialog = new Dialog(this);
        dialog.setTitle("Please select item:");
        dialog.setContentView(R.layout.dialog_1);
        ImageButton ib = (ImageButton) dialog.findViewById(R.id.ib);
        ListView lv = (ListView) dialog.findViewById(R.id.lv);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private AdapterView.OnItemClickListener init(TextView et) {
                this.et = et;
                return this;
            }

            TextView et;

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores clicks that arrive after the dialog has already begun to close.
                if (dialog.isShowing()) {
                    String selection = (String) parent.getItemAtPosition(position);
                    MenuListItem ListData_Data = session.DestinationMainDataToon.get(position);
                    // getId() must hold a decimal integer string; any other value makes
                    // Integer.valueOf throw NumberFormatException.
                    MainID = Integer.valueOf(ListData_Data.getId());
                    DestinationMain_str = ListData_Data.getName();
                    Log.d("DestinationMain_str", DestinationMain_str);
                    TextView txtDestination = findViewById(R.id.txtDestinationMain);
                    txtDestination.setText(DestinationMain_str);
                    session.DestinationMainId = String.valueOf(MainID);
                    Log.d("DestinationMainId", session.DestinationMainId);
                    // Reloads the table for the new destination, using the stored month key.
                    GetViewHeadEnginStatusByDestination("fc", session.YearMonth_Str, session.DestinationMainId);
                    dialog.dismiss();
                }
            }
        }.init(txtDestinationMain));

        ib.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Copies the dialog window's current attributes and widens only the width to full screen,
        // keeping every other attribute.
        WindowManager.LayoutParams lParams = new WindowManager.LayoutParams();
        lParams.copyFrom(dialog.getWindow().getAttributes());
        lParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.show();
        // The attributes are set after show(), once the dialog's window is displayed.
        dialog.getWindow().setAttributes(lParams);
    }

    /**
     * Builds the KPI query from group, month key ("yyyy/MM") and destination id, then fetches it
     * on AsyncHttpClient with a progress dialog. On success, after a "result" of "OK", it rebuilds
     * MyArrList from the first tableGroup entry and binds a new adapter to the list.
     */
    protected void GetViewHeadEnginStatusByDestination(String group, String yearmonth, String id) {
        String HostWS = getResources().getString(R.string.hostWSName);
        final String AppId = getResources().getString(R.string.agentid);
        final String AppCode = getResources().getString(R.string.agentcode);
        String url = HostWS + "/wsmarinetrans/api/spMISKPIV2";
        // Query values are appended as given, with no URL encoding, so the "/" inside the month
        // key is sent as is.
        url += "?group=" + group;
        url += "&yearmonth=" + yearmonth;
        url += "&id=" + id;

        AsyncHttpClient client = new AsyncHttpClient();
        final String finalUrl = url;
        // The 45 s client timeout matches the length of the CountDownTimer created in onStart.
        client.setTimeout(45000);
        // Sends the app language from session in a "locale" header.
        client.addHeader("locale", session.lang);
        client.get(finalUrl, new JsonHttpResponseHandler() {
            // When the JSON response has started be received
            public void onStart() {
                super.onStart();
                if (isActive) {
                    Log.d(TAG, "URL=" + finalUrl);
                }
                // Initialize progress dialog properties
                PD = ProgressDialog.show(logistic_marine_home_detail2.this, "MIS", "Connecting server....");
                // An earlier fetch's timer must not close this newer dialog.
                if (mCount1 != null) {
                    mCount1.cancel();
                }
                mCount1 = new CountDownTimer(45000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        // Dismisses only a dialog that is still showing, since a response handler
                        // may already have closed it.
                        if (active && PD != null && PD.isShowing()) {
                            PD.dismiss();
                        }
                    }
                }.start();
            }

            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

                // On failure the dialog is closed even when the screen is paused; the toast with
                // the error text only appears while the screen is active.
                PD.dismiss();  //dismiss dialog
                if (isActive && throwable != null) {
                    Log.d(TAG, "HTTP Failed=" + throwable.toString());
                    Toast.makeText(logistic_marine_home_detail2.this, throwable.toString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d(TAG, "HTTP Success 1");
                // A response that lands while the screen is paused is still shown; only a closing
                // screen ignores it.
                if (!isFinishing()) {
                    Log.d(TAG, "HTTP Success 2");
                    try {
                        PD.dismiss();  //dismiss dialog

                        HashMap<String, String> map;
                        // Re-parses the response text into a fresh JSONObject; getString throws
                        // JSONException if any of the three top-level keys is missing.
                        JSONObject obj = new JSONObject(response.toString());
                        String dateid = obj.getString("dateID");
                        String lastupdate = obj.getString("lastUpdate");
                        String result = obj.getString("result");

                        // Any result other than "OK" shows the server's resultErrMessage and
                        // leaves the previous table in place.
                        if (!obj.getString("result").equals("OK")) {
                            Toast.makeText(logistic_marine_home_detail2.this, obj.getString("resultErrMessage"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        /// API Data
                        // //////////////////////////////// Table Profile
                        JSONArray jsonArrayProfile = obj.getJSONArray("tableGroup");
                        // Only the first element of tableGroup is used; an empty array throws
                        // JSONException, which the catch below shows in a toast.
                        JSONObject jsonProfile = jsonArrayProfile.getJSONObject(0);
                        String HeaderProfileTitle = jsonProfile.getString("title");
                        String profile_id = jsonProfile.getString("id");
                        String KpiLabel1 = jsonProfile.getString("kpiLabel1");
                        String KpiLabel2 = jsonProfile.getString("kpiLabel2");
                        String KpiLabel3 = jsonProfile.getString("kpiLabel3");
                        String KpiLabel4 = jsonProfile.getString("kpiLabel4");
                        String KpiLabel5 = jsonProfile.getString("kpiLabel5");

                        TextView txtDestinationMain = findViewById(R.id.txtDestinationMain);
                        // The server's title overwrites the destination label, including any name
                        // just picked in the dialog.
                        txtDestinationMain.setText(HeaderProfileTitle);


                        //////////////// Table KPI
                        JSONArray jsonArrayStatus = jsonProfile.getJSONArray("tableKPI");
                        // A non-empty tableKPI yields one row per entry, and an empty one yields a
                        // single blank placeholder row.
                        if (jsonArrayStatus.length() > 0) {
                            MyArrList = new ArrayList<HashMap<String, String>>();

                            for (int i = 0; i < jsonArrayStatus.length(); i++) {
                                JSONObject jsonStatus = jsonArrayStatus.getJSONObject(i);
                                String ids = jsonStatus.getString("id");
                                String names = jsonStatus.getString("name");
                                String colors = jsonStatus.getString("color");
                                String kpiValue1 = jsonStatus.getString("kpiValue1");
                                String kpiValue2 = jsonStatus.getString("kpiValue2");
                                String kpiValue3 = jsonStatus.getString("kpiValue3");
                                String kpiValue4 = jsonStatus.getString("kpiValue4");
                                String kpiValue5 = jsonStatus.getString("kpiValue5");
                                String kpiColor1 = jsonStatus.getString("kpiColor1");
                                String kpiColor2 = jsonStatus.getString("kpiColor2");
                                String kpiColor3 = jsonStatus.getString("kpiColor3");
                                String kpiColor4 = jsonStatus.getString("kpiColor4");
                                String kpiColor5 = jsonStatus.getString("kpiColor5");

                                map = new HashMap<String, String>();
                                // "No" is a 1-based row number built from the loop index, so the
                                // third entry gets "3".
                                map.put("No", String.valueOf(i + 1));
                                map.put("name", names);
                                map.put("color", colors);
                                map.put("kpiValue1", kpiValue1);
                                map.put("kpiValue2", kpiValue2);
                                map.put("kpiValue3", kpiValue3);
                                map.put("kpiValue4", kpiValue4);
                                map.put("kpiValue5", kpiValue5);
                                map.put("kpiColor1", kpiColor1);
                                map.put("kpiColor2", kpiColor2);
                                map.put("kpiColor3", kpiColor3);
                                map.put("kpiColor4", kpiColor4);
                                map.put("kpiColor5", kpiColor5);
                                MyArrList.add(map);
                            }


                            // A fresh adapter is set after MyArrList is filled, because the
                            // adapter reads the field directly when it draws.
                            ListView lisView1 = (ListView) findViewById(R.id.listViewActive);
                            lisView1.setAdapter(new ImageAdapterLogisitcLand(logistic_marine_home_detail2.this));
                            // Rows are display-only, so the list is disabled.
                            lisView1.setEnabled(false);
                            registerForContextMenu(lisView1);
                            // The list is sized to the full height of its rows, for example so it
                            // can sit inside a scrolling parent without its own scrolling.
                            setListViewHeightBasedOnChildren(lisView1);
                        } else {
                            // The placeholder row uses white colours and "0" values, so getView
                            // can still parse every colour and number without error.
                            MyArrList = new ArrayList<HashMap<String, String>>();
                            Integer PositiveNo = 0;
                            map = new HashMap<String, String>();
                            map.put("No", "");
                            map.put("name", "");
                            map.put("color", "#FFFFFF");
                            map.put("kpiValue1", "0");
                            map.put("kpiValue2", "0");
                            map.put("kpiValue3", "0");
                            map.put("kpiValue4", "0");
                            map.put("kpiValue5", "0");
                            map.put("kpiColor1", "#FFFFFF");
                            map.put("kpiColor2", "#FFFFFF");
                            map.put("kpiColor3", "#FFFFFF");
                            map.put("kpiColor4", "#FFFFFF");
                            map.put("kpiColor5", "#FFFFFF");
                            MyArrList.add(map);

                            ListView lisView1 = (ListView) findViewById(R.id.listViewActive);
                            lisView1.setAdapter(new ImageAdapterLogisitcLand(logistic_marine_home_detail2.this));
                            lisView1.setEnabled(false);
                            registerForContextMenu(lisView1);

                            // Tells the user that nothing was returned for the chosen destination;
                            // this branch keeps the list height as it was.
                            Toast.makeText(logistic_marine_home_detail2.this, "ไม่มีข้อมูลในเส้นทางที่ท่านเลือก", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(logistic_marine_home_detail2.this, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Inner adapter that draws the outer activity's MyArrList into the
     * column_logistic_marine_detail_boat row layout.
     */
    public class ImageAdapterLogisitcLand extends BaseAdapter {
        private Context context;

        public ImageAdapterLogisitcLand(Context c) {
            context = c;
        }

        public int getCount() {
            // Reads the shared list on every call, so replacing MyArrList and then setting a new
            // adapter is how the list changes.
            return MyArrList.size();
        }

        public Object getItem(int position) {
            // Returns the position itself rather than the row map; callers wanting the data must
            // index MyArrList.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates a row only when no recycled view is passed in; a recycled row gets all its
            // text and colours set below.
            if (v == null) {
                v = vi.inflate(R.layout.column_logistic_marine_detail_boat, null);
            }
            if (MyArrList.size() > 0) {
                TextView Tittle = (TextView) v.findViewById(R.id.ColName);
                // Color.parseColor takes "#RRGGBB" or "#AARRGGBB" or a known colour name, and
                // throws IllegalArgumentException for any other string.
                Tittle.setTextColor(Color.parseColor(MyArrList.get(position).get("color")));
                Tittle.setText(MyArrList.get(position).get("name"));

                TextView ColStatus1 = (TextView) v.findViewById(R.id.ColStatus1);
                ColStatus1.setTextColor(Color.parseColor(MyArrList.get(position).get("kpiColor1")));
                // An empty value is shown as empty; any other value goes through Float.valueOf and
                // is formatted with grouping and two decimals, so "1234.5" shows as "1,234.50";
                // non-numeric text throws NumberFormatException.
                if (MyArrList.get(position).get("kpiValue1").equals("")) {
                    ColStatus1.setText(MyArrList.get(position).get("kpiValue1"));
                } else {
                    ColStatus1.setText(new DecimalFormat("#,###,##0.00").format(Float.valueOf(MyArrList.get(position).get("kpiValue1"))));
                }
                TextView ColStatus2 = (TextView) v.findViewById(R.id.ColStatus2);
                ColStatus2.setTextColor(Color.parseColor(MyArrList.get(position).get("kpiColor2")));
                if (MyArrList.get(position).get("kpiValue2").equals("")) {
                    ColStatus2.setText(MyArrList.get(position).get("kpiValue2"));
                } else {
                    ColStatus2.setText(new DecimalFormat("#,###,##0.00").format(Float.valueOf(MyArrList.get(position).get("kpiValue2"))));
                }

                TextView ColStatus3 = (TextView) v.findViewById(R.id.ColStatus3);
                ColStatus3.setTextColor(Color.parseColor(MyArrList.get(position).get("kpiColor3")));
                if (MyArrList.get(position).get("kpiValue3").equals("")) {
                    ColStatus3.setText(MyArrList.get(position).get("kpiValue3"));
                } else {
                    ColStatus3.setText(new DecimalFormat("#,###,##0.00").format(Float.valueOf(MyArrList.get(position).get("kpiValue3"))));
                }

                TextView ColStatus4 = (TextView) v.findViewById(R.id.ColStatus4);
                ColStatus4.setTextColor(Color.parseColor(MyArrList.get(position).get("kpiColor4")));
                if (MyArrList.get(position).get("kpiValue4").equals("")) {
                    ColStatus4.setText(MyArrList.get(position).get("kpiValue4"));
                } else {
                    ColStatus4.setText(new DecimalFormat("#,###,##0.00").format(Float.valueOf(MyArrList.get(position).get("kpiValue4"))));
                }

                TextView ColStatus5 = (TextView) v.findViewById(R.id.ColStatus5);
                ColStatus5.setTextColor(Color.parseColor(MyArrList.get(position).get("kpiColor5")));
                if (MyArrList.get(position).get("kpiValue5").equals("")) {
                    ColStatus5.setText(MyArrList.get(position).get("kpiValue5"));
                } else {
                    ColStatus5.setText(new DecimalFormat("#,###,##0.00").format(Float.valueOf(MyArrList.get(position).get("kpiValue5"))));
                }

            }
            return v;
        }
    }

    /**
     * Maps the names "green", "yellow", "red" and "orange" to colour resources on the given view;
     * any other value leaves the text colour unchanged.
     */
    private void CheckKpiStatus(TextView temp, String value) {
        if (value.equals("green")) {
            temp.setTextColor(getResources().getColor(R.color.ForestGreen));
        } else if (value.equals("yellow")) {
            temp.setTextColor(getResources().getColor(R.color.Gold));
        } else if (value.equals("red")) {
            temp.setTextColor(getResources().getColor(R.color.Red));
        } else if (value.equals("orange")) {
            temp.setTextColor(getResources().getColor(R.color.Orange));
        }
    }

    /**
     * Sets a ListView's height to the sum of its rows' measured heights plus the dividers between
     * them, so every row can be shown with no scrolling inside the list.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // Uses the list's current width in an UNSPECIFIED spec, so a list that has not been laid
        // out yet has width 0.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View listItem = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // One row view is passed back in on each pass, so the adapter reuses it instead of
            // inflating a new row for every item.
            listItem = listAdapter.getView(i, listItem, listView);
            if (i == 0) {
                // Give the first row explicit layout parameters so it can be measured
                listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Only the gaps between rows get a divider; for example 3 rows of 40 px with 2 px dividers
        // give 120 + 2 × 2 = 124 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    @Override
    protected void onResume() {
        // isActive is set before IpsLog so that the request's onStart can log the URL.
        isActive = true;
        IpsLog();
        super.onResume();
    }

    /**
     * Sends a page-visit record with app name, page name, employee id, account and agent
     * credentials as query parameters to the AppLog endpoint under the hostWSName resource; the
     * response body is only logged.
     */
    protected void IpsLog() {
        String HostWS = getResources().getString(R.string.hostWSName);
        final String AppPath = "/ws/";
        String url = HostWS + AppPath + "api/IPS/AppLog/";
        final String AppId = getResources().getString(R.string.agentid);
        final String AppCode = getResources().getString(R.string.agentcode);
        // Values are appended without URL encoding, so a space or "&" in any of them changes the
        // query.
        url += "?AppName=" + getResources().getString(R.string.app_name2);
        url += "&PageName=Logistic_Marine_detail";
        url += "&EmpId=" + session.EmpId;
        url += "&Account=" + session.UserAccount;
        url += "&agentid=" + AppId;
        url += "&agentcode=" + AppCode;

        final RequestParams params = new RequestParams();
        // Make RESTful webservice call using AsyncHttpClient object
        AsyncHttpClient client = new AsyncHttpClient();

        final String finalUrl = url;
        client.setTimeout(45000);
        client.addHeader("locale", session.lang);
        client.get(finalUrl, new JsonHttpResponseHandler() {
            // When the JSON response has started be received
            public void onStart() {
                super.onStart();
                if (isActive) {
                    Log.d(TAG, "URL=" + finalUrl);
                }
            }

            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // This "1" toast is shown on every failure, even while the screen is paused; the
                // detailed toast appears only while active.
                Toast.makeText(logistic_marine_home_detail2.this, "1", Toast.LENGTH_SHORT).show();
                if (isActive && throwable != null) {
                    Log.d(TAG, "HTTP Failed=" + throwable.toString());
                    Toast.makeText(logistic_marine_home_detail2.this, throwable.toString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);
                Log.d(TAG, "HTTP Success");
                try {
                    Log.d("IpsLog Record", "IpsLog Recorded");
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(logistic_marine_home_detail2.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        // After this, failures from GetViewHeadEnginStatusByDestination show no toast until the
        // next onResume.
        isActive = false;
        super.onPause();
    }

    public void onBackPressed() {
        // Closes this screen directly, the same as the toolbar's up arrow.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar navigation (home) button also finishes this screen; other items go to
            // the default handling.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
