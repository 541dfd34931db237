/*
 * Fetches the CCTV camera list for session.Production_Name and plays up to six cameras in fixed
 * VideoView slots of the layout. onResume sends the request with a progress dialog and a 15-second
 * timeout, logs app usage, and registers MyReceiver for local "IPSWebService" broadcasts until
 * onPause. A "CCTV" response is parsed into eight parallel arrays indexed by camera. Each of the
 * six slots is then filled by addVideoView from the entry with its own index. addVideoView sets
 * the title, attaches playback controls, starts the stream and installs a touch handler that opens
 * a playing stream's high-definition URL.
 */
package com.aa1993.network1993.ips_mib;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IPS_CCTV2 extends AppCompatActivity {

    /**
     * Created once in onCreate and registered or unregistered on each resume and pause.
     */
    MyReceiver myReceiverObj;
    ArrayList<HashMap<String, String>> MyArrList;

    ProgressDialog PD;
    /**
     * Checked by the timeout timer before it dismisses the dialog. Being static, it is shared
     * across instances.
     */
    static boolean active = true;
    CountDownTimer mCount1;
    private Handler mHandler = new Handler();
    /**
     * Shared by all six slots, so a tap on one video blocks taps on every video for the next 100
     * ms.
     */
    private boolean bVideoIsBeingTouched = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ips__cctv2);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(session.Production_Name+" CCTV");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);

        myReceiverObj = new MyReceiver();



    }



    /**
     * The title joins ipsCodeName, channel and camName with "#": for example "A1", "3" and "Gate"
     * give "A1#3#Gate". The video is then wired to videoUrl for playback and to videoHdUrl for
     * taps.
     */
    private void addVideoView( final VideoView mVideoView,TextView txtView,final String ipsCodeName,final  String cctvSiteName,final String cctvAreaName,final String dvrName,final  String camName,final  String channel,final  String videoUrl,final  String videoHdUrl){

        txtView.setText(ipsCodeName+"#"+channel+"#"+camName);
        // A new MediaController on each call, anchored to this VideoView so its controls are
        // placed over this slot.
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(mVideoView);


        Uri uri = Uri.parse(videoUrl);
        mVideoView.setMediaController(mediaController);
        mVideoView.setVideoURI(uri);
        // Playback starts immediately, without waiting for a tap.
        mVideoView.start();

        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Every MotionEvent of a gesture reaches this listener. Only a press acts, and the
                // flag lets only the first press in each 100 ms window act.
                if (!bVideoIsBeingTouched && event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    bVideoIsBeingTouched = true;

                    // A playing stream opens its videoHdUrl in whichever app handles ACTION_VIEW;
                    // a stopped one is resumed in place.
                    if (mVideoView.isPlaying()) {
                        Uri  uri= Uri.parse(videoHdUrl);
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                    else {

                        mVideoView.resume();
                    }


                    // Cleared 100 ms later on the handler's thread, which reopens taps for all
                    // slots.
                    mHandler.postDelayed(new Runnable() { // ignore further touches for a short while
                        @Override
                        public void run() {
                            bVideoIsBeingTouched = false;
                        }
                    }, 100); //100 milliseconds
                }
                // Returning true marks every event as consumed, so VideoView's own touch handling
                // does not run.
                return true;
            }
        });



    }


    /////Receiver : start////

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {


            // "return" holds the tag given to MyUtilities.StartWebService and selects the branch;
            // "data" holds the response body.
            String returntype = intent.getStringExtra("return");
            String returndata = intent.getStringExtra("data");
            if (returntype.equals("CCTV")) {

                try {
                    // Dismissed before parsing, so the dialog closes even for an empty or
                    // malformed body, and the timeout stays silent.
                    PD.dismiss();

                    JSONArray jsonArray = new JSONArray(returndata);
                    JSONObject obj;
                    String ipsCodeName,cctvSiteName,cctvAreaName,dvrName,camName,channel,videoUrl,videoHdUrl;

                    MyArrList = new ArrayList<>();

                    // An empty array only shows a toast. No slot is touched, so videos from an
                    // earlier response keep playing.
                    if (jsonArray.length()==0)
                    {
                        Toast.makeText(IPS_CCTV2.this,"No CCTV Data",Toast.LENGTH_LONG).show();
                    }
                    else {

                        // Eight arrays of equal length, one per field; index i in each one
                        // describes camera i. With 4 cameras, every array holds indexes 0 to 3.
                        final String[] ipsCodeN = new String[jsonArray.length()];
                        final String[] cctvSiteN = new String[jsonArray.length()];
                        final String[] cctvAreaN = new String[jsonArray.length()];
                        final String[] dvrN = new String[jsonArray.length()];
                        final String[] camN = new String[jsonArray.length()];
                        final String[] chN = new String[jsonArray.length()];
                        final String[] vUrl = new String[jsonArray.length()];
                        final String[] vUrlHd = new String[jsonArray.length()];

                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A missing key makes getString throw JSONException, and the slots are
                        // filled only after this loop. So one incomplete entry leaves every slot
                        // unchanged.
                        obj = jsonArray.getJSONObject(i);


                        ipsCodeName= obj.getString("IPSCodeName");
                        cctvSiteName= obj.getString("CCTVSiteName");
                        cctvAreaName= obj.getString("CCTVAreaName");
                        dvrName= obj.getString("DVRName");
                        camName= obj.getString("CAMName");
                        channel= obj.getString("CH");
                        videoUrl= obj.getString("Url");
                        videoHdUrl = obj.getString("UrlHd");


                        ipsCodeN[i] = ipsCodeName;
                        cctvSiteN[i] = cctvSiteName;
                        cctvAreaN[i]=cctvAreaName;
                        dvrN[i]=dvrName;
                        camN[i]=camName;
                        chN[i]=channel;
                        vUrl[i]=videoUrl;
                        vUrlHd[i]=videoHdUrl;

                    }

                        // each slot fails on its own when fewer cameras are returned
                        if (true) {
                            // Slot 1 shows camera 0, and each later block moves up by one, ending
                            // with slot 6 and camera 5. Cameras beyond the sixth are not shown.
                            try{
                                VideoView  vView = (VideoView) findViewById(R.id.videoView1);
                                TextView tView =  (TextView) findViewById(R.id.text1);
                                addVideoView(vView, tView, ipsCodeN[0], cctvSiteN[0], cctvAreaN[0], dvrN[0], camN[0], chN[0], vUrl[0], vUrlHd[0]);
                            }catch (Exception ex)
                            {
                                // Catching Exception also absorbs any other failure in
                                // addVideoView, so one slot cannot stop the ones after it.
                                ex.printStackTrace();
                            }

                            try{
                                VideoView  vView2 = (VideoView)  findViewById(R.id.videoView2);
                                TextView tView2 =  (TextView)  findViewById(R.id.text2);
                                // With a single camera, index 1 throws
                                // ArrayIndexOutOfBoundsException. The catch leaves slot 2
                                // unchanged, and slots 3 to 6 fail the same way.
                                addVideoView(vView2, tView2, ipsCodeN[1], cctvSiteN[1], cctvAreaN[1], dvrN[1], camN[1], chN[1], vUrl[1], vUrlHd[1]);
                            }catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }
                            try{
                                VideoView vView3 =  (VideoView) findViewById(R.id.videoView3);
                                TextView tView3 = (TextView)  findViewById(R.id.text3);
                                addVideoView(vView3, tView3, ipsCodeN[2], cctvSiteN[2], cctvAreaN[2], dvrN[2], camN[2], chN[2], vUrl[2], vUrlHd[2]);
                            }catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }
                        }

                        // Slots 4 to 6 take cameras 3 to 5 and behave like the first group.
                        if (true) {

                            try{
                                VideoView   vView4 =  (VideoView) findViewById(R.id.videoView4);
                                TextView tView4 = (TextView) findViewById(R.id.text4);
                                addVideoView(vView4, tView4, ipsCodeN[3], cctvSiteN[3], cctvAreaN[3], dvrN[3], camN[3], chN[3], vUrl[3], vUrlHd[3]);
                            }catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }
                            try{
                                VideoView vView5 = (VideoView)  findViewById(R.id.videoView5);
                                TextView tView5 = (TextView)  findViewById(R.id.text5);
                                addVideoView(vView5, tView5, ipsCodeN[4], cctvSiteN[4], cctvAreaN[4], dvrN[4], camN[4], chN[4], vUrl[4], vUrlHd[4]);
                            }catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }
                            try{
                                VideoView  vView6 = (VideoView)  findViewById(R.id.videoView6);
                                TextView tView6 = (TextView) findViewById(R.id.text6);
                                addVideoView(vView6, tView6, ipsCodeN[5], cctvSiteN[5], cctvAreaN[5], dvrN[5], camN[5], chN[5], vUrl[5], vUrlHd[5]);
                            }catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }

                        }



                    }
                }
                catch (JSONException e) {
                    // The parse error message is logged and also shown to the user.
                    Log.d("err", e.getMessage());
                    Toast.makeText(IPS_CCTV2.this, e.getMessage(), Toast.LENGTH_SHORT).show();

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
    protected void onResume() {

        // Tagged "CCTV" so that its result reaches the first branch of MyReceiver.
        String URL = getString(R.string.hostWSName) + "/WS2/api/IPS/getCCTV?CodeName=" + session.Production_Name;
        MyUtilities.StartWebService(this,URL, "CCTV");

        PD = ProgressDialog.show(this,"MIS","Connecting server....");
        // Runs 15000 ms in 1000 ms ticks with an empty onTick. If the dialog is still up after 15
        // s, no "CCTV" response dismissed it, so a network-error toast is shown.
        mCount1 = new CountDownTimer(15000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                if(active==true)
                    if (PD != null && PD.isShowing()) {
                        PD.dismiss();
                        Toast.makeText(IPS_CCTV2.this, "Network Connection Error", Toast.LENGTH_SHORT).show();
                    }
            }
        }.start();


        ///Start Log Web Service to send app usage log

        String parturl=getResources().getString(R.string.hostWSName);

        String agetid =getResources().getString(R.string.agentid);;
        String agetcode =getResources().getString(R.string.agentcode);;

        String fullUrl =   parturl + "/ws/api/IPS/AppLog/";

        String appname = "?AppName=" + getResources().getString(R.string.app_name2);
        // For example, a Production_Name of "A1" gives PageName=IPS_CCTV2_A1.
        String page= "&PageName=IPS_CCTV2_" +session.Production_Name;
        String empid="&EmpId=" +session.EmpId;
        String account="&Account="+session.UserAccount;
        String agent="&agentid="+agetid;
        String code="&agentcode="+agetcode;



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
