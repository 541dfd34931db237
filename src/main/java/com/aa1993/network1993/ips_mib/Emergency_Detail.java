/*
 * Shows the details of one work item picked by the "work_id" extra. onCreate reads the extra and
 * sends a GET to "/emergency_detail". The JSON handler copies the work's meeting, message and
 * photo arrays into the activity's list fields, then sets an adapter for each on its ListView or
 * GridView. The three inner adapters read those shared lists directly, so each list must be filled
 * before its adapter is set. onResume sets isActive and sends a separate page-log GET through
 * IpsLog, and onPause clears the flag, which gates URL logging and failure toasts in both
 * handlers.
 */
package com.aa1993.network1993.ips_mib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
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
 * One screen per work item; all parsed data lives in the list fields below and is read by the
 * inner adapters through the enclosing instance.
 */
public class Emergency_Detail extends AppCompatActivity {
    /**
     * Created in the detail request's onStart and closed by whichever comes first: success,
     * failure or the countdown's onFinish.
     */
    ProgressDialog PD1;
    private static final String TAG = Emergency_Detail.class.getSimpleName();
    /**
     * Started with each detail request; after 15 s its onFinish closes PD1 only if it is still
     * showing, so a reply that arrived in time leaves the timer nothing to do.
     */
    CountDownTimer mCount1;
    /**
     * True between onResume and onPause; while false, both request handlers skip their URL log
     * line and the failure toast.
     */
    boolean isActive = false;
    /**
     * Static and starts true; the countdown checks it together with PD1 before dismissing.
     */
    static boolean active = true;

    ArrayList<HashMap<String, String>> MyArrList;
    /**
     * One map per entry of the work's "message" array, keyed status, _id, text, by, date; the
     * message adapter shows only text and date.
     */
    ArrayList<HashMap<String, String>> MyArrListMessage;
    /**
     * One map per entry of the "photo" array; the grid adapter uses only the "url" key, both for
     * the thumbnail and for the enlarged dialog.
     */
    ArrayList<HashMap<String, String>> MyArrListPhoto;
    ArrayList<HashMap<String, String>> MyArrListOption;
    /**
     * One map per entry of the "zoom" array, keyed isLive, joinUrl, meetingId, password, start;
     * rows show meetingId and start and open joinUrl on tap.
     */
    ArrayList<HashMap<String, String>> MyArrListZoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency__detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Emergency Detail");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);

