/*
 * Shows a list of current emergency works fetched from the server's emergency endpoint and opens a
 * detail screen for the row tapped. onCreate sets up the toolbar and starts the fetch. The
 * response handler first shows a progress dialog guarded by a 15-second timer, then turns up to 20
 * entries of data.works into string maps stored in MyArrList. The inner adapter reads that shared
 * list to draw each row, and setListViewHeightBasedOnChildren then sizes the list to fit every
 * row. Each onResume also sends a page-view log request, and isActive, set in onResume and cleared
 * in onPause, gates logging and failure toasts.
 */
package com.aa1993.network1993.ips_mib;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter and the click listener both index MyArrList by row position, so row positions and
 * list indices must stay aligned.
 */
public class Emergency_Start extends AppCompatActivity {
    private static final String TAG = Emergency_Start.class.getSimpleName();
    /**
     * The timeout timer checks this static flag before it dismisses the progress dialog; nothing
     * shown here changes it from true.
     */
    static boolean active = true;
    /**
     * True between onResume and onPause; response callbacks check it before logging or showing
     * failure toasts.
     */
    boolean isActive = false;
    /**
     * Created in onStart of the emergency request and dismissed by success, failure or the
     * 15-second timer, whichever comes first.
     */
    ProgressDialog PD1;
    CountDownTimer mCount1;

