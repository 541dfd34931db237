/*
 * Shows a list of emergency work records fetched from a web service. The activity requests them
 * once on creation, behind a progress dialog that a 15-second timer closes if no reply has come.
 * Up to 20 entries of data.works become string maps in MyArrList. An inner adapter reads MyArrList
 * directly, the list view is resized to fit every row, and tapping a row opens Emergency_Detail
 * with that row's id. Each resume also sends a page-visit log request, and isActive, set in
 * onResume and onPause, limits logging and error toasts to the foreground.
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

public class Emergency_Finish extends AppCompatActivity {
    private static final String TAG = Emergency_Finish.class.getSimpleName();
    /**
     * True only between onResume and onPause, so callbacks that arrive while the activity is
     * paused skip their URL log and failure toasts.
     */
    boolean isActive = false;
    /**
     * Shown in the request's onStart and closed by whichever comes first: the failure callback,
     * the success callback or the countdown timer.
     */
    ProgressDialog PD1;
    CountDownTimer mCount1;
    /**
     * Backing rows for the adapter. Each map holds a 1-based "No" and the response fields under
     * keys ending in "_Value". It is replaced on every successful response that has data, and is
     * assigned before the adapter that reads it is created.
     */
    ArrayList<HashMap<String, String>> MyArrList ;
    /**
     * Static flag that starts true and is only read here, by the timer, before it closes the
     * dialog.
     */
    static boolean active = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency__finish);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Emergency");
        setSupportActionBar(toolbar);

        // getSupportActionBar is non-null here only because setSupportActionBar ran just above;
        // the up arrow is then handled as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);

        // The fetch runs once per creation; coming back from Emergency_Detail triggers onResume,
        // which only sends the log request, so the list is not reloaded.
        GetViewEmergencyStart("2019");
    }

    /**
     * Sends a GET with no parameters to hostWSName plus "/emergency", with a locale header from
     * session.lang. The JSON object reply goes to onSuccess, which fills MyArrList and binds the
     * list view. Only the JSONObject overloads are overridden, so replies parsed as an array or a
     * plain string reach the library's default handlers, and the dialog is then left to the timer.
     */
    protected void GetViewEmergencyStart(final String year) {
        final String urlWS = getResources().getString(R.string.hostWSName);
        final String agentId = getResources().getString(R.string.agentid);
        final String agentCode = getResources().getString(R.string.agentcode);
        // For example, a hostWSName of "X" gives "X/emergency".
        final String url = "" + urlWS + "/emergency";
        RequestParams params = new RequestParams();

        AsyncHttpClient client = new AsyncHttpClient();
        // Allows two retries with a 10000 ms timeout each, so the client can still be waiting
        // after the 15 s dialog timer has already fired.
        client.setMaxRetriesAndTimeout(2, 10000);
        client.addHeader("locale", session.lang);

        client.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (isActive)
                    Log.d(TAG, "URL=" + url);

                // The dialog from this three-argument show cannot be cancelled by the user, so
                // only the dismiss calls below close it.
                PD1 = ProgressDialog.show(Emergency_Finish.this,"MIS","Connecting server....");

                // closes the progress dialog if the server has not answered within 15 seconds
                mCount1 = new CountDownTimer(15000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }
                    @Override
                    public void onFinish() {
                        // The isShowing check means a reply that already dismissed the dialog also
                        // stops the false "Network Connection Error" toast.
                        if (active) {
                            if ( PD1 != null && PD1.isShowing() ){
                                PD1.dismiss();
                                Toast.makeText(Emergency_Finish.this,"Network Connection Error",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }};
                    mCount1.start();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // The dialog is dismissed even while paused, but the toast needs isActive and a
                // non-null throwable.
                PD1.dismiss();
                if (isActive) {
                    if (throwable != null) {
                        Log.d(TAG, "HTTP Failed=" + throwable.toString());
                        Toast.makeText(Emergency_Finish.this, (throwable.toString()), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                super.onSuccess(statusCode, headers, json);
                Log.d(TAG, "HTTP Success 1");
                // Skips all UI work once the activity is finishing, for example after the user
                // pressed back during the request.
                if (!isFinishing()) {
                    Log.d(TAG, "HTTP Success 2");
                    try {
                        JSONArray arrayCountJsonA ;
                        // Dismissed before any parsing, so a JSONException below still leaves the
                        // dialog closed.
                        PD1.dismiss();
                        // getString throws JSONException when "status" is missing; the catch below
                        // shows that message as a toast.
                        Log.d(TAG, json.getString("status"));
                        // Only the exact string "success" is accepted; any other status shows the
                        // server's "message" field, which must also exist or the catch handles it.
                        if (json.getString("status").equals("success")) {
                            Log.d(TAG, "HTTP Success3");
                            // A successful status without "data" does nothing visible: no toast,
                            // and the list is not changed.
                            if(json.has("data")) {
                                Log.d(TAG, "HTTP Success 4");
                                MyArrList = new ArrayList<HashMap<String, String>>();
                                // A missing "works" array throws and ends in the catch block.
                                arrayCountJsonA = json.getJSONObject("data").getJSONArray("works");
                                // An empty array only shows "No Emergency Data"; no adapter is
                                // set, and MyArrList stays empty.
                                if(arrayCountJsonA .length() != 0 ) {
                                    JSONObject Obj = null;
                                    int intNoA = 0 ;

                                    // Caps the list at 20 rows: 35 works give rows 0 to 19, and 5
                                    // works give all 5.
                                    for (int i = 0; i < 20 && i < arrayCountJsonA.length(); i++) {
                                        // Every field below is required. If one entry lacks a key,
                                        // getString throws, and setAdapter after the loop never
                                        // runs, so rows built so far are not shown. Non-string
                                        // values such as a boolean isLive are converted to text
                                        // like "true".
                                        Obj = arrayCountJsonA.getJSONObject(i);
                                        String id = Obj.getString("_id");
                                        String name = Obj.getString("name");
                                        String tag = Obj.getString("tag");
                                        String type = Obj.getString("type");
                                        String status = Obj.getString("status");
                                        String start = Obj.getString("start");
                                        String start_text = Obj.getString("start_text");
                                        String start_text_short = Obj.getString("start_text_short");
                                        String owner_text = Obj.getString("owner_text");
                                        String isLive = Obj.getString("isLive");
                                        String desc = Obj.getString("desc");
                                        String branch = Obj.getString("branch");

                                        HashMap<String, String> map = new HashMap<String, String>();
                                        // intNoA always equals i + 1, so the first row's "No" is
                                        // "1".
                                        intNoA = intNoA + 1;
                                        map.put("No", String.valueOf(intNoA));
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
                                    ListView lstView = (ListView)findViewById(R.id.listViewEmergencyStart);
                                    // The adapter must be set before the height is computed,
                                    // because setListViewHeightBasedOnChildren returns early when
                                    // the list has no adapter.
                                    lstView.setAdapter(new ImageAdapterlistViewEmergencyStart(Emergency_Finish.this));
                                    registerForContextMenu(lstView);
                                    setListViewHeightBasedOnChildren(lstView);
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(Emergency_Finish.this);
                                    LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    // The list position indexes MyArrList directly, since the
                                    // adapter maps each position to the same index.
                                    lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            Intent intent2 = new Intent(Emergency_Finish.this, Emergency_Detail.class);
                                            intent2.putExtra("work_id",MyArrList.get(position).get("id_Value"));
                                            startActivity(intent2);
                                        }
                                    });
                                }else{
                                    Toast.makeText(Emergency_Finish.this,"No Emergency Data",Toast.LENGTH_LONG).show();
                                }

                            }

                        } else {
                            Log.d(TAG, "HTTP Not Success");
                            Toast.makeText(Emergency_Finish.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.d("Error", e.getMessage());
                        Toast.makeText(Emergency_Finish.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Records a page visit by sending a GET whose query string carries the app name, this class's
     * simple name, session.EmpId, session.UserAccount, the agent id and the agent code. Values are
     * appended as they are, with no encoding. The result is only logged.
     */
    protected void IpsLog(){
        final String urlWS = getResources().getString(R.string.hostWSName);
        final String agentId = getResources().getString(R.string.agentid);
        final String agentCode = getResources().getString(R.string.agentcode);
        String Url = urlWS + "/ws/api/IPS/AppLog/";

        Url = Url + "?AppName=" + getResources().getString(R.string.app_name2);
        // Resolves to "Emergency_Finish" for this class, giving a URL like
        // "X/ws/api/IPS/AppLog/?AppName=A&PageName=Emergency_Finish&EmpId=…".
        Url = Url + "&PageName=" + getClass().getSimpleName();
        Url = Url + "&EmpId=" + session.EmpId;
        Url = Url + "&Account=" + session.UserAccount;
        Url = Url + "&agentid=" + agentId;
        Url = Url + "&agentcode=" + agentCode;

        RequestParams params = new RequestParams();

        AsyncHttpClient client = new AsyncHttpClient();
        client.setMaxRetriesAndTimeout(2, 10000);
        client.addHeader("locale", session.lang);

        final String url = Url;
        client.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (isActive)
                    Log.d(TAG, "URL=" + url);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // This "1" toast appears on every failure, even while paused, unlike the
                // isActive-gated toast that follows.
                Toast.makeText(Emergency_Finish.this, "1", Toast.LENGTH_SHORT).show();
                if (isActive) {
                    if (throwable != null) {
                        Log.d(TAG, "HTTP Failed=" + throwable.toString());
                        Toast.makeText(Emergency_Finish.this, (throwable.toString()), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray timeline) {
                super.onSuccess(statusCode, headers, timeline);
                Log.d(TAG, "HTTP Success");
                try {
                    Log.d("IpsLog Record","IpsLog Recorded");

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(Emergency_Finish.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The toolbar's up arrow closes this activity instead of navigating to a declared parent.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including each return from Emergency_Detail, so each return sends
        // another log request.
        isActive= true;
        IpsLog();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Cleared before pausing so later network callbacks stay quiet.
        isActive= false;
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Measures every row through the adapter, then sets the list's height to the rows' total plus
     * the dividers between them, so all rows show without the list scrolling itself. For example,
     * 3 rows of 120 px with 2 px dividers give 360 + 2 × 2 = 364. The only caller here runs it
     * with at least one row.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        View view = null;
        // If the list has not been laid out yet, getWidth returns 0, so widths are measured
        // unconstrained.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row view is passed back as convertView, so one view is rebound and
            // re-measured for each position, and its height is read before the next reuse.
            view = listAdapter.getView(i, view, listView);
            // Only the first pass can create a fresh row view; later passes reuse it, so its
            // layout params are set just once.
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Adapter over the outer MyArrList. It reads that list at call time, so replacing MyArrList
     * changes what later getCount and getView calls see.
     */
    public class ImageAdapterlistViewEmergencyStart extends BaseAdapter {
        private Context context;

        public ImageAdapterlistViewEmergencyStart(Context context) {
            this.context = context;
        }

        public int getCount() {
            return MyArrList.size();
        }

        public Object getItem(int position) {
            // Returns the position itself rather than the row map; row data is read from MyArrList
            // by index.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        // builds one row of the emergency list
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when no recycled view is offered.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.column_emergency_list, null);

            }
            GifMovieView gif2 = (GifMovieView) convertView.findViewById(R.id.imageView1);
            // Sets the image to 100 by 100 raw pixels, not dp, each time a row is bound.
            gif2.getLayoutParams().height = 100;
            gif2.getLayoutParams().width = 100;
            gif2.setMovieResource(R.drawable.alert_light_red);

            TextView txtName = (TextView) convertView.findViewById(R.id.txtHead);
            // The three texts come from the row's name_Value, start_text_Value and desc_Value
            // entries.
            txtName.setText(MyArrList.get(position).get("name_Value"));

            TextView txt_emergency_time = (TextView) convertView.findViewById(R.id.txt_emergency_time);
            txt_emergency_time.setText(MyArrList.get(position).get("start_text_Value"));

            TextView txt_emergency_desc = (TextView) convertView.findViewById(R.id.txt_emergency_desc);
            txt_emergency_desc.setText(MyArrList.get(position).get("desc_Value"));

            return convertView;
        }
    }

}
