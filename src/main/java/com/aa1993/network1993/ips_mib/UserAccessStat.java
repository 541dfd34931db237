/*
 * Shows a list of users with their photo, position, company code and page-view count, fetched from
 * a web service. onCreate puts the current date in the header, starts a request tagged
 * GetEmployeeWithImage and shows a progress dialog. onResume sends a page-log request tagged
 * IpsLog and registers MyReceiver for IPSWebService broadcasts; onPause removes it. The receiver
 * parses the JSON array reply into MyArrList, one map of strings per row, and ImageAdapter reads
 * that shared list to build each row.
 */
package com.aa1993.network1993.ips_mib;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAccessStat extends AppCompatActivity {

    /**
     * Shown in onCreate and dismissed by the receiver when a GetEmployeeWithImage reply arrives.
     */
    ProgressDialog pd;
    /**
     * One map per JSON object, with keys NO, Username, Name, LastName, Position, Company,
     * Comp_Code, PersonImageSS and ViewPage, all values as strings. It is replaced on each
     * GetEmployeeWithImage reply and read directly by ImageAdapter.
     */
    ArrayList< HashMap<String, String> > MyArrList;

    Handler mHandler = new Handler();
    /**
     * Created here, before onResume registers it, so registration always gets a built receiver.
     */
    MyReceiver myReceiverObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_access_stat);

        /*init toolbar & style*/
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);

        Calendar c = Calendar.getInstance();
        // The pattern gives the day without padding, the short month name and the four-digit year,
        // in the device's default locale.
        SimpleDateFormat df = new SimpleDateFormat("d MMM yyyy");
        String formattedDate = df.format(c.getTime());

        TextView TextView_Head = (TextView) findViewById(R.id.textViewHead);
        TextView_Head.setText("[ 1 - "+formattedDate+" ]");

        myReceiverObj = new MyReceiver();

        String hostUri = getResources().getString(R.string.hostWSName);
        String service = getResources().getString(R.string.service);
        String agentid = getResources().getString(R.string.agentid);
        String agentcode = getResources().getString(R.string.agentcode);
        // Parameters are joined by plain concatenation with no URL encoding, so resource values go
        // into the query exactly as stored.
        String urlRequest = hostUri+"/ws/"+"api/IPS/GetIpsLogByUserNameByAppName/";
        String parameter = "?AppName="+getResources().getString(R.string.app_name2);
        String paramAgentID = "&agentid="+agentid;
        String paramAgentCode = "&agentcode="+agentcode;
        String urlRequestME = urlRequest+ parameter + paramAgentID + paramAgentCode;
        // The third argument is the tag the reply carries back in the return extra; MyReceiver
        // matches GetEmployeeWithImage to route the reply to the list code.
        MyUtilities.StartWebService(this, urlRequestME, "GetEmployeeWithImage");
        // The dialog stays up until the receiver gets a reply with this tag, whether that reply is
        // data or error text.
        pd = ProgressDialog.show(this, "IPS", "Connecting server....");

    }

    @Override
    protected void onResume() {
        String hostUri = getResources().getString(R.string.hostWSName);
        String agentid = getResources().getString(R.string.agentid);
        String agentCode = getResources().getString(R.string.agentcode);
        String urlRequest = hostUri+"/ws/"+"api/IPS/AppLog/";
        String appName = "?AppName="+getResources().getString(R.string.app_name2);
        String PgName = "&PageName="+"UserAccessStat";
        // Sent on every resume, so coming back to this screen logs the page again. The receiver
        // only writes a log line for the IpsLog reply.
        String EmpId = "&EmpId="+session.EmpId;
        String Account = "&Account="+session.UserAccount;
        String paramAgentID = "&agentid="+agentid;
        String paramAgentCode = "&agentcode="+agentCode;
        String urlRequestLog = urlRequest+ appName + PgName + EmpId + Account + paramAgentID +  paramAgentCode;
        MyUtilities.StartWebService(this, urlRequestLog, "IpsLog");

        // Registered here and removed in onPause, so replies broadcast while the activity is
        // paused are not delivered to it.
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiverObj, new IntentFilter("IPSWebService"));
        super.onResume();
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiverObj);
        super.onPause();
    }

    /**
     * The toolbar back arrow arrives as android.R.id.home and just closes the activity.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Handles IPSWebService broadcasts. The return extra names which request answered, and data
     * holds the reply text.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String op = intent.getStringExtra("return");
            String jsonString = intent.getStringExtra("data");
            if(op.equals("GetEmployeeWithImage")) {

                try {
                    pd.dismiss(); //Dismiss ProcessDialog
                    // A data string that is not a JSON array, such as a connection error message,
                    // throws here and ends in the toast in the outer catch.
                    JSONArray data = new JSONArray(jsonString);
                    // new list
                    MyArrList = new ArrayList< HashMap<String, String> >();
                    // check array length
                    if (data.length() == 0) {
                        int duration = Toast.LENGTH_LONG;
                        Toast toast = Toast.makeText(UserAccessStat.this, "No Record ", duration);
                        toast.show();
                        // Clear array
                        MyArrList.clear();
                        // create listview
                        ListView MyList = (ListView) findViewById(R.id.listView1);
                        MyList.setAdapter(new ImageAdapter(UserAccessStat.this));
                        registerForContextMenu(MyList);

                    } else {
                        // loop json array
                        for (int i = 0; i < data.length(); i++) {

                            // add each child node to HashMap with key => value
                            JSONObject json_data = data.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();

                            // Each field is read on its own, so a missing key only sets a default
                            // for that column: 0 for NO and ViewPage, a dash for text, and the
                            // literal null for the image.
                            try{
                                map.put("NO", json_data.getString("NO"));
                            }catch(JSONException e){map.put("NO", "0");}

                            try{
                                map.put("Username", json_data.getString("Username"));
                            }catch(JSONException e){map.put("Username", "-");}

                            try{
                                map.put("Name", json_data.getString("Name"));
                            }catch(JSONException e){map.put("Name", "-");}

                            // The JSON key is Lastname, but the map key is LastName, which is what
                            // the adapter reads.
                            try{
                                map.put("LastName", json_data.getString("Lastname"));
                            }catch(JSONException e){map.put("LastName", "-");}

                            try{
                                map.put("Position", json_data.getString("Position"));
                            }catch(JSONException e){map.put("Position", "-");}

                            try{
                                map.put("Company", json_data.getString("Company"));
                            }catch(JSONException e){map.put("Company", "-");}

                            try{
                                map.put("Comp_Code", json_data.getString("Comp_Code"));
                            }catch(JSONException e){map.put("Comp_Code", "-");}

                            // getString turns a JSON null into the text null, so a null image and
                            // a missing one both end as null, which getView treats as no photo.
                            try{
                                map.put("PersonImageSS", json_data.getString("PersonImageSS"));
                            }catch(JSONException e){map.put("PersonImageSS", "null");}

                            // Read as an integer from the JSON key Viewpage and stored as text
                            // under ViewPage; for example, 12 becomes the string 12 for the
                            // TextView.
                            try{
                                map.put("ViewPage", String.valueOf( json_data.getInt("Viewpage") ));
                            }catch(JSONException e){map.put("ViewPage", "0");}

                            // add HashList to ArrayList
                            MyArrList.add(map);

                            // create listview
                            ListView MyList = (ListView) findViewById(R.id.listView1);
                            MyList.setAdapter(new ImageAdapter(UserAccessStat.this));
                            registerForContextMenu(MyList);
                        }
                    }
                } catch (JSONException e) { e.printStackTrace(); Toast.makeText(UserAccessStat.this, e.getMessage(), Toast.LENGTH_SHORT).show(); }
                /*------------------- End of GetEmployeeWithImage ----------------------*/
            }


            else if(op.equals("IpsLog")) {
                Log.d("IpsLog Record", "IpsLog Recorded");
            }

        } }

    /**
     * Binds the activity's MyArrList to rows of column_user_access_log. It keeps no copy, so its
     * count and content follow whatever list the receiver last built.
     */
    public class ImageAdapter extends BaseAdapter{
        private Context context;

        public ImageAdapter(Context context) {
            this.context = context;

        }

        @Override
        public int getCount() {
            return MyArrList.size();
        }



        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the row map; code that needs the data indexes
            // MyArrList.
            return position;
        }



        @Override
        public long getItemId(int position) {
            return position;
        }



        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Recycled rows skip inflation. Every view below is set again for the new position, so
            // no old data remains.
            if(row == null){
                row = inflater.inflate(R.layout.column_user_access_log, null);
            }
            ImageView Col1 = (ImageView) row.findViewById(R.id.ColImgNo);
            // These sizes are raw pixels.
            Col1.getLayoutParams().height = 70;
            Col1.getLayoutParams().width = 70;
            Col1.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The rank image is found by name: NO 3 looks up drawable no3, and the fallback NO 0
            // looks up no0. getIdentifier gives 0 when no drawable has that name.
            int resources_No = context.getResources().getIdentifier("no" + MyArrList.get(position).get("NO") , "drawable", context.getPackageName());
            Col1.setImageResource(resources_No);


            ImageView Col2 = (ImageView) row.findViewById(R.id.ColImg);
            Col2.getLayoutParams().height = 100;
            Col2.getLayoutParams().width = 100;
            Col2.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String base64Image = MyArrList.get(position).get("PersonImageSS");
            // Decode the BASE64 value before use it to display IMAGE
            byte[] decodedString = Base64.decode( base64Image, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            // The literal null is the marker the receiver sets for a missing or null image; any
            // other value is shown as the decoded bitmap.
            if( MyArrList.get(position).get("PersonImageSS").equals("null")){
                //default icon
                int resources_ImgPesonal = getResources().getIdentifier("imgpersonalgreen" , "drawable", getPackageName());
                Col2.setImageResource(resources_ImgPesonal);
            }else{Col2.setImageBitmap(decodedByte); }



            // Employee name
            TextView ColName = (TextView) row.findViewById(R.id.ColName);
            ColName.setPadding(10, 0, 0, 0);
            ColName.setText( MyArrList.get(position).get("Name") +" "+ MyArrList.get(position).get("LastName")  );
            ColName.setTypeface(null, Typeface.BOLD);

            TextView ColPosition = (TextView) row.findViewById(R.id.ColPosition);
            ColPosition.setPadding(10, 0, 0, 0);
            ColPosition.setText( MyArrList.get(position).get("Position"));
            ColPosition.setTypeface(null, Typeface.BOLD);

            // CompCode
            TextView ColCompany = (TextView) row.findViewById(R.id.ColCompany);
            ColCompany.setPadding(10, 0, 0, 0);
            // Comp_Code is shown here; the Company value kept in the map is not displayed.
            ColCompany.setText(MyArrList.get(position).get("Comp_Code"));
            ColCompany.setTypeface(null, Typeface.BOLD);

            TextView ColPageView = (TextView) row.findViewById(R.id.ColPageView);
            ColPageView.setPadding(10, 0, 0, 0);
            ColPageView.setText(MyArrList.get(position).get("ViewPage"));
            ColPageView.setTypeface(null, Typeface.BOLD);

            return row;
        }




    }


}