        //Get data from intent
        String work_id = "";
        // Without extras the request still goes out with an empty work_id; an extras bundle
        // lacking the key makes getString return null instead.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            work_id = "";
        }
        else {
            work_id = extras.getString("work_id");
        }
        Log.d(TAG, "Work Id ="+work_id);

        //Call Web server
        GetViewEmergencyDetail(work_id);
    }

    /**
     * Builds the URL as the hostWSName resource plus "/emergency_detail" and sends work_id as a
     * query parameter. For example, a host value "H" and id "42" give a GET to
     * "H/emergency_detail" with work_id=42. Every UI update happens inside the handler's
     * callbacks.
     */
    protected void GetViewEmergencyDetail(String work_id)
    {
        String hostWsName = getResources().getString(R.string.hostWSName);
        String agentId = getResources().getString(R.string.agentid);
        String agentCode = getResources().getString(R.string.agentcode);
        String url = ""+hostWsName+"/emergency_detail";
        RequestParams params = new RequestParams();
        params.put("work_id", work_id);
        AsyncHttpClient client = new AsyncHttpClient();
        // Caps the client at two retries; the 15 s countdown below runs on its own clock and can
        // close the dialog while retries are still pending.
        client.setMaxRetriesAndTimeout(2, 10000);
        // Sends the session's language value in a "locale" header with the request.
        client.addHeader("locale", session.lang);
        client.get(url, params, new JsonHttpResponseHandler(){
            @Override
            public void onStart() {
                super.onStart();
                if (isActive) {
                    Log.d(TAG, "URL=" + url);
                }

                // Blocks the screen until a reply or the countdown; the 1000 ms tick interval is
                // ignored, only onFinish acts.
                PD1 = ProgressDialog.show(Emergency_Detail.this, "MIS", "Connecting server....");
                mCount1 = new CountDownTimer(15000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // not used
                    }

                    public void onFinish() {
                        // The isShowing check keeps the timeout toast from appearing when success
                        // or failure already closed the dialog.
                        if(active && PD1!=null) {
                            if (PD1.isShowing()){
                                PD1.dismiss();
                                Toast.makeText(Emergency_Detail.this, "Network Connection Error", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }.start();
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, java.lang.Throwable throwable, org.json.JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Closes the dialog even while paused; the error text is shown only if the screen
                // is active and a throwable was passed.
                PD1.dismiss();
                if (isActive) {
                    if (throwable != null) {
                        Log.d(TAG, "HTTP Failed=" + throwable.toString());
                        Toast.makeText(Emergency_Detail.this, throwable.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, org.json.JSONObject response){
                super.onSuccess(statusCode, headers, response);
                Log.d(TAG, "HTTP Success 1");
                // While the activity is finishing, the whole reply is ignored.
                if (!isFinishing()) {
                    Log.d(TAG, "HTTP Success 2");
                    try {
                        PD1.dismiss();
                        Log.d(TAG, response.getString("status"));
                        // Any status other than "success" shows the server's "message" field; a
                        // missing "status" or "message" throws JSONException, caught below, which
                        // toasts the exception text instead.
                        if(response.getString("status").equals("success"))
                        {

                            Log.d(TAG, "HTTP Success3");
                            // Without a "data" key nothing is displayed and no message is shown.
                            if(response.has("data"))
                            {
                                Log.d(TAG, "HTTP Success 4");
                                JSONObject dataJSON = response.getJSONObject("data");
                                // getString and getJSONArray throw when a key is absent, so one
                                // missing work field skips every later step, including the text
                                // views at the end.
                                JSONObject work_data = dataJSON.getJSONObject("work");
                                String _id = work_data.getString("_id");
                                String name = work_data.getString("name");
                                String tag = work_data.getString("tag");
                                String type = work_data.getString("type");
                                String status = work_data.getString("status");

                                //Option
                                String option_name = "";
                                // These stay empty when "options" has no entries, which makes the
                                // header text a single space (" " from "" + " " + "").
                                String option_value ="";
                                MyArrListOption = new ArrayList<HashMap<String, String>>();
                                JSONArray option_array = work_data.getJSONArray("options");
                                if (option_array.length() == 0)
                                {
                                    Log.d(TAG, "No Option Data");
                                }
                                else
                                {
                                    for (int j_option = 0; j_option < option_array.length(); j_option++)
                                    {
                                        Log.d(TAG, "Option Data Loading"+j_option);
                                        JSONObject json_option_data = option_array.getJSONObject(0);

                                        option_name = json_option_data.getString("name");
                                        String option_tag = json_option_data.getString("tag");
                                        option_value = json_option_data.getString("value");
                                    }

                                }

                                String ownerName = work_data.getString("ownerName");
                                String ownerEmpId = work_data.getString("ownerEmpId");
                                String start_text = work_data.getString("start_text");

                                //Zoom
                                MyArrListZoom = new ArrayList<HashMap<String, String>>();
                                // The meeting list gets an adapter only when the array has
                                // entries; an empty array leaves the ListView without one.
                                JSONArray zoom_array = work_data.getJSONArray("zoom");
                                if (zoom_array.length() == 0)
                                {
                                    Log.d(TAG, "No Zoom Data");
                                }
                                else
                                {
                                    for (int j_zoom = 0; j_zoom < zoom_array.length(); j_zoom++)
                                    {
                                        Log.d(TAG, "Zoom Data Loading"+j_zoom);
                                        JSONObject json_zoom_data = zoom_array.getJSONObject(j_zoom);

                                        HashMap<String, String> mapZoom = new HashMap<String, String>();
                                        // getString turns a JSON null into the text "null", so
                                        // every map value here is a string, never a Java null.
                                        mapZoom.put("isLive", json_zoom_data.getString("isLive"));
                                        mapZoom.put("joinUrl", json_zoom_data.getString("joinUrl"));
                                        mapZoom.put("meetingId", json_zoom_data.getString("meetingId"));
                                        mapZoom.put("password", json_zoom_data.getString("password"));
                                        mapZoom.put("start", json_zoom_data.getString("start"));
                                        MyArrListZoom.add(mapZoom);
                                    }

                                    // Setting the adapter after the loop means getCount sees the
                                    // finished list.
                                    ListView listViewZoom = (ListView) findViewById(R.id.listViewZoom);
                                    listViewZoom.setAdapter(new ImageAdapterZoom(Emergency_Detail.this));
                                    registerForContextMenu(listViewZoom);
                                }

                                //Message
                                MyArrListMessage = new ArrayList<HashMap<String, String>>();
                                // Same pattern as the meeting list: fill MyArrListMessage, then
                                // attach the adapter only if it has entries.
                                JSONArray message_array = work_data.getJSONArray("message");
                                if (message_array.length() == 0)
                                {
                                    Log.d(TAG, "No Message Data");
                                }
                                else
                                {
                                    for (int j_mess = 0; j_mess < message_array.length(); j_mess++)
                                    {
                                        Log.d(TAG, "Message Data Loading"+j_mess);
                                        JSONObject json_message_data = message_array.getJSONObject(j_mess);

                                        HashMap<String, String> mapMessage = new HashMap<String, String>();
                                        mapMessage.put("status", json_message_data.getString("status"));
                                        mapMessage.put("_id", json_message_data.getString("_id"));
                                        mapMessage.put("text", json_message_data.getString("text"));
                                        mapMessage.put("by", json_message_data.getString("by"));
                                        mapMessage.put("date", json_message_data.getString("date"));
                                        MyArrListMessage.add(mapMessage);
                                    }

                                    ListView listViewDesc = (ListView) findViewById(R.id.listViewDesc);
                                    listViewDesc.setAdapter(new ImageAdapterlistViewMessage(Emergency_Detail.this));
                                    registerForContextMenu(listViewDesc);
                                }

                                //Photo
                                MyArrListPhoto = new ArrayList<HashMap<String, String>>();
                                // Same pattern again for photos, which go to a GridView instead of
                                // a ListView.
                                JSONArray photo_array = work_data.getJSONArray("photo");
                                if (photo_array.length() == 0)
                                {
                                    Log.d(TAG, "No Photo Data");
                                }
                                else
                                {
                                    for (int j_photo = 0; j_photo < photo_array.length(); j_photo++)
                                    {
                                        Log.d(TAG, "Photo Data Loading"+j_photo);
                                        JSONObject json_photo_data = photo_array.getJSONObject(j_photo);

                                        HashMap<String, String> mapPhoto = new HashMap<String, String>();
                                        mapPhoto.put("status", json_photo_data.getString("status"));
                                        mapPhoto.put("_id", json_photo_data.getString("_id"));
                                        mapPhoto.put("ext", json_photo_data.getString("ext"));
                                        mapPhoto.put("url", json_photo_data.getString("url"));
                                        mapPhoto.put("desc", json_photo_data.getString("desc"));
                                        mapPhoto.put("desc", json_photo_data.getString("desc"));
                                        mapPhoto.put("width", json_photo_data.getString("width"));
                                        mapPhoto.put("height", json_photo_data.getString("height"));
                                        MyArrListPhoto.add(mapPhoto);
                                    }

                                    GridView gridview = (GridView) findViewById(R.id.gridView);
                                    gridview.setAdapter(new ImageAdapter(Emergency_Detail.this));
                                    registerForContextMenu(gridview);
                                }

                                //Set Text

                                TextView txtProfileHead = (TextView)Emergency_Detail.this.findViewById(R.id.txtProfileHead);
                                TextView txt_name_value = (TextView)Emergency_Detail.this.findViewById(R.id.txt_name_value);
                                TextView txt_time_value = (TextView)Emergency_Detail.this.findViewById(R.id.txt_time_value);
                                TextView txt_site_value = (TextView)Emergency_Detail.this.findViewById(R.id.txt_site_value);

                                // For example, option_name "Site" and option_value "A1" give the
                                // header "Site A1", while the site field shows "A1" alone.
                                String head_text = option_name+" "+option_value;
                                txtProfileHead.setText(head_text);
                                txt_name_value.setText(ownerName);
                                txt_time_value.setText(start_text);
                                txt_site_value.setText(option_value);

                            }
                        }
                        else {
                            Log.d(TAG, "HTTP Not Success");
                            Toast.makeText(Emergency_Detail.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.d("Error",e.getMessage());
                        Toast.makeText(Emergency_Detail.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }



    /**
     * Records a page view by building the query string by plain concatenation: app name, a fixed
     * page name, the session's employee id and account, and the agent id and code. For example,
     * app_name2 "X" gives "...AppLog/?AppName=X&PageName=Emergency_Detail&EmpId=...". onResume
     * calls this, so each return to the screen sends one log request.
     */
    protected void IpsLog() {
        String hostWsName = getResources().getString(R.string.hostWSName);
        String agentId = getResources().getString(R.string.agentid);
        String agentCode = getResources().getString(R.string.agentcode);
        String logUrl = "" + hostWsName + "/ws/api/IPS/AppLog/";
        logUrl += "?AppName=" + getResources().getString(R.string.app_name2);
        logUrl += "&PageName=Emergency_Detail";
        logUrl += "&EmpId=" + session.EmpId;
        logUrl += "&Account=" + session.UserAccount;
        logUrl += "&agentid=" + agentId;
        logUrl += "&agentcode=" + agentCode;
        final String url = logUrl;
        RequestParams params = new RequestParams();
        AsyncHttpClient client = new AsyncHttpClient();
        client.setMaxRetriesAndTimeout(2, 10000);
        client.addHeader("locale", session.lang);
        // The URL already carries every value, so no RequestParams object goes with the call.
        client.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (isActive) {
                    Log.d(TAG, "URL=" + url);
                }
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, java.lang.Throwable throwable, org.json.JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // This short toast shows on every failure; the detailed one below appears only
                // while active.
                Toast.makeText(Emergency_Detail.this, "1", Toast.LENGTH_SHORT).show();

                if (isActive) {
                    if (throwable != null) {
                        Log.d(TAG, "HTTP Failed=" + throwable.toString());
                        Toast.makeText(Emergency_Detail.this, throwable.toString(), Toast.LENGTH_SHORT).show();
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
                    Toast.makeText(Emergency_Detail.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow arrives as android.R.id.home and closes the screen like the back
        // key.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Set before IpsLog so the log handler's callbacks see the screen as active.
        isActive = true;
        IpsLog();
        super.onResume();
    }

    // Override the onPause() method to manage application state when it goes to
    // background.
    @Override
    protected void onPause() {
        // From here on, late replies from either request log nothing and show no failure toast.
        isActive = false;
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly rather than calling super, the same result as the up arrow.
        finish();
    }

    /**
     * Sets a ListView's height to the sum of its rows' measured heights plus one divider between
     * each pair, so all rows show without inner scrolling. For example, three 100 px rows with 2
     * px dividers give 300 + 2 × 2 = 304 px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        View view = null;

        // UNSPECIFIED mode lets each row report its full natural height.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);

        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passing the previous row back as convertView lets the adapter reuse one view for
            // every measurement.
            view = listAdapter.getView(i, view, listView);
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

            view.measure(width, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Feeds MyArrListMessage into the description list, one row per message showing its text and
     * date.
     */
    public class ImageAdapterlistViewMessage extends BaseAdapter {

        private Context context;

        public ImageAdapterlistViewMessage(Context c) {
            context = c;
        }

        public int getCount() {
            return MyArrListMessage.size();
        }

        public Object getItem(int position) {
            // Returns the position itself, not the map; callers must read MyArrListMessage for the
            // data.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when no recycled view is offered; both text fields are
            // rebound on every call, so recycled rows never keep old text.
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null)
                convertView = vi.inflate(R.layout.column_emergency_detail_desc, null);

            TextView txtDescription = (TextView) convertView.findViewById(R.id.txtDescription);
            TextView txtDescription_time = (TextView) convertView.findViewById(R.id.txtDescription_time);

            txtDescription.setText(MyArrListMessage.get(position).get("text"));
            txtDescription_time.setText(MyArrListMessage.get(position).get("date"));

            return convertView;
        }
    }

    /**
     * Feeds MyArrListZoom into the meeting list; a ViewHolder stored as the row's tag avoids
     * repeating findViewById on recycled rows.
     */
    public class ImageAdapterZoom extends BaseAdapter {

        private Context context;

        public ImageAdapterZoom(Context c) {
            context = c;
        }

        public int getCount() {
            return MyArrListZoom.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                // Casting context to Activity means this adapter must be built with an Activity,
                // as the handler does.
                convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.column_emergency_detail_zoom, null);
                holder = new ViewHolder();

                holder.LinearLayoutZoom = (LinearLayout) convertView.findViewById(R.id.LinearLayoutZoom);
                holder.ImageView1 = (ImageView) convertView.findViewById(R.id.imageView);
                holder.TextView1 = (TextView) convertView.findViewById(R.id.txtHead);
                holder.TextView2 = (TextView) convertView.findViewById(R.id.txt_meetingId);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Log.d(TAG, MyArrListZoom.get(position).get("meetingId"));
            // For example, meetingId "123" shows as "Meeting Id:123"; the second text view shows
            // the start value with a "Start:" prefix.
            holder.TextView1.setText("Meeting Id:"+MyArrListZoom.get(position).get("meetingId"));
            holder.TextView2.setText("Start:"+MyArrListZoom.get(position).get("start"));
            // Captured per bind, and the click listener is replaced each time, so a recycled row
            // opens the URL of the position it now shows.
            final String ZoomUrl = MyArrListZoom.get(position).get("joinUrl");
            holder.LinearLayoutZoom.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    Log.d(TAG, "ZoomUrlClick="+ZoomUrl);

                    // ACTION_VIEW hands the URL to whatever app handles it; startActivity throws
                    // ActivityNotFoundException if none does.
                    Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( ZoomUrl ) );
                    startActivity( browse );

                }
            });



            return convertView;
        }

        /**
         * Caches the row's child views; ImageView1 is looked up but never given content here.
         */
        class ViewHolder {
            LinearLayout LinearLayoutZoom;
            ImageView ImageView1;
            TextView TextView1;
            TextView TextView2;
        }
    }

    /**
     * Feeds MyArrListPhoto into the photo grid; each cell loads its image by URL and opens a
     * larger view when tapped.
     */
    public class ImageAdapter extends BaseAdapter {

        private Context context;

        public ImageAdapter(Context c) {
            context = c;
        }

        public int getCount() {
            return MyArrListPhoto.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.column_emergency_detail_photo, null);
                holder = new ViewHolder();

                holder.ImageView1 = (ImageView) convertView.findViewById(R.id.imageView);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final String imageUri = MyArrListPhoto.get(position).get("url");
            Log.d(TAG, "imageUri="+imageUri);
            // Glide's into() replaces any earlier load on the same ImageView, so a recycled cell
            // drops the request for the photo it showed before.
            Glide.with(context).load(MyArrListPhoto.get(position).get("url")).centerCrop().crossFade().fitCenter().into(holder.ImageView1);
            final String FullImageCamera = MyArrListPhoto.get(position).get("url");
            // Builds a fresh dialog on each tap: transparent window background, closable by back
            // or an outside touch, and by the layout's OK button.
            holder.ImageView1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    Log.d(TAG, "FullImageCamera"+FullImageCamera);
                    // custom dialog
                    final LayoutInflater factory = LayoutInflater.from(Emergency_Detail.this);
                    final View textEntryView = factory.inflate(R.layout.custom_dialog_emergency_show_image, null);

                    final Button button = (Button) textEntryView.findViewById(R.id.OK);

                    AlertDialog.Builder builder = new AlertDialog.Builder(Emergency_Detail.this);
                    final AlertDialog OwnerDialog = builder.create();
                    OwnerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    // The view must be set before show() for the dialog to use it; looking up
                    // imageView1 afterwards works because textEntryView was inflated earlier.
                    OwnerDialog.setView(textEntryView);
                    OwnerDialog.setCanceledOnTouchOutside(true);
                    OwnerDialog.setCancelable(true);
                    OwnerDialog.show();
                    ImageView imageDialog = (ImageView) textEntryView.findViewById(R.id.imageView1);
                    // A JSON null url reaches the map as the text "null", so this leaves the
                    // dialog image empty instead of loading that string.
                    if(imageUri.equals("null"))
                    {
                        Log.d("imageUri", "Null");
                    }
                    else {

                        Log.d(TAG, "imageUri="+imageUri);
                        Glide.with(Emergency_Detail.this).load(imageUri).centerCrop().crossFade().fitCenter().into(imageDialog);
                    }

                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Skips dismiss when the dialog was already closed by back or an
                            // outside touch.
                            if(OwnerDialog.isShowing())
                            {
                                OwnerDialog.dismiss();
                            }

                        }
                    });

                }
            });

            return convertView;
        }

        /**
         * Holds the one ImageView of a grid cell so recycled cells skip the lookup.
         */
        class ViewHolder {
            ImageView ImageView1;
        }
    }

}
