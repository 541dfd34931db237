/*
 * Splash screen that shows a server-supplied event image at most once per calendar day and then
 * hands off to Login. onCreate compares a "yyyyMMdd" stamp saved in the "UserInfo" preferences
 * with today's date. On a match it opens Login at once; otherwise it builds a query URL from
 * string resources and passes it to MyUtilities.StartWebService. MyReceiver, registered from
 * onCreate to onDestroy, handles the "IPSWebService" broadcast whose "return" extra names
 * the call: it shows the image with Glide or opens Login, then saves today's stamp. Separately,
 * m_Runnable opens Login after 4 seconds on mHandler until its callbacks are removed.
 */
package com.aa1993.network1993.ips_mib;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreApp extends AppCompatActivity {
    /**
     * Created in onCreate and registered and unregistered by identity in onCreate and onDestroy, so
     * the same instance must be kept for the whole lifetime.
     */
    MyReceiver myReceiverObj;
    /**
     * Replaced in onCreate before anything is posted, so every post and removeCallbacks goes
     * through that second Handler.
     */
    Handler mHandler = new Handler();
    ProgressDialog PD;
    CountDownTimer mCount1;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; any other request
     * code falls through the switch and is ignored.
     */
    public static final int RequestPermissionCode = 1;
    static boolean active = true;

    // Opens the login screen and reschedules itself every 4 seconds
    private final Runnable m_Runnable = new Runnable() {
        public void run() {
            Intent intent_1 = new Intent(PreApp.this, Login.class);
            PreApp.this.startActivity(intent_1);
            // Reposting keeps the loop alive, so Login is started again every 4000 ms. Only
            // onPause, onBackPressed and the home menu item stop it by removing m_Runnable from
            // mHandler.
            PreApp.this.mHandler.postDelayed(m_Runnable, 4000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_app);

        //get the phone  current  date
        myReceiverObj = new MyReceiver();
        // Listens for local broadcasts with action "IPSWebService" until onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                myReceiverObj, new IntentFilter("IPSWebService"));
        // The pattern yields an eight-digit, zero-padded year-month-day string. String equality
        // with the stored stamp is then enough to test "same day".
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat EventDateFormat = new SimpleDateFormat("yyyyMMdd");
        String EventDate_year = EventDateFormat.format(calendar.getTime());

        //check the date stamp, if event is the same day, we not need to refresh it
        SharedPreferences spf = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        spf.edit();

        // When no stamp was ever saved, the default cannot equal an eight-digit date, so a first
        // launch always takes the web-service branch.
        String SessionEventStamp_str=spf.getString("EventStamp", "").toString();
        Log.d("SessionEventStamp_str",SessionEventStamp_str.toString());
        // Same day: skip the server call and open Login with "position" set to "0". The 4-second
        // loop that onResume posts still runs in both branches.
        if(SessionEventStamp_str.equals(EventDate_year)){
            Intent intent_1=new Intent(PreApp.this, Login.class);
            intent_1.putExtra("position", "0");
            PreApp.this.startActivity(intent_1);
        }else {


            //not the same with current date
            //call the webservice and refresh the view

            String Wbservice_url = "";
            String Hosp_sign = "";
            String agentcode="";
            String app_name="";

            // Values for the query come from string resources, so each build can target a
            // different agent without code changes.
            Hosp_sign=getResources().getString(R.string.agentid);
            agentcode=getResources().getString(R.string.agentcode);
            app_name=getResources().getString(R.string.app_name2);

            Wbservice_url = getResources().getString(R.string.hostWSName);

            // Only the app name is URL-encoded. If encoding throws, the raw name is kept, and
            // agentid and agentcode are always appended as they are.
            try {
                app_name= URLEncoder.encode(app_name.toString(), "UTF-8");
            }catch (Exception e){}


            // The final URL has the shape host +
            // "/ws/api/IPS/GetViewMobileAppEvent/?AppName=…&agentid=…&agentcode=…".
            Wbservice_url=Wbservice_url+"/ws/api/IPS/GetViewMobileAppEvent/";
            Wbservice_url=Wbservice_url+"?AppName="+app_name;
            Wbservice_url=Wbservice_url+"&agentid="+Hosp_sign;
            Wbservice_url=Wbservice_url+"&agentcode="+agentcode;


            // The tag "GetViewMobileAppEvent" is the value MyReceiver compares against the
            // broadcast's "return" extra to recognise this reply.
            MyUtilities.StartWebService(this, Wbservice_url, "GetViewMobileAppEvent");

        }

        // Tapping the event image skips the wait and opens Login, here without the "position"
        // extra.
        ImageView buttonShow1 = (ImageView) findViewById(R.id.imageViewEvent);
        buttonShow1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_1=new Intent(PreApp.this, Login.class);
                PreApp.this.startActivity(intent_1);
            }
        });

        mHandler = new Handler();
    }


    /**
     * Requests nine permissions in a fixed order. onRequestPermissionsResult reads grantResults by
     * position 0 to 8 in this same order, so both lists must change together.
     */
    private void requestPermission() {

        ActivityCompat.requestPermissions(PreApp.this, new String[]
                {



                        android.Manifest.permission.READ_PHONE_STATE,
                        android.Manifest.permission.CAMERA,
                        android.Manifest.permission.ACCESS_FINE_LOCATION,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION,
                        android.Manifest.permission.CALL_PHONE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.RECORD_AUDIO,
                        android.Manifest.permission.INTERNET
                }, RequestPermissionCode);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case RequestPermissionCode:

                // Each index maps to the request order: 0 phone state, 1 camera, 2 fine location,
                // 3 coarse location, 4 call, 5 read storage, 6 write storage, 7 audio, 8 internet.
                if (grantResults.length > 0)  {

                    boolean READ_PHONE_STATEPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean CameraPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean ACCESS_FINE_LOCATIONPermission = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    boolean ACCESS_COARSE_LOCATIONPermission = grantResults[3] == PackageManager.PERMISSION_GRANTED;
                    boolean CALL_PHONEPermission = grantResults[4] == PackageManager.PERMISSION_GRANTED;
                    boolean READ_EXTERNAL_STORAGEPermission = grantResults[5] == PackageManager.PERMISSION_GRANTED;
                    boolean WRITE_EXTERNAL_STORAGEermission = grantResults[6] == PackageManager.PERMISSION_GRANTED;
                    boolean RECORD_AUDIOPermission = grantResults[7] == PackageManager.PERMISSION_GRANTED;
                    boolean INTERNETPermission = grantResults[8] == PackageManager.PERMISSION_GRANTED;

                    Log.d("grantResults","1" +grantResults[0] );
                    Log.d("grantResults","2" +grantResults[1] );
                    Log.d("grantResults","3" +grantResults[2] );
                    Log.d("grantResults","4" +grantResults[3] );
                    Log.d("grantResults","5" +grantResults[4] );
                    Log.d("grantResults","6" +grantResults[5] );
                    Log.d("grantResults","7" +grantResults[6] );
                    Log.d("grantResults","8" +grantResults[7] );
                    Log.d("grantResults","9" +grantResults[8] );

                    // All nine must be granted. If even one is denied, the user sees a single
                    // "Permission Denied" toast, and nothing else changes.
                    if (READ_PHONE_STATEPermission && CameraPermission
                            && ACCESS_FINE_LOCATIONPermission
                            &&    ACCESS_COARSE_LOCATIONPermission
                            &&CALL_PHONEPermission
                            &&READ_EXTERNAL_STORAGEPermission
                            && WRITE_EXTERNAL_STORAGEermission

                            &&   RECORD_AUDIOPermission
                            &&   INTERNETPermission



                            ) {

                        // all permissions granted, nothing to do

                    } else {

                        Toast.makeText(PreApp.this,"Permission Denied",
                                Toast.LENGTH_LONG).show();

                    }


                }

                break;
        }
    }

    /**
     * Asks checkSelfPermission for each of the same nine permissions and logs each result. It
     * returns true only when every one is PERMISSION_GRANTED.
     */
    public boolean checkPermission() {



        int READ_PHONE_STATEPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.READ_PHONE_STATE);

        int CameraPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.CAMERA);

        int ACCESS_FINE_LOCATIONPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.ACCESS_FINE_LOCATION);

        int  ACCESS_COARSE_LOCATIONPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.ACCESS_COARSE_LOCATION);

        int  CALL_PHONEPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.CALL_PHONE);

        int  READ_EXTERNAL_STORAGEPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.READ_EXTERNAL_STORAGE);

        int  WRITE_EXTERNAL_STORAGEermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int  RECORD_AUDIOPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.RECORD_AUDIO);

        int  INTERNETPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.INTERNET);


        Log.d("checkPermission","2:"+READ_PHONE_STATEPermissionResult);
        Log.d("checkPermission","3:"+CameraPermissionResult);
        Log.d("checkPermission","4:"+ACCESS_FINE_LOCATIONPermissionResult);
        Log.d("checkPermission","5:"+ACCESS_COARSE_LOCATIONPermissionResult);
        Log.d("checkPermission","6:"+CALL_PHONEPermissionResult);
        Log.d("checkPermission","7:"+READ_PHONE_STATEPermissionResult);
        Log.d("checkPermission","8:"+WRITE_EXTERNAL_STORAGEermissionResult);
        Log.d("checkPermission","9:"+RECORD_AUDIOPermissionResult);
        Log.d("checkPermission","10:"+INTERNETPermissionResult);

        // The order of the terms differs from the request list. That is harmless because the
        // result is a plain AND of all nine checks.
        return  CALL_PHONEPermissionResult == PackageManager.PERMISSION_GRANTED
                &&    READ_PHONE_STATEPermissionResult == PackageManager.PERMISSION_GRANTED
                &&   WRITE_EXTERNAL_STORAGEermissionResult == PackageManager.PERMISSION_GRANTED

                &&   RECORD_AUDIOPermissionResult == PackageManager.PERMISSION_GRANTED
                &&   INTERNETPermissionResult == PackageManager.PERMISSION_GRANTED
                &&   ACCESS_FINE_LOCATIONPermissionResult== PackageManager.PERMISSION_GRANTED
                &&   ACCESS_COARSE_LOCATIONPermissionResult ==PackageManager.PERMISSION_GRANTED

                && READ_EXTERNAL_STORAGEPermissionResult== PackageManager.PERMISSION_GRANTED
                && CameraPermissionResult == PackageManager.PERMISSION_GRANTED

                ;


    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up or home button removes the pending runnable before finish(), so a queued
            // callback cannot start Login after the user has left.
            case android.R.id.home:
                // Stop Handler
                mHandler.removeCallbacks(m_Runnable);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        // Each resume posts the repeating loop again: Login opens 4 seconds after the splash
        // shows, also when the user comes back to it.
        mHandler.postDelayed(m_Runnable, 4000);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Stop Handler
        mHandler.removeCallbacks(m_Runnable);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The receiver listens from onCreate on, so a reply that arrives while paused is kept.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                myReceiverObj);
        super.onDestroy();
    }

    /*
    Method when click back button
     */
    @Override
    public void onBackPressed() {
        // Stop Handler
        mHandler.removeCallbacks(m_Runnable);
        finish();

    }


    // Broadcast receiver
    private class MyReceiver extends BroadcastReceiver {

        /**
         * The "return" extra names which call produced the reply, and "data" carries its JSON
         * text. Only the two known tags are acted on; any other tag is ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            String ReturnCode = intent.getStringExtra("return");
            String ReturnData = intent.getStringExtra("data");
            Log.d("returnData:", "returnCode:" + ReturnCode);

            if (ReturnCode.equals("GetViewMobileAppEvent")) {

                try {
                    Log.d("returnData:", ReturnData);
                    // The expected reply is an object with an array "Table0". Only the first row
                    // is used, and the event image address is read from its "EVENTURL" field.
                    final JSONObject jobject = new JSONObject(ReturnData);
                    JSONArray jarray = jobject.getJSONArray("Table0");

                    // An empty table shows "No Data" and saves no stamp, so the next launch asks
                    // the server again.
                    if (jarray.length() == 0) {
                        Toast.makeText(PreApp.this, "No Data", Toast.LENGTH_LONG).show();


                    } else {

                        JSONObject jsonobj = jarray.getJSONObject(0);
                        // getString throws JSONException when "EVENTURL" is absent, and the catch
                        // below handles it.
                        String imageUri=jsonobj.getString("EVENTURL");

                        Log.d("returnData","imageUri=" +imageUri);
                        ImageView imageView = (ImageView) findViewById(R.id.imageViewEvent);

                        // org.json's getString returns the text "null" for a JSON null. An
                        // explicit null and the literal string "null" both skip the image and open
                        // Login.
                        if(imageUri.equals("null")){

                            Intent intent_1=new Intent(PreApp.this, Login.class);
                            PreApp.this.startActivity(intent_1);


                        }else {
                            Log.d("imageUri",imageUri);
                        // Loads asynchronously into imageViewEvent using the receiver's context.
                        // The image stays on screen until the 4-second loop or a tap opens Login.
                        Glide.with(context)
                                .load(imageUri)
                                .centerCrop()
                                .crossFade()
                                .fitCenter()

                                .into(imageView);

                    }



                        // Save today's date as the event stamp
                        Calendar calendar = Calendar.getInstance();
                        // The stamp is saved whether the image was shown or Login was opened.
                        // Later launches on the same day therefore take the direct-to-Login path
                        // in onCreate.
                        SimpleDateFormat EventDateFormat = new SimpleDateFormat("yyyyMMdd");
                        String EventDate_year = EventDateFormat.format(calendar.getTime());
                        SharedPreferences spf = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                        SharedPreferences.Editor SE = spf.edit();
                        SE.putString("EventStamp", EventDate_year);
                        // commit writes synchronously, so the stamp is on disk before this handler
                        // returns.
                        SE.commit();}

                } catch (JSONException e1) {
                    // A malformed reply is logged and shown as a short toast. No stamp is written,
                    // so the request is retried on the next launch.
                    Log.d("err",e1.getMessage());
                    Toast.makeText(PreApp.this, e1.getMessage(),
                            Toast.LENGTH_SHORT).show();
                    e1.printStackTrace();
                }
            }
            else if (ReturnCode.equals("IpsLog")) {

                // "IpsLog" replies are only logged; no view or preference changes.
                Log.d("IpsLog Record", "IpsLog Recorded");

            }


        }


    }



}
