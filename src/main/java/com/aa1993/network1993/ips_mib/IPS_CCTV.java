/*
 * Fetches the CCTV camera list for session.Production_Name from a web service and plays each
 * camera's stream in a grid of VideoViews. onResume starts the request, a progress dialog and a
 * 15-second timeout, and also sends an app-usage log request. It registers MyReceiver for local
 * "IPSWebService" broadcasts, and onPause unregisters it. A broadcast tagged "CCTV" is parsed into
 * MyArrList, which ImageAdapter reads to build one titled, auto-playing video cell per camera.
 * Tapping a playing cell opens its high-definition URL in another app, and a shared flag reset
 * through mHandler limits taps to one per 100 ms.
 */
package com.aa1993.network1993.ips_mib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IPS_CCTV extends AppCompatActivity {


    /**
     * Created once in onCreate and reused by every onResume/onPause register and unregister pair.
     */
    MyReceiver myReceiverObj;
    /**
     * One map per camera, keyed IPSCodeName, CCTVSiteName, CCTVAreaName, DVRName, CAMName, CH, Url
     * and UrlHd. The list is replaced on each "CCTV" response and read by position from
     * ImageAdapter.
     */
    ArrayList<HashMap<String, String>> MyArrList;

    /**
     * Shown in onResume and dismissed by the "CCTV" response or by the timeout timer, whichever
     * comes first, or by onPause, which also cancels the timer.
     */
    ProgressDialog PD;

    /**
     * Checked by the timeout timer before it dismisses the dialog. Being static, it is shared by
     * every instance of this activity.
     */
    static boolean active = true;
    CountDownTimer mCount1;

    private Handler mHandler = new Handler();
    /**
     * Shared by every grid cell, so a tap on any video blocks taps on all videos for the next 100
     * ms.
     */
    private boolean bVideoIsBeingTouched = false;



    /**
     * getCount follows MyArrList's size, so the list must be assigned before this adapter is
     * attached to the GridView.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context context;

        public ImageAdapter(Context c) {
            context = c;
        }

        public int getCount() {
            return MyArrList.size();
        }

        /**
         * Returns the position itself, not the camera map; callers that need camera data must
         * index MyArrList.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        // create a video view for each item referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A fresh view is inflated and given a ViewHolder stored as its tag. A recycled view
            // already carries one, so the findViewById lookups are skipped.
            if (convertView == null) {
                // inflate the GridView item layout
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                convertView = inflater.inflate(R.layout.grid_item_layout, null);

                // initialize the view holder
                holder = new ViewHolder();
                holder.VideoTitle = (TextView) convertView.findViewById(R.id.text1);
                holder.Video= (VideoView) convertView.findViewById(R.id.videoView);
                convertView.setTag(holder);
            }
            else
            {
                // recycle the already inflated view
                holder = (ViewHolder) convertView.getTag();
            }

            // update the item view
            holder.VideoTitle.setText(MyArrList.get(position).get("IPSCodeName")+"#"+MyArrList.get(position).get("CH")+"#"+MyArrList.get(position).get("CAMName"));


            Log.d("video link:",MyArrList.get(position).get("Url"));

            // Every bind, recycled or not, sets the stream URI and starts it. A recycled cell
            // therefore switches to the camera at its new position. The title above joins
            // IPSCodeName, CH and CAMName with "#": for example "A1", "3" and "Gate" give
            // "A1#3#Gate".
            Uri uri = Uri.parse(MyArrList.get(position).get("Url"));
            holder.Video.setVideoURI(uri);

            holder.Video.setBackgroundColor(Color.TRANSPARENT);
            holder.Video.start();


            // Parsed now and captured as final so the touch listener can open this camera's UrlHd
            // stream later.
            final Uri  hdUri= Uri.parse(MyArrList.get(position).get("UrlHd"));

            // A new listener is set on each bind, so it always targets the cell's current
            // VideoView.
           holder.Video.setOnTouchListener (new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Every MotionEvent of a gesture (down, move, up) reaches this listener. Only
                    // a press acts, and the flag lets only the first press in each 100 ms window act.
                    if (!bVideoIsBeingTouched && event.getAction() == MotionEvent.ACTION_DOWN)
                    {
                        bVideoIsBeingTouched = true;

                        // A playing stream hands its UrlHd to whichever app handles ACTION_VIEW
                        // for that URI; a stopped one is resumed in place instead.
                        if (holder.Video.isPlaying()) {

                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, hdUri);
                            startActivity(intent);
                        }
                        else {

                            holder.Video.resume();
                        }


                        mHandler.postDelayed(new Runnable() { // ignore further touches for a short while
                            @Override
                            public void run() {
                                bVideoIsBeingTouched = false;
                            }
                        }, 100); //100 milliseconds
                    }
                    // Returning true marks every event as consumed by the VideoView, whether or
                    // not it acted.
                    return true;
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView VideoTitle;
            VideoView Video;

        }
    }

    /////Receiver : start////

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {


            // "return" holds the tag passed to MyUtilities.StartWebService ("CCTV" or "IpsLog")
            // and selects the branch; "data" holds the response body.
            String returntype = intent.getStringExtra("return");
            String returndata = intent.getStringExtra("data");
            if (returntype.equals("CCTV")) {

                try {
                    // Dismissed before parsing, so the dialog closes even for an empty or
                    // malformed body. The timeout then finds it hidden and shows no error.
                    PD.dismiss();

                    JSONArray jsonArray = new JSONArray(returndata);
                    JSONObject obj;
                    HashMap<String, String> map;

                    // A new list for each response, so a repeated "CCTV" result replaces the
                    // cameras instead of appending duplicates.
                    MyArrList = new ArrayList<>();

                    // An empty array leaves MyArrList empty and only shows a toast.
                    if (jsonArray.length()==0)
                    {
                        Toast.makeText(IPS_CCTV.this,"No CCTV Data",Toast.LENGTH_LONG).show();
                    }
                    else {

                    for (int i = 0; i < jsonArray.length(); i++) {
                        obj = jsonArray.getJSONObject(i);
                        map = new HashMap<String, String>();

                        // getString throws JSONException when a key is missing, which jumps to the
                        // catch below. Entries parsed before the failing one stay in MyArrList.
                        map.put("IPSCodeName", obj.getString("IPSCodeName"));
                        map.put("CCTVSiteName", obj.getString("CCTVSiteName"));
                        map.put("CCTVAreaName", obj.getString("CCTVAreaName"));
                        map.put("DVRName", obj.getString("DVRName"));
                        map.put("CAMName", obj.getString("CAMName"));
                        map.put("CH", obj.getString("CH"));
                        map.put("Url", obj.getString("Url"));
                        map.put("UrlHd", obj.getString("UrlHd"));

                        MyArrList.add(map);

                        GridView gridView1;
                        gridView1 = (GridView) findViewById(R.id.gridView);

                        // set the custom adapter to the GridView
                        gridView1.setAdapter(new ImageAdapter(IPS_CCTV.this));




                        // register the context menu for GridView
                        registerForContextMenu(gridView1);

                    }
                    }
                }
                catch (JSONException e) {
                    Log.d("err", e.getMessage());
                    Toast.makeText(IPS_CCTV.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                    e.printStackTrace();
                }

            }else if(returntype.equals("IpsLog"))
            {
                // The usage-log result needs no handling beyond this log line.
                Log.d("IpsLog Record","IpsLog Recorded");

            }
            else {
                Log.d("Error25","Error25 : BroadcastReceiver unknown intent filter");
            }
        }
    }

    /////Receiver : end////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ips__cctv);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(session.Production_Name + " CCTV");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);

        myReceiverObj = new MyReceiver();

    }

    @Override
    protected void onResume() {

       // Tagged "CCTV" so that its result reaches the first branch of MyReceiver.
       String URL = getString(R.string.hostWSName) + "/WS2/api/IPS/getCCTV?CodeName=" + session.Production_Name;
        MyUtilities.StartWebService(this, URL, "CCTV");

        PD = ProgressDialog.show(this, "MIS", "Connecting server....");
        // Runs 15000 ms in 1000 ms ticks. onTick is empty, so only onFinish matters. If the dialog
        // is still showing after 15 s, no "CCTV" response has dismissed it, and a network-error
        // toast appears.
        mCount1 = new CountDownTimer(15000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                if (active == true)
                    if (PD != null && PD.isShowing()) {
                        PD.dismiss();
                        Toast.makeText(IPS_CCTV.this, "Network Connection Error", Toast.LENGTH_SHORT).show();
                    }
            }
        }.start();




        ///Start Log Web Service to send app usage log

        String parturl=getResources().getString(R.string.hostWSName);

        String agetid =getResources().getString(R.string.agentid);;
        String agetcode =getResources().getString(R.string.agentcode);;

        String fullUrl =   parturl + "/ws/api/IPS/AppLog/";

        String appname = "?AppName=" + getResources().getString(R.string.app_name2);
        // For example, a Production_Name of "A1" gives PageName=IPS_CCTV_A1.
        String page= "&PageName=IPS_CCTV_" +session.Production_Name;
        String empid="&EmpId=" +session.EmpId;
        String account="&Account="+session.UserAccount;
        String agent="&agentid="+agetid;
        String code="&agentcode="+agetcode;



        // Joined in a fixed order, and only the first part starts with "?", so the AppLog path
        // gets a single query string.
        fullUrl = fullUrl + appname +page+ empid+account+agent+code;

        MyUtilities.StartWebService(this, fullUrl, "IpsLog");


        ////To update Records : start

        IntentFilter intentFilter = new IntentFilter("IPSWebService");
        // Paired with the unregister call in onPause, so results are handled only between resume
        // and pause.
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiverObj, intentFilter);
        super.onResume();

        ////To update Records : end
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiverObj);
        PD.dismiss();
        mCount1.cancel();
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Closes the activity directly instead of calling the superclass handler.
        finish();
    }
}