    /**
     * Holds one map per emergency row, keyed by "No" and the "_Value" names; it is rebuilt on each
     * successful response that has entries.
     */
    ArrayList<HashMap<String, String>> MyArrList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency__start);

        //Create toolbar
        Toolbar toolbar=(Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Emergency");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        // Starts the fetch as soon as the layout exists; the list view is filled later from the
        // response callback.
        GetViewEmergencyStart("2019");
    }

    protected void GetViewEmergencyStart(String PWdate) {

        String newWSName = getResources().getString(R.string.hostWSName);
        String agentid = getResources().getString(R.string.agentid);
        String agentcode = getResources().getString(R.string.agentcode);

        String url = "" + newWSName + "/" + "emergency";
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        // Allows up to 2 retries with a 10,000 ms timeout per attempt.
        client.setMaxRetriesAndTimeout(2, 10000);

        // session.lang is sent as the "locale" header on this request.
        client.addHeader("locale", session.lang);
        client.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                super.onStart();

                if (isActive) Log.d(TAG, "URL=" + url);
                // Shown on the UI thread before the request goes out, and it covers the screen
                // until dismissed.
                PD1 = ProgressDialog.show(Emergency_Start.this, "MIS", "Connecting server....");

                // After 15,000 ms, if the dialog is still showing, it is dismissed and a network
                // error toast appears; onTick does nothing. If a response arrived earlier the
                // dialog is already gone, so isShowing() is false and no toast is shown.
                mCount1 = new CountDownTimer(15000, 1000) {

                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        if (active && PD1 != null) {
                            if (PD1.isShowing()) {
                                PD1.dismiss();
                                Toast.makeText(Emergency_Start.this, "Network Connection Error", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }.start();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                super.onFailure(statusCode, headers, e, response);
                // Dismissed whether or not the activity is active, so the dialog does not outlive
                // a failed request.
                PD1.dismiss();
                if (isActive && e != null) {
                    Log.d(TAG, "HTTP Failed=" + e.toString());
                    Toast.makeText(Emergency_Start.this, e.toString(), Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                Log.d(TAG, "HTTP Success 1");

                // Skips all UI work when the activity is already closing, since the views and
                // dialog belong to a finishing window.
                if (!isFinishing()) {

                Log.d(TAG, "HTTP Success 2");
                    try {

                        PD1.dismiss();
                        // getString throws JSONException if "status" is missing, which jumps to
                        // the catch below and shows the message as a toast.
                        Log.d(TAG, response.getString("status"));
                        if (response.getString("status").equals("success")) {
                            Log.d(TAG, "HTTP Success3");
                            // Only the presence of "data" is checked; "works" must exist inside it
                            // as an array, otherwise a JSONException is raised and caught below.
                            if (response.has("data")  ) {
                                Log.d(TAG, "HTTP Success 4");
                                // A fresh list replaces the previous one before parsing, so the
                                // adapter never mixes rows from two responses.
                                MyArrList = new ArrayList<HashMap<String, String>>();

                                JSONArray Result = response.getJSONObject("data").getJSONArray("works");
                                HashMap<String, String> map;
                                // An empty works array shows a toast and returns before any
                                // adapter is set, leaving the list view as it was.
                                if (Result.length() == 0) {
                                    Toast.makeText(Emergency_Start.this, "No Emergency Data", Toast.LENGTH_LONG).show();

                                    return;
                                }
                                else
                                {

                                    // fills at most 20 rows, one from each work entry
                                    int MaxVal=20;
                                    // Stops at whichever is smaller, 20 or the array length; with
                                    // 35 entries, indices 0 to 19 are read and the rest ignored.
                                    for (int i = 0; i < MaxVal && i < Result.length(); i++) {
                                        JSONObject e = Result.getJSONObject(i);

                                        // Every field is read with getString, so one missing key
                                        // in any entry throws and abandons the whole list,
                                        // including rows already parsed.
                                        String id = e.getString("_id");
                                        String name = e.getString("name");
                                        String tag = e.getString("tag");
                                        String type = e.getString("type");
                                        String status = e.getString("status");
                                        String start = e.getString("start");
                                        String start_text = e.getString("start_text");
                                        String start_text_short = e.getString("start_text_short");
                                        String owner_text = e.getString("owner_text");
                                        String isLive = e.getString("isLive");
                                        String desc = e.getString("desc");
                                        String branch = e.getString("branch");

                                        map = new HashMap<String, String>();
                                        // One-based row number: entry i = 0 gets "1".
                                        map.put("No", String.valueOf(i + 1));
                                        map.put("name_Value", name);
                                        map.put("id_Value", id);
                                        map.put("tag_Value", tag);
                                        map.put("type_Value", type);
                                        map.put("status_Value", status);
                                        map.put("start_Value", start);
                                        map.put("start_text_Value", start_text);
                                        map.put("start_text_short_Value", start_text_short);
                                        map.put("owner_text_Value", owner_text);
                                        map.put("isLive_Value", isLive);
                                        map.put("desc_Value", desc);
                                        map.put("branch_Value", branch);

                                        MyArrList.add(map);
                                    }


                                    final ListView lv1 = (ListView) findViewById(R.id.listViewEmergencyStart);
                                    // The adapter reads MyArrList directly, so it is set only
                                    // after the loop has filled the list.
                                    lv1.setAdapter(new ImageAdapterlistViewEmergencyStart(Emergency_Start.this));

                                    registerForContextMenu(lv1);
                                    // Called after the adapter is set, because the height is
                                    // computed from the adapter's rows.
                                    setListViewHeightBasedOnChildren(lv1);


                                    AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(Emergency_Start.this);
                                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                        public void onItemClick(AdapterView<?> parent, View view, int index, long arg3) {

                                            // The tapped index maps straight to MyArrList because
                                            // adapter positions equal list indices; that entry's
                                            // "_id" is passed as the "work_id" extra.
                                            Intent intent = new Intent(Emergency_Start.this, Emergency_Detail.class);
                                            intent.putExtra("work_id",MyArrList.get(index).get("id_Value"));
                                            startActivity(intent);


                                        }
                                    });
                                }

                            }


                        } else {
                            Log.d(TAG, "HTTP Not Success");
                            // For any status other than "success", the server's "message" field is
                            // shown; if it is missing, the catch handles the exception instead.
                            Toast.makeText(Emergency_Start.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.d("Error",e.getMessage());
                        Toast.makeText(Emergency_Start.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });
    }

    /**
     * Sends a page-view record for "Emergency_Start" to the AppLog endpoint; it runs from each
     * onResume, so returning to the screen logs again.
     */
    protected void IpsLog() {

        String newWSName = getResources().getString(R.string.hostWSName);
        String agentid = getResources().getString(R.string.agentid);
        String agentcode = getResources().getString(R.string.agentcode);

        String url_IpsLog = newWSName + "/ws/api/IPS/AppLog/";
        // Query parameters are concatenated in this order: AppName, PageName, EmpId, Account,
        // agentid, agentcode.
        url_IpsLog = url_IpsLog + "?AppName=" + getResources().getString(R.string.app_name2);
        url_IpsLog = url_IpsLog + "&PageName=" + "Emergency_Start";
        url_IpsLog = url_IpsLog + "&EmpId=" + session.EmpId;
        url_IpsLog = url_IpsLog + "&Account=" + session.UserAccount;
        url_IpsLog = url_IpsLog + "&agentid=" + agentid;
        String url = url_IpsLog + "&agentcode=" + agentcode;


        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.setMaxRetriesAndTimeout(2, 10000);

        client.addHeader("locale", session.lang);
        client.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                super.onStart();

                if (isActive) Log.d(TAG, "URL=" + url);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                super.onFailure(statusCode, headers, e, response);
                Toast.makeText(Emergency_Start.this, "1", Toast.LENGTH_SHORT).show();
                if (isActive && e != null) {
                    Log.d(TAG, "HTTP Failed=" + e.toString());
                    Toast.makeText(Emergency_Start.this, e.toString(), Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);
                Log.d(TAG, "HTTP Success");

                try {
                    Log.d("IpsLog Record", "IpsLog Recorded");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(Emergency_Start.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case android.R.id.home:
                // The toolbar back arrow closes this screen.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Set before IpsLog runs so that its onStart logs the URL.
        isActive = true;

        IpsLog();
        super.onResume();
    }

    @Override
    protected void onPause() {

        // Cleared so that later callbacks stop logging and showing failure toasts while the screen
        // is not in front.
        isActive = false;
        super.onPause();
    }

    @Override
    public void onBackPressed() {

        // Closes the activity directly instead of delegating to the default back handling.
        finish();
    }

    /**
     * Makes a ListView tall enough to show every row without scrolling by measuring each row and
     * adding the divider gaps. Example: 3 rows of 120 px each with a 2 px divider give 360 + 2 × 2
     * = 364 px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        // There is nothing to measure without an adapter, so the layout is left unchanged.
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // The width is passed in an UNSPECIFIED spec, so rows are measured at their natural width
        // and only their heights are summed.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View listItem = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row view is passed back as the recycled view, so a single view is
            // rebound and measured for each position.
            listItem = listAdapter.getView(i, listItem, listView);

            // Layout params are set once, on the first row, so measure has params to work with;
            // later rows reuse the same view.
            if (i == 0) {
                listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            }

            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, which is why there are count - 1 of them.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Adapter over the outer MyArrList; each position doubles as its item and id value, which the
     * click handler relies on.
     */
    public class ImageAdapterlistViewEmergencyStart extends BaseAdapter {

        private Context context;

        public ImageAdapterlistViewEmergencyStart(Context c) {
            context = c;
        }

        // ---returns the number of rows---
        public int getCount() {
            return MyArrList.size();
        }

        // ---returns the ID of an item---
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            // Recycled views are rebound instead of inflated again, and every field is set below
            // on each call so old content never shows.
            if (convertView == null) {
                //if it's not recycled, initialize some attributes
               convertView = inflater.inflate(R.layout.column_emergency_list, null);

            }

            GifMovieView   gifMovieView = (GifMovieView)convertView.findViewById(R.id.imageView1);
            // Gives the alert animation a fixed 100-pixel size, reapplied on each bind.
            gifMovieView.getLayoutParams().height = 100;
            gifMovieView.getLayoutParams().width = 100;
            gifMovieView.setMovieResource(R.drawable.alert_light_red);

            TextView txtHead = (TextView) convertView.findViewById(R.id.txtHead);
            // Each row shows three fields from its map: name, start_text and desc.
            txtHead.setText(MyArrList.get(position).get("name_Value"));

            TextView txt_emergency_time = (TextView) convertView.findViewById(R.id.txt_emergency_time);
            txt_emergency_time.setText(MyArrList.get(position).get("start_text_Value"));

            TextView txt_emergency_desc = (TextView) convertView.findViewById(R.id.txt_emergency_desc);
            txt_emergency_desc.setText(MyArrList.get(position).get("desc_Value"));

            return convertView;
        }
    }

}
