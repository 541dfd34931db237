/*
 * Shows a monthly KPI table for one marine destination and lets the user change the month or the
 * destination. onCreate copies the destination id and group type from the launching intent into
 * shared session fields, sets the period to the current year and month, and loads the data. The
 * month picker, the destination chooser and the refresh button each call
 * GetViewHeadEnginStatusByDestination again. That method fetches JSON, flattens the first table
 * group into MyArrList and binds the inner adapter, which reads MyArrList directly. onResume and
 * onPause toggle isActive, which gates the logging and the failure toasts in the response
 * callbacks, and onResume also sends a page-view log request.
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
import android.support.v7.app.ActionBar;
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

public class logistic_marine_home_detail extends AppCompatActivity {
    /**
     * The tag is the simple class name plus "_debug", giving "logistic_marine_home_detail_debug".
     */
    private static final String TAG = logistic_marine_home_detail.class.getSimpleName()+"_debug";
    /**
     * Static and initially true. Only the progress timer's onFinish reads it, as a guard before
     * dismissing the progress dialog.
     */
    static boolean active = true;
    /**
     * Numeric id of the destination picked in the chooser dialog. It is parsed with
     * Integer.valueOf, so a non-numeric id throws NumberFormatException.
     */
    private int MainID;
    private int SubID;
    private int mYear, mMonth, mDay;
    private String DateEnd_str,DateStart_str;
    /**
     * One map per table row, with keys "No", "name", "color", "kpiValue1" to "kpiValue5" and
     * "kpiColor1" to "kpiColor5". Each successful response replaces the whole list, and the
     * adapter reads this field live.
     */
    ArrayList<HashMap<String, String>> MyArrList;
    ArrayList<HashMap<String, String>> MyArrList2;

    TextView txtDestinationMain;
    TextView txtDestinationSub;
    ProgressDialog PD;
    /**
     * True between onResume and onPause. Response callbacks skip their logging and failure toasts
     * while it is false; a table reply that arrives while the screen is paused is still shown.
     */
    boolean isActive = false;
    Handler mHandler = new Handler();
    /**
     * Each request's onStart replaces this with a new 45-second timer that closes the progress
     * dialog if it is still showing.
     */
    CountDownTimer mCount1;

    /**
     * Name of the destination chosen in the dialog, written into the header when an item is
     * picked.
     */
    String DestinationMain_str = "";
    String DestinationSub_str = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistic_marine_home_detail);

        // Setting toolbar as the ActionBar with setSupportActionBar() call
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Concatenating a null session.LogisticStatusName puts the text "null" in the title, so
        // the caller sets it before starting this screen.
        toolbar.setTitle("Logistic marine Detail (" + session.LogisticStatusName + ")");
        toolbar.setSubtitle("By Network & Telecom");
        setSupportActionBar(toolbar);
        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getSupportActionBar();

        // Enable the Up button
        ab.setDisplayHomeAsUpEnabled(true);
        // The Up arrow is handled in onOptionsItemSelected through android.R.id.home.
        ab.setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);

        Calendar calendar = Calendar.getInstance();
        String DateStr = new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
        String YearStr = new SimpleDateFormat("yyyy").format(calendar.getTime());
        // Two-digit month, so March becomes "03". Together with YearStr it forms the "yyyy/MM"
        // period sent to the server.
        String MonthStr = new SimpleDateFormat("MM").format(calendar.getTime());
        // This timestamp goes into the "Updated:" header further down.
        String DateUpdate = new SimpleDateFormat("dd-MMM-yyyy HH:mm").format(calendar.getTime());

        Intent mainIntent = getIntent();
        // getStringExtra returns null when the extra is missing, and the request URL would then
        // carry the text "null" as the id.
        session.DestinationMainId = mainIntent.getStringExtra("DestinationMainId");
        session.MarineGroupType = mainIntent.getStringExtra("MarineGroupType");
        // Refresh and destination selection reuse this stored period, which the month picker
        // replaces with the picked one.
        session.YearMonth_Str = YearStr + "/" + MonthStr;
        // Initial load for the current month.
        GetViewHeadEnginStatusByDestination(session.MarineGroupType, session.YearMonth_Str, session.DestinationMainId);

        //Get Month Picker
        final Button btnMonth = (Button)findViewById(R.id.buttonMonth);
        btnMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the report type in shared session state before the picker opens.
                session.LogisticReportType = "Month";
                new RackMonthPicker(logistic_marine_home_detail.this)
                        .setLocale(Locale.ENGLISH)
                        .setPositiveButton(new DateMonthDialogListener() {
                            @Override
                            public void onDateMonth(int month, int startDate, int endDate, int year, String monthLabel) {
                                String[] months = {"January", "February", "March", "April", "May", "June", "July",
                                        "August", "September", "October", "November", "December"};
                                // The picker's month is 1-based here: 1 maps to "January". A value
                                // of 0 would throw ArrayIndexOutOfBoundsException.
                                String MonthName = months[month-1];
                                DecimalFormat formatter = new DecimalFormat("00");
                                // Pads the month to two digits, so 3 becomes "03", matching the
                                // yyyy/MM period format.
                                String FormatMonth = formatter.format(month);

                                TextView txtUpdate = (TextView)findViewById(R.id.txtUpdate);
                                // Reuses the header view to show the picked month and year,
                                // replacing the "Updated:" text.
                                txtUpdate.setText(MonthName + " " + String.valueOf(year));

                                Date SelectDate = new GregorianCalendar(year,month,0).getTime();
                                new SimpleDateFormat("yyyyMMdd");
                                session.YearMonth_Str = String.valueOf(year) + "/" + FormatMonth;
                                // Loads the picked period for the current destination.
                                GetViewHeadEnginStatusByDestination(session.MarineGroupType, String.valueOf(year) + "/" + FormatMonth, session.DestinationMainId);
                            }
                        })
                        .setNegativeButton(new OnCancelMonthDialogListener() {
                            @Override
                            public void onCancel(AlertDialog dialog) {
                                // Cancelling only closes the picker. Nothing is reloaded.
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        });

        //Create Vessel List
        TextView textDestinationMain = (TextView) findViewById(R.id.txtDestinationMain);
        textDestinationMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDestinationMainData();
            }
        });

        TextView textViewTitle = (TextView)findViewById(R.id.txtUpdate);
        // Shows the load time computed in onCreate until a month is picked.
        textViewTitle.setText("Updated:" + DateUpdate);

        ImageButton btnRefresh = (ImageButton)findViewById(R.id.btnRefresh);
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the request with the stored session group, period and destination.
                GetViewHeadEnginStatusByDestination(session.MarineGroupType, session.YearMonth_Str, session.DestinationMainId);
            }
        });


    }

    //Vessel
    private void createDestinationMainData() {
        // The dialog shows labels from DestinationMainDataShowBoat, but the click handler reads
        // DestinationMainDataBoat at the same position. Both lists must therefore have the same
        // order and length.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, session.DestinationMainDataShowBoat);
        final Dialog dialog = new Dialog(this);
        dialog.setTitle("Please select item:");
        // The dialog_1 layout has to supply the close button "ib" and the list "lv" looked up
        // below.
        dialog.setContentView(R.layout.dialog_1);

        ImageButton imageButton = (ImageButton)dialog.findViewById(R.id.ib);;
        ListView lv = (ListView) dialog.findViewById(R.id.lv);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            TextView et;
            // Stores the TextView and returns this, so the anonymous listener can be set up inside
            // the setOnItemClickListener argument. The handler itself writes the header through
            // findViewById.
            private AdapterView.OnItemClickListener init(TextView et) {
                this.et = et;
                return this;
            }
            @Override
            public void onItemClick(AdapterView<?> adapter, View arg1, int pos, long id) {
                // Ignores taps that arrive after the dialog has already been dismissed.
                if(dialog.isShowing()) {
                    String valueInEditText = (String) adapter.getItemAtPosition(pos);
                    // The tapped position indexes the parallel item list to get the id and name.
                    MenuListItem menuList = session.DestinationMainDataBoat.get(pos);

                    //--Get ID --//
                    MainID = Integer.valueOf(menuList.getId());
                    //--Get ID --//

                    //--Get Name --//
                    DestinationMain_str = menuList.getName();
                    //--Get Name --//
                    Log.d("DestinationMain_str",DestinationMain_str);
                    ((TextView) findViewById(R.id.txtDestinationMain)).setText(DestinationMain_str);

                    // The id is stored as the string of the parsed int, so "007" becomes 7 and
                    // then "7".
                    session.DestinationMainId = String.valueOf(MainID);
                    Log.d("DestinationMainId",session.DestinationMainId);

                    // Reloads with the new destination and the stored period, then closes the
                    // chooser.
                    GetViewHeadEnginStatusByDestination(session.MarineGroupType, session.YearMonth_Str, session.DestinationMainId);
                    dialog.dismiss();
                }
            }

        }.init(txtDestinationMain));
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
/*define width of popup*/
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the dialog's current window attributes and widens them to the full parent width.
        // They are applied after show() so the shown window takes the new width.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.FILL_PARENT;

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Builds a GET URL of the form base + "spMISKPIV2?group=G&yearmonth=Y&id=I" from the three
     * arguments as given. A period such as "yyyy/MM" is passed with its slash unchanged.
     */
    protected  void GetViewHeadEnginStatusByDestination (String MarineGroupType, String strYearMonth, String DestinationMainId)
    {
        String url = getResources().getString(R.string.hostWSName);
        String agentid =  getResources().getString(R.string.agentid);
        String agentcode =  getResources().getString(R.string.agentcode);
        String  hostWSMarineTrans = url + "/wsmarinetrans/api/";
        String  SelectEnginStatur = hostWSMarineTrans + "spMISKPIV2";
        String Group = "?group=" + MarineGroupType;
        String YearMonth = "&yearmonth=" + strYearMonth;
        String id = "&id=" + DestinationMainId;
        url = SelectEnginStatur + Group + YearMonth + id;
        AsyncHttpClient client = new AsyncHttpClient();
        // The 45-second timeout matches the 45-second countdown that closes the progress dialog.
        client.setTimeout(45000);
        // Sends the session language in a "locale" header.
        client.addHeader("locale", session.lang);
        final String finalUrl = url;
        client.get(finalUrl, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                super.onStart();
                if(isActive){Log.d(TAG, "URL=" + finalUrl);}
                // A blocking progress dialog opens when the request starts. It is closed on
                // failure, on success while active, or by the timer.
                PD = ProgressDialog.show(logistic_marine_home_detail.this, "MIS", "Connecting server....");
                // Fallback close after 45 s. onTick fires every second but does nothing.
                mCount1 = new CountDownTimer(45000, 1000) {
                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {
                        if (active && PD != null) {
                            if (PD.isShowing()) {
                                PD.dismiss();
                            }
                        }
                    }
                }.start();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // The dialog is closed even when the screen is inactive. The error toast is shown
                // only while active.
                PD.dismiss();
                if (isActive) {
                    if (throwable != null) {
                        Log.d(TAG, "HTTP Failed=" + throwable.toString());
                        Toast.makeText(logistic_marine_home_detail.this, throwable.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d(TAG, "HTTP Success 1");
                if (!isFinishing()) {
                    Log.d(TAG, "HTTP Success 2");
                    try {
                        // The dialog is dismissed and the table shown even while paused, for
                        // example under the notification shade; only a closing screen skips it.
                        PD.dismiss();

                        // getString and getJSONArray throw JSONException when a key is missing.
                        // The catch below only prints it, so the list keeps its previous content.
                        JSONObject jLvl1 = new JSONObject(response.toString());
                        String dateID = jLvl1.getString("dateID");
                        String lastUpdate = jLvl1.getString("lastUpdate");
                        String result = jLvl1.getString("result");
                        // Any result other than "OK" shows the server's resultErrMessage in a
                        // toast instead of updating the table.
                        if (jLvl1.getString("result").equals("OK")) {
                            //Get tableGroup Array
                            JSONArray TableGroup = jLvl1.getJSONArray("tableGroup");
                            //Get first group
                            JSONObject TableKPIObj = TableGroup.getJSONObject(0);
                            String id = TableKPIObj.getString("id");
                            String title = TableKPIObj.getString("title");
                            String headColumn1 = TableKPIObj.getString("kpiLabel1");
                            String headColumn2 = TableKPIObj.getString("kpiLabel2");
                            String headColumn3 = TableKPIObj.getString("kpiLabel3");
                            String headColumn4 = TableKPIObj.getString("kpiLabel4");
                            String headColumn5 = TableKPIObj.getString("kpiLabel5");

                            TextView DestinationMain = (TextView) findViewById(R.id.txtDestinationMain);
                            // The header is replaced with the group title from the server,
                            // overwriting the name picked in the dialog.
                            DestinationMain.setText(title);
                            //Get tableKPI Array
                            JSONArray TableKPIArray = TableKPIObj.getJSONArray("tableKPI");
                            // A non-empty table fills real rows. An empty one gets a single
                            // placeholder row so the list still shows something.
                            if (TableKPIArray.length() > 0) {
                                MyArrList = new ArrayList<HashMap<String, String>>();
                                for (int x = 0; x < TableKPIArray.length(); x++) {
                                    JSONObject TableKPI = TableKPIArray.getJSONObject(x);
                                    String kpiId = TableKPI.getString("id");
                                    String name = TableKPI.getString("name");

                                    // The color strings must be accepted by Color.parseColor in
                                    // the adapter, for example "#FF0000"; otherwise binding throws
                                    // IllegalArgumentException.
                                    String color = TableKPI.getString("color");
                                    String kpiValue1 = TableKPI.getString("kpiValue1");
                                    String kpiValue2 = TableKPI.getString("kpiValue2");
                                    String kpiValue3 = TableKPI.getString("kpiValue3");
                                    String kpiValue4 = TableKPI.getString("kpiValue4");
                                    String kpiValue5 = TableKPI.getString("kpiValue5");

                                    String Color1 = TableKPI.getString("kpiColor1");
                                    String Color2 = TableKPI.getString("kpiColor2");
                                    String Color3 = TableKPI.getString("kpiColor3");
                                    String Color4 = TableKPI.getString("kpiColor4");
                                    String Color5 = TableKPI.getString("kpiColor5");

                                    HashMap<String, String> map = new HashMap<String, String>();
                                    // Row numbers are 1-based: x = 0 gives "1".
                                    int x1 = x + 1;
                                    String no = String.valueOf(x1);

                                    map.put("No", no);
                                    map.put("name", name);
                                    map.put("color", color);
                                    map.put("kpiValue1", kpiValue1);
                                    map.put("kpiValue2", kpiValue2);
                                    map.put("kpiValue3", kpiValue3);
                                    map.put("kpiValue4", kpiValue4);
                                    map.put("kpiValue5", kpiValue5);

                                    map.put("kpiColor1", Color1);
                                    map.put("kpiColor2", Color2);
                                    map.put("kpiColor3", Color3);
                                    map.put("kpiColor4", Color4);
                                    map.put("kpiColor5", Color5);

                                    MyArrList.add(map);
                                }

                                ListView lv = (ListView) findViewById(R.id.listViewActive);

                                // A new adapter is bound each time. It reads the MyArrList just
                                // replaced above.
                                lv.setAdapter(new ImageAdapterLogisitcLand(logistic_marine_home_detail.this));
                                // Disabled so rows don't react to taps.
                                lv.setEnabled(false);
                                registerForContextMenu(lv);

                                // Sizes the list to the full height of all its rows so they are
                                // laid out without the list scrolling on its own.
                                setListViewHeightBasedOnChildren(lv);
                            } else {
                                // The placeholder row has a blank name, white colors and values of
                                // "0", which the adapter shows as "0.00". This branch does not
                                // resize the list.
                                MyArrList = new ArrayList<HashMap<String, String>>();
                                int x = 0;
                                x = 0;
                                int x1 = x + 1;
                                String no = "";
                                String name = "";
                                String color = "#FFFFFF";

                                String kpiValue1 = "0";
                                String kpiValue2 = "0";
                                String kpiValue3 = "0";
                                String kpiValue4 = "0";
                                String kpiValue5 = "0";

                                String kpiColor1 = "#FFFFFF";
                                String kpiColor2 = "#FFFFFF";
                                String kpiColor3 = "#FFFFFF";
                                String kpiColor4 = "#FFFFFF";
                                String kpiColor5 = "#FFFFFF";

                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("No", no);
                                map.put("name", name);
                                map.put("color", color);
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

                                ListView lv = (ListView) findViewById(R.id.listViewActive);

                                lv.setAdapter(new ImageAdapterLogisitcLand(logistic_marine_home_detail.this));
                                lv.setEnabled(false);
                                registerForContextMenu(lv);
                                // Shows a fixed notice in a toast after the placeholder row is
                                // bound.
                                Toast.makeText(logistic_marine_home_detail.this, "\u0e44\u0e21\u0e48\u0e21\u0e35\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e43\u0e19\u0e40\u0e2a\u0e49\u0e19\u0e17\u0e32\u0e07\u0e17\u0e35\u0e48\u0e17\u0e48\u0e32\u0e19\u0e40\u0e25\u0e37\u0e2d\u0e01", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Server-side failure: its message is shown as given.
                            String resultErrMessage = jLvl1.getString("resultErrMessage");
                            Toast.makeText(logistic_marine_home_detail.this, resultErrMessage, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * Binds MyArrList to five-column rows. getCount follows the list size, and getItem returns the
     * position rather than the row map.
     */
    public class ImageAdapterLogisitcLand extends BaseAdapter {
        private Context context;

        public ImageAdapterLogisitcLand(Context c) {
            context = c;
        }

        public int getCount() {
            return MyArrList.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View gridView = convertView;
            // A recycled row view is reused. A new one is inflated only when none is passed in.
            if (convertView == null) {
                gridView = inflater.inflate(R.layout.column_logistic_marine_detail_boat, null);
            }
            // A list size of zero skips binding and returns the view unchanged.
            if(MyArrList.size()>0) {
                TextView txtColName = (TextView) gridView.findViewById(R.id.ColName);
                // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB".
                txtColName.setTextColor(Color.parseColor(MyArrList.get(position).get("color")));
                txtColName.setText(MyArrList.get(position).get("name"));

                TextView txtColStatus1 = (TextView) gridView.findViewById(R.id.ColStatus1);
                txtColStatus1.setTextColor(Color.parseColor(MyArrList.get(position).get("kpiColor1")));
                // An empty value is shown blank. Otherwise it is parsed with Float.valueOf and
                // formatted with grouping and two decimals, so "1234.5" shows as "1,234.50".
                // Non-numeric text throws NumberFormatException.
                if (MyArrList.get(position).get("kpiValue1").equals("")) {
                    txtColStatus1.setText(MyArrList.get(position).get("kpiValue1"));
                }
                else {
                    DecimalFormat formatter = new DecimalFormat("#,###,##0.00");
                    String yourFormattedString = formatter.format(Float.valueOf(MyArrList.get(position).get("kpiValue1")));
                    txtColStatus1.setText(yourFormattedString);
                }

                TextView txtColStatus2 = (TextView) gridView.findViewById(R.id.ColStatus2);
                txtColStatus2.setTextColor(Color.parseColor(MyArrList.get(position).get("kpiColor2")));
                // Same empty-or-formatted rule as column 1, applied to kpiValue2.
                if (MyArrList.get(position).get("kpiValue2").equals("")) {
                    txtColStatus2.setText(MyArrList.get(position).get("kpiValue2"));
                }
                else {
                    DecimalFormat formatter = new DecimalFormat("#,###,##0.00");
                    String yourFormattedString = formatter.format(Float.valueOf(MyArrList.get(position).get("kpiValue2")));
                    txtColStatus2.setText(yourFormattedString);
                }

                TextView txtColStatus3 = (TextView) gridView.findViewById(R.id.ColStatus3);
                txtColStatus3.setTextColor(Color.parseColor(MyArrList.get(position).get("kpiColor3")));
                // Same rule for kpiValue3.
                if (MyArrList.get(position).get("kpiValue3").equals("")) {
                    txtColStatus3.setText(MyArrList.get(position).get("kpiValue3"));
                }
                else {
                    DecimalFormat formatter = new DecimalFormat("#,###,##0.00");
                    String yourFormattedString = formatter.format(Float.valueOf(MyArrList.get(position).get("kpiValue3")));
                    txtColStatus3.setText(yourFormattedString);
                }

                TextView txtColStatus4 = (TextView) gridView.findViewById(R.id.ColStatus4);
                txtColStatus4.setTextColor(Color.parseColor(MyArrList.get(position).get("kpiColor4")));
                // Same rule for kpiValue4.
                if (MyArrList.get(position).get("kpiValue4").equals("")) {
                    txtColStatus4.setText(MyArrList.get(position).get("kpiValue4"));
                }
                else {
                    DecimalFormat formatter = new DecimalFormat("#,###,##0.00");
                    String yourFormattedString = formatter.format(Float.valueOf(MyArrList.get(position).get("kpiValue4")));
                    txtColStatus4.setText(yourFormattedString);
                }

                TextView txtColStatus5 = (TextView) gridView.findViewById(R.id.ColStatus5);
                txtColStatus5.setTextColor(Color.parseColor(MyArrList.get(position).get("kpiColor5")));
                // Same rule for kpiValue5.
                if (MyArrList.get(position).get("kpiValue5").equals("")) {
                    txtColStatus5.setText(MyArrList.get(position).get("kpiValue5"));
                }
                else {
                    DecimalFormat formatter = new DecimalFormat("#,###,##0.00");
                    String yourFormattedString = formatter.format(Float.valueOf(MyArrList.get(position).get("kpiValue5")));
                    txtColStatus5.setText(yourFormattedString);
                }
            }
            return gridView;
        }
    }

    /**
     * Maps the words "green", "yellow", "red" and "orange" to resource colors. Any other word
     * leaves the text color unchanged, and a null status throws NullPointerException.
     */
    private void CheckKpiStatus(TextView txtStatus, String MaterialStatus)
    {
        if (MaterialStatus.equals("green")){
            txtStatus.setTextColor(getResources().getColor(R.color.ForestGreen));
        }
        else if (MaterialStatus.equals("yellow"))
        {
            txtStatus.setTextColor(getResources().getColor(R.color.Gold));
        }
        else if (MaterialStatus.equals("red"))
        {
            txtStatus.setTextColor(getResources().getColor(R.color.Red));
        }
        else if (MaterialStatus.equals("orange"))
        {
            txtStatus.setTextColor(getResources().getColor(R.color.Orange));
        }
    }

    /**
     * Adds the measured height of every row plus the dividers between them. For example, 3 rows of
     * 40 px with 2 px dividers give 120 + 2×2 = 124. It is only called after at least one row has
     * been added.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // Measures against the list's current width in UNSPECIFIED mode.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passes the previous row back as the recycled view, so one view is re-bound and
            // re-measured for each position.
            view = listAdapter.getView(i, view, listView);
            if (i == 0) {
                // Only the first row gets layout params. The later rows reuse that same view.
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There is one divider fewer than rows: count - 1.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    // IPS log
    @Override
    protected void onResume() {
        // isActive is set before IpsLog so its onStart logs the URL.
        isActive = true;
        IpsLog();
        super.onResume();
    }
    /**
     * Sends a page-view log as GET parameters: app name, fixed page name, employee id, account and
     * the agent id and code from resources. The reply only produces log lines.
     */
    protected  void IpsLog()
    {
        String url = getResources().getString(R.string.hostWSName);
        String agentid =  getResources().getString(R.string.agentid);
        String agentcode =  getResources().getString(R.string.agentcode);
        String  WsAppLog = url + "/ws/api/IPS/AppLog/";
        String  MethodAppName = "?AppName=" + getResources().getString(R.string.app_name2);
        String  PageName = "&PageName=" +  "Logistic_Marine_detail";
        String  EmpId = "&EmpId=" + session.EmpId;
        String  Account = "&Account=" + session.UserAccount;
        String  agentId = "&agentid=" + agentid;
        String  agentCode= "&agentcode=" + agentcode;
        url = WsAppLog + MethodAppName + PageName   +  EmpId + Account + agentId + agentCode ;
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(45000);
        client.addHeader("locale", session.lang);
        final String finalUrl = url;
        client.get(finalUrl, new JsonHttpResponseHandler()
        {
            @Override
            public void onStart()
            {
                // called before request is started
                super.onStart();
                if(isActive){Log.d(TAG, "URL=" + finalUrl);}
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // A toast reading "1" appears on every failure, before the active-only toast with
                // the error text.
                Toast.makeText(logistic_marine_home_detail.this,"1",Toast.LENGTH_SHORT).show();
                if (isActive) {
                    if (throwable != null) {
                        Log.d(TAG, "HTTP Failed=" + throwable.toString());
                        Toast.makeText(logistic_marine_home_detail.this, throwable.toString(), Toast.LENGTH_SHORT).show();
                    }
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
                    Toast.makeText(logistic_marine_home_detail.this,e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    protected void onPause() {
        // Clearing the flag makes any reply that arrives later skip its logging and failure toasts.
        isActive = false;
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly instead of calling the default back handling.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // The Up arrow closes the screen the same way back does and reports the event as
                // handled.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
